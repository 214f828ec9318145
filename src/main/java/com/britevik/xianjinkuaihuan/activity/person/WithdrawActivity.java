/*
 * Shows the balance passed in and a payment-method list. btn_tx checks the typed amount and
 * account in order and shows a toast for the first failure. Only when every check passes does it
 * call loan_UserWithd, which posts UserEvent.refreshEvent on success so screens showing the
 * balance reload. Both amounts are compared as floats parsed by toFloat.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.PaymentMethodAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.utils.MyToast;


import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Withdraws part of the balance (the money extra, as BalanceActivity shows it) to the account
 * typed in, by the picked method.
 */
@EActivity(R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity {
    /**
     * The balance as text; it is only shown and compared, never sent.
     */
    @Extra
    String money;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV, tv_ye;
    @ViewById
    EditText et_money, et_account;
    @ViewById
    ListView list_method;

    PaymentMethodAdapter methodAdapter;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("提现");
        tv_ye.setText(money);
        methodAdapter = PaymentMethodAdapter.showIn(this, list_method);
    }

    @Click
    void btn_tx() {
        String amount = et_money.getText().toString().trim();
        // The text is parsed before the checks. Empty text also gives 0, but the empty check comes
        // first and reports it.
        float value = toFloat(amount);
        if (amount.isEmpty()) {
            MyToast.showToast(this, "请输入提现金额");
        } else if (value <= 0) {
            MyToast.showToast(this, "请输入正确的提现金额");
        } else if (value > toFloat(money)) {
            MyToast.showToast(this, "提现金额不能大于余额");
        } else if (methodAdapter.getSelected() == null) {
            MyToast.showToast(this, "请选择提现方式");
        } else if (et_account.getText().toString().trim().isEmpty()) {
            MyToast.showToast(this, "请输入收款账号");
        } else {
            showBlackLoading();
            // The amount is sent as the trimmed text, not as the parsed float.
            APIManager.getInstance().loan_UserWithd(this, amount, methodAdapter.getSelected().getID(), et_account.getText().toString().trim(), finishOnSuccess(new UserEvent.refreshEvent()));
        }
    }

    /**
     * 0 for text that is not a number.
     */
    private static float toFloat(String text) {
        // A null argument, such as a missing money extra, also gives 0 through the
        // NullPointerException catch.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
