/*
 * On start it hides both decision buttons, loads the loan by ID with loan_LookFriendLoan and
 * parses the reply's data text into an IOUOrderModel with fastjson. setDataToView rebuilds the
 * detail rows and shows the buttons only when the status equals Status_Audit. Accept and reject
 * both go through receiveLoan, which sends the matching status to loan_ReceiveLoan and ends the
 * screen through finishOnSuccess.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.RepaymentDetailAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.customview.NoScrollListView;
import com.britevik.xianjinkuaihuan.model.IOUOrderModel;
import com.britevik.xianjinkuaihuan.model.RepaymentDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lender's view of one borrow request: its detail rows and, while it is under audit, accept
 * and reject buttons. A decision sets RESULT_OK so the order list reloads.
 */
@EActivity(R.layout.activity_borrower_info)
public class BorrowerInfoActivity extends BaseActivity {
    /**
     * ID names the loan for both the load and the decision request.
     */
    @Extra
    String MemberID, ID;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    NoScrollListView listView;
    @ViewById
    Button btn_ty, btn_jj;

    RepaymentDetailAdapter repaymentDetailAdapter;
    List<RepaymentDetailModel> list = new ArrayList<>();

    @AfterViews
    void init() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("借款申请");
        repaymentDetailAdapter = new RepaymentDetailAdapter(this, list, R.layout.item_cashorder_detail);
        listView.setAdapter(repaymentDetailAdapter);
        // Hidden until the loaded status is known, so a failed load leaves no decision buttons.
        btn_ty.setVisibility(View.GONE);
        btn_jj.setVisibility(View.GONE);
        showBlackLoading();
        APIManager.getInstance().loan_LookFriendLoan(this, ID, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    // A reply without data throws JSONException, which is caught here, so the list
                    // stays empty and no buttons appear.
                    setDataToView(com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), IOUOrderModel.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                // No message is shown on failure; the screen stays empty.
                hideProgressDialog();
            }
        });
    }

    void setDataToView(IOUOrderModel model) {
        // Cleared so that a second call doesn't add the rows twice.
        list.clear();
        // clearNull turns null or "null" into "", so a missing field shows blank.
        list.add(new RepaymentDetailModel("申请人", Global.clearNull(model.getTrueName())));
        list.add(new RepaymentDetailModel("订单编号", Global.clearNull(model.getLoanNo())));
        list.add(new RepaymentDetailModel("申请时间", Global.clearNull(model.getApplyTime())));
        // A money text of "500" shows as "500元", and a missing one shows as just "元".
        list.add(new RepaymentDetailModel("宝贝金额", Global.clearNull(model.getApplyMoney()) + "元"));
        list.add(new RepaymentDetailModel("特权包期限", Global.clearNull(model.getApplyDay()) + "天"));
        // Two decimals, half up: interest 12.5f shows as "12.50元".
        list.add(new RepaymentDetailModel("特权包价格", Global.fmtMoney(model.getInterest()) + "元"));
        String status = "";
        // Linear search for the enum constant with this value; no match leaves the status row
        // empty.
        for (LoanDetailStatus loanDetailStatus : LoanDetailStatus.values()) {
            if (loanDetailStatus.getVal() == model.getLoanStatus()) {
                status = loanDetailStatus.getName();
                break;
            }
        }
        list.add(new RepaymentDetailModel("订单状态", status));
        repaymentDetailAdapter.notifyDataSetChanged();
        // Nothing in this method hides the buttons again; they appear only for the audit state.
        if (model.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal()) {
            btn_ty.setVisibility(View.VISIBLE);
            btn_jj.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void btn_ty() {
        // Accepting sends the value of Status_Passed.
        receiveLoan(LoanDetailStatus.Status_Passed.getVal());
    }

    @Click
    void btn_jj() {
        // Rejecting sends the value of Status_Rejection.
        receiveLoan(LoanDetailStatus.Status_Rejection.getVal());
    }

    void receiveLoan(int status) {
        showBlackLoading();
        // On failure finishOnSuccess only hides the loading, so the screen stays open and the
        // buttons stay usable for another try.
        APIManager.getInstance().loan_ReceiveLoan(this, ID, status, null, finishOnSuccess(null));
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
