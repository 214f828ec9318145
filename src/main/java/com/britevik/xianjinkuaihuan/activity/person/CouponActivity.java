/*
 * Lists the user's coupons with pull-to-refresh and, when opened with a nonzero money extra,
 * returns a tapped coupon to the caller as the activity result. getCouponData replaces the shared
 * list on each load and switches a blank view on when the list is empty or the load fails, with a
 * retry listener that reloads.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.loan.LoanActivity;
import com.britevik.xianjinkuaihuan.adapter.CouponAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.CouponModel;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity {
    @ViewById
    View blankLayout;
    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    TextView mToolbarTitleTV;

    @ViewById
    ListView coupon_LV;
    /**
     * A value of 0 means the list is for viewing only, and taps on coupons are ignored.
     */
    @Extra
    float money;
    CouponAdapter couponAdapter;
    @ViewById
    TwinklingRefreshLayout refresh;
    private List<CouponModel> couponModels = new ArrayList<>();
    @AfterViews
    void initCoupon(){
        mToolbarTitleTV.setText("优惠券");
        couponAdapter = new CouponAdapter(this,couponModels,R.layout.item_coupon);
        coupon_LV.setAdapter(couponAdapter);
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getCouponData();
            }
        });
        coupon_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("优惠券----", i+"heheh"+l);
                if (money ==0){
                    return;
                }
                CouponModel model = couponModels.get(i);
                // Rows whose isOver or state equals 1 cannot be chosen, and a tap on them is
                // ignored.
                if (model.getIsOver()==1 || model.getState()==1){
                    return;
                }
                // A coupon is returned only if money is at least its full amount. For example,
                // money 500 and fullmoney 1000 shows a toast, while money 1000 returns it.
                if (money<model.getFullmoney()){
                    MyToast.showToast(CouponActivity.this,"该借款金额不足以使用该优惠券!");
                }else{
                    // The coupon goes back in a Serializable extra under the key "CouponModel"
                    // with RESULT_OK; the caller receives it through its activity result.
                    Intent intent = new Intent();
                    intent.setClass(CouponActivity.this, LoanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CouponModel",model);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });
        getCouponData();
    }
    /**
     * Clears and refills the list on success so a refresh never duplicates rows; setBlank gets
     * true on success and false on failure, along with the current count.
     */
    void getCouponData(){
        APIManager.getInstance().getCouponInfo(CouponActivity.this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo page) {
                Log.e("优惠券----", list.toString());
                refresh.finishRefreshing();
                couponModels.clear();
                couponModels.addAll(list);
                couponAdapter.notifyDataSetChanged();
                BlankViewDisplay.setBlank(couponModels.size(),CouponActivity.this,true,blankLayout,onClickRetry);


            }

            @Override
            public void Failure(Context context, JSONObject content) {
                refresh.finishRefreshing();
                BlankViewDisplay.setBlank(couponModels.size(),CouponActivity.this,false,blankLayout,onClickRetry);
            }
        });
    }
    /**
     * Retry from the blank view runs the same load as pull-to-refresh.
     */
    View.OnClickListener onClickRetry =new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            getCouponData();
        }
    };
    @Click
    void mToolbarLeftIB() {
        finish();
    }

}
