package com.britevik.xianjinkuaihuan.activity.loan;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.PaymentMethodAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.LoanEvent;
import com.britevik.xianjinkuaihuan.model.RelationModel;
import com.britevik.xianjinkuaihuan.model.RepayModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Pays the renewal that RenewActivity has registered (repayModel's renewid and paymoney) by the
 * picked payment method.
 */
@EActivity(R.layout.activity_repayment_recharge)
public class RepaymentRechargeActivity extends BaseActivity {
    @Extra
    RepayModel repayModel;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV, tv_money;
    @ViewById
    ListView list_method;
    @ViewById
    EditText et_remark;

    List<RelationModel> methodList = new ArrayList<>();
    PaymentMethodAdapter methodAdapter;
    private int selectedIndex = -1;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("支付");
        tv_money.setText(Global.fmtMoney(repayModel.getPaymoney()) + "元");
        methodAdapter = new PaymentMethodAdapter(this, methodList, R.layout.item_paymentmethod);
        list_method.setAdapter(methodAdapter);
        list_method.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                for (int j = 0; j < methodList.size(); j++) {
                    methodList.get(j).setSelectedMethod(j == i ? 1 : 0);
                }
                methodAdapter.notifyDataSetChanged();
            }
        });
        showBlackLoading();
        APIManager.getInstance().tool_TermInfo(this, 0, 9, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                hideProgressDialog();
                if (list != null) {
                    methodList.addAll(list);
                }
                methodAdapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
            }
        });
    }

    @Click
    void btn_zf() {
        if (selectedIndex == -1) {
            showButtomToast("请选择支付方式");
            return;
        }
        showBlackLoading();
        APIManager.getInstance().loan_RenewPayWithRenewid(this, repayModel.getRenewid(), repayModel.getPaymoney(),
                methodList.get(selectedIndex).getID(), et_remark.getText().toString(), (int) repayModel.getObjectType(),
                finishOnSuccess(new LoanEvent.paymennted()));
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
