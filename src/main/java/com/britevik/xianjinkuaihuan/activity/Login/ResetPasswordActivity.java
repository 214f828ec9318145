/*
 * Checks the new password locally, then sends it with the Code and Phone extras to
 * member_resetPwd. finishOnSuccess hides the loading, toasts the server's message and finishes
 * with RESULT_OK; a failure only hides the loading, so the user can retry.
 */
package com.britevik.xianjinkuaihuan.activity.Login;

import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.LoginEditText;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.utils.MyToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Sets a new password with the phone and SMS code that ForgetPasswordActivity has checked.
 */
@EActivity(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {
    /**
     * Passed in by the starting screen and sent on unchanged.
     */
    @Extra
    String Code, Phone;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    LoginEditText edt_pwd;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("重置密码");
    }

    @Click
    void submit() {
        String password = edt_pwd.getText().toString();
        // An empty field gets its own message before the length check.
        if (password.isEmpty()) {
            MyToast.showToast(this, "密码不能为空");
        } else if (password.length() < 6 || password.length() > 20) {
            MyToast.showToast(this, "密码长度在6-20位字符");
        } else {
            showBlackLoading();
            APIManager.getInstance().member_resetPwd(this, Code, Phone, password, finishOnSuccess(null));
        }
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
