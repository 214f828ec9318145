/*
 * Checks the old and new password fields in turn, showing a toast for the first failure. Only when
 * all checks pass does it call member_UpPwd. finishOnSuccess closes the screen after a successful
 * call.
 */
package com.britevik.xianjinkuaihuan.activity.person;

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
import org.androidannotations.annotations.ViewById;

/**
 * Changes the password of the logged-in member: old password plus a new one of 6-20 characters.
 */
@EActivity(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    LoginEditText edt_oldPwd, edt_newPwd;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("修改密码");
    }

    @Click
    void submit() {
        // The text is not trimmed, so spaces count as characters in the length check.
        String oldPwd = edt_oldPwd.getText().toString();
        String newPwd = edt_newPwd.getText().toString();
        if (oldPwd.isEmpty()) {
            MyToast.showToast(this, "原密码不能为空");
        } else if (newPwd.isEmpty()) {
            MyToast.showToast(this, "新密码不能为空");
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            MyToast.showToast(this, "密码长度在6-20位字符");
        } else {
            showBlackLoading();
            // No event is passed, so other screens are not told of the change.
            APIManager.getInstance().member_UpPwd(this, oldPwd, newPwd, finishOnSuccess(null));
        }
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
