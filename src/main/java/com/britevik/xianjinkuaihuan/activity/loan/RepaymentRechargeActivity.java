/*
 * Shows the renewal amount and a payment-method list. It sends the renewal's id and amount, the
 * chosen method's ID, the remark and the object type to loan_RenewPayWithRenewid. On success it
 * posts LoanEvent.paymennted, which also closes RepaymentActivity.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.PaymentMethodAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.LoanEvent;
import com.britevik.xianjinkuaihuan.model.RepayModel;


import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Pays the renewal that RenewActivity has registered (repayModel's renewid and paymoney) by the
 * picked payment method.
 */
@EActivity(R.layout.activity_repayment_recharge)
public class RepaymentRechargeActivity extends BaseActivity {
    /**
     * Must be present: initView reads getPaymoney from it without a null check.
     */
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

    PaymentMethodAdapter methodAdapter;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("支付");
        // The amount shown here is the same paymoney value that btn_zf sends.
        tv_money.setText(Global.fmtMoney(repayModel.getPaymoney()) + "元");
        methodAdapter = PaymentMethodAdapter.showIn(this, list_method);
    }

    @Click
    void btn_zf() {
        // Nothing is sent until a method is picked.
        if (methodAdapter.getSelected() == null) {
            showButtomToast("请选择支付方式");
            return;
        }
        showBlackLoading();
        // The cast to int drops any fractional part of the object type.
        APIManager.getInstance().loan_RenewPayWithRenewid(this, repayModel.getRenewid(), repayModel.getPaymoney(),
                methodAdapter.getSelected().getID(), et_remark.getText().toString(), (int) repayModel.getObjectType(),
                finishOnSuccess(new LoanEvent.paymennted()));
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
