/*
 * Shows the user's balance above a paged list of BalanceModel rows, both taken from one
 * loan_RechWithList response. Pull-to-refresh sets pageIndex to 1 and replaces the rows, and
 * load-more increments it and appends. A UserEvent.refreshEvent arriving over EventBus while the
 * activity is registered starts the same refresh. tv_tx opens WithdrawActivity_ with the balance
 * text as shown, and tv_cz opens RechargeActivity_.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.BalanceAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.model.BalanceModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_balance)
public class BalanceActivity extends BaseActivity {

    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    TextView mToolbarTitleTV, tv_ye;
    @ViewById
    ListView list_ye;



    BalanceAdapter balanceAdapter;
    List<BalanceModel> balanceModelList = new ArrayList<>();



    @Click
    void mToolbarLeftIB() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onMessage is only delivered between the two
        // calls and the bus stops reaching this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.refreshEvent message) {
        // The event is handled on the main thread, and startRefresh goes through onRefresh, so
        // both the balance and page 1 are reloaded.
        refresh.startRefresh();

    }


    @Click
    void tv_tx(){
        // The withdraw screen gets the balance exactly as displayed, so before the first
        // successful load it receives whatever text the layout gives tv_ye.
        WithdrawActivity_.intent(this).money(tv_ye.getText().toString()).start();
    }

    @Click
    void tv_cz(){
        RechargeActivity_.intent(this).start();
    }

    @AfterViews
    void initView() {

        mToolbarTitleTV.setText("余额");

        // getRechWithList clears and fills this same balanceModelList in place, then calls
        // notifyDataSetChanged.
        balanceAdapter = new BalanceAdapter(this, balanceModelList, R.layout.item_ye);
        list_ye.setAdapter(balanceAdapter);
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getRechWithList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with pages 1 and 2 shown, load-more requests page 3, and if that
                // request fails, Failure steps pageIndex back to 2.
                pageIndex++;
                getRechWithList();
            }
        });

        // The first load goes through the refresh callback, so page 1 is requested only once the
        // views are bound.
        refresh.startRefresh();



    }


    void getRechWithList() {
        APIManager.getInstance().loan_RechWithList(this, pageIndex, pageSize, new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Success(Context context, JSONObject data, int result) {

                try {
                    // Both the rows and the balance are read from the "dynamic" object, so a
                    // missing key throws JSONException and skips every update below.
                    List<BalanceModel> balanceModels = com.alibaba.fastjson.JSONObject.parseArray(data.getJSONObject("dynamic").getString("rows"), BalanceModel.class);
                    tv_ye.setText(data.getJSONObject("dynamic").getString("Balance"));
                    // Clearing happens only after parsing succeeds, so a bad page-1 response
                    // leaves the old rows in place.
                    if (pageIndex == 1)
                        balanceModelList.clear();

                    // An empty or missing page adds no rows; the adapter is told in any case, since
                    // page 1 has cleared the list.
                    if (balanceModels != null && balanceModels.size() > 0) {
                        balanceModelList.addAll(balanceModels);
                    }
                    balanceAdapter.notifyDataSetChanged();
                    // Both finish calls are made because the same method serves refresh and
                    // load-more.
                    refresh.finishLoadmore();
                    refresh.finishRefreshing();
                } catch (JSONException e) {
                    e.printStackTrace();
                    refresh.finishLoadmore();
                    refresh.finishRefreshing();
                }

            }

            @Override
            public void Failure(Context context, JSONObject data, int result) {
                // A failed load-more is asked for again next time.
                if (pageIndex > 1) pageIndex--;
                refresh.finishLoadmore();
                refresh.finishRefreshing();
            }
        });

    }

}
