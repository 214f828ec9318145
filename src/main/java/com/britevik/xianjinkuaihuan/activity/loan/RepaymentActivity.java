/*
 * Loads one loan's repayment figures by loanid, lists them as label/value rows, and shows the
 * total due. The repay button sends the loaded RepayModel to loan_RepaymentLoan. The renew button
 * builds a LoanModel from it and opens RenewActivity. repayModel is the shared state: only a
 * successful load fills it, and both buttons do nothing while it is null. The screen stays on
 * EventBus from onCreate to onDestroy and finishes on any LoanEvent.paymennted.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.RepaymentDetailAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.customview.NoScrollListView;
import com.britevik.xianjinkuaihuan.event.LoanEvent;
import com.britevik.xianjinkuaihuan.model.LoanModel;
import com.britevik.xianjinkuaihuan.model.RepayModel;
import com.britevik.xianjinkuaihuan.model.RepaymentDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * What is due on one loan, from loan_MyApplyLoan; repays it in full, or goes on to renew it.
 * A finished payment (this one or a renewal's) closes the screen.
 */
@EActivity(R.layout.activity_repayment)
public class RepaymentActivity extends BaseActivity {
    /**
     * Keys the load request and is passed on unchanged to RenewActivity.
     */
    @Extra
    int loanid;
    /**
     * Used only when pricing a renewal, never on this screen.
     */
    @Extra
    String yearRate;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV, tv_total;
    @ViewById
    NoScrollListView listView;

    RepaymentDetailAdapter repaymentDetailAdapter;
    List<RepaymentDetailModel> list = new ArrayList<>();
    /**
     * Null until loan_MyApplyLoan succeeds; a failed load leaves it null, so both buttons stay
     * inert.
     */
    RepayModel repayModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime, not just while visible, so a payment finished on a
        // later screen (a renewal's) still closes this one from the back stack. The unregister in
        // onDestroy must stay paired with this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {
        finish();
    }

    @AfterViews
    void init() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("还款");
        repaymentDetailAdapter = new RepaymentDetailAdapter(this, list, R.layout.item_cashorder_detail);
        listView.setAdapter(repaymentDetailAdapter);
        // Both callbacks hide this dialog, so a failed load does not leave it spinning.
        showBlackLoading();
        APIManager.getInstance().loan_MyApplyLoan(this, loanid, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                hideProgressDialog();
                repayModel = (RepayModel) model;
                // Clearing first keeps the four rows from piling up if the load runs again.
                list.clear();
                list.add(new RepaymentDetailModel("宝贝金额", Global.fmtMoney(repayModel.getAdoptMoney()) + "元"));
                list.add(new RepaymentDetailModel("约定最迟发货日", Global.clearNull(repayModel.getAdoptBackTime())));
                list.add(new RepaymentDetailModel("到期应退款", Global.fmtMoney(repayModel.getAdoptBackM()) + "元"));
                list.add(new RepaymentDetailModel("违约费用", Global.fmtMoney(repayModel.getFinePayable()) + "元"));
                repaymentDetailAdapter.notifyDataSetChanged();
                // The total is the amount due back plus the default fee, summed before formatting.
                // For example, 1050 + 30 shows 1080 formatted.
                tv_total.setText(Global.fmtMoney(repayModel.getAdoptBackM() + repayModel.getFinePayable()) + "元");
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
                MyJsonResponse.showMsg(context, response);
            }
        });
    }

    @Click
    void btn_hk() {
        if (repayModel == null) {
            return;
        }
        showBlackLoading();
        // The event passed here is the one onMessage listens for.
        APIManager.getInstance().loan_RepaymentLoan(this, repayModel, finishOnSuccess(new LoanEvent.paymennted()));
    }

    /**
     * RenewActivity prices the renewal through loan_LoanMoneyInfo with this loan's amount and rate;
     * time is the number of the renewal, as loan_ApplyRenew sends it.
     */
    @Click
    void btn_xq() {
        if (repayModel == null) {
            return;
        }
        LoanModel loanModel = new LoanModel();
        loanModel.setMoney(repayModel.getAdoptMoney());
        loanModel.setYearrate(yearRate);
        // The stored count plus one gives the number of this renewal. For example, a loan renewed
        // once before has time 1.0 and sends 2.0.
        loanModel.setTime(repayModel.getTime() + 1.0F);
        RenewActivity_.intent(this).loanModel(loanModel).repayModel(repayModel).loanid(loanid).start();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
