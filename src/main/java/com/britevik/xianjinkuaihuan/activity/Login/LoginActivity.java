/*
 * Signs a user in with phone and password: login_btn validates the fields, hides the keyboard,
 * fetches a server timestamp and passes it with the credentials to the login call. A successful
 * reply's token and the phone are saved in preferences, a loginEvent is posted on EventBus and the
 * screen closes. The activity stays subscribed to EventBus from onCreate until onDestroy so that a
 * finished registration also closes it.
 */
package com.britevik.xianjinkuaihuan.activity.Login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.LoginEditText;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.model.TimeStampModel;
import com.britevik.xianjinkuaihuan.utils.MatchUtil;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The toolbar's right-hand text view acts as the link to registration and its left button as Back.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewById
    Toolbar mToolbar;
    @ViewById
    TextView mToolbarTitleTV, mToolbarRightIB;
    @ViewById
    LoginEditText edt_phone, edt_pwd;
    @ViewById
    ImageButton mToolbarLeftIB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before the views exist, lets a registerEvent reach onMessage while
        // this screen sits under the register screen; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void initView() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("登录");
        mToolbarRightIB.setVisibility(View.VISIBLE);
        mToolbarRightIB.setText("注册");
    }

    @Override
    public void onClick(View view) {

    }


    @Click
    void login_btn(final View v) {
        // The phone is trimmed but the password is sent exactly as typed, spaces included.
        final String phone = edt_phone.getText().toString().trim();
        final String pwd = edt_pwd.getText().toString();
        if (phone.isEmpty()) {
            MyToast.showToast(this, "请输入手机号!");
        } else if (!MatchUtil.isPhone(phone)) {
            MyToast.showToast(this, "请输入正确的手机号码!");
        } else if (pwd.isEmpty()) {
            MyToast.showToast(this, "请输入密码!");
        } else {
            // The button stays disabled through the whole two-request chain; each failure callback
            // and the final success callback re-enable it.
            v.setEnabled(false);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                //强制隐藏Android输入法窗口
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showBlackLoading();
            // The login call needs a fresh server timestamp, so that is fetched first and
            // user_login is only made from its success callback.
            new APIManager().getTimeStamp(this, new APIManager.APIManagerInterface.common_object() {
                @Override
                public void Failure(Context context, JSONObject response) {
                    hideProgressDialog();
                    v.setEnabled(true);
                }

                @Override
                public void Success(Context context, Object model) {
                    TimeStampModel timeStampModel = (TimeStampModel) model;
                    new APIManager().user_login(LoginActivity.this, timeStampModel, phone, pwd, new APIManager.APIManagerInterface.baseBlock() {
                        @Override
                        public void Success(Context context, JSONObject response, int result) {
                            hideProgressDialog();
                            v.setEnabled(true);
                            try {
                                // The data field holds JSON as a string, so it is read as text and
                                // parsed a second time to reach the token; a missing key or bad
                                // JSON lands in the catch and the screen stays open.
                                String datastr = response.getString("data");
                                JSONObject json = new JSONObject(datastr);

                                PrefsUtil.setString(context, "token", json.getString("token"));
                                PrefsUtil.setString(context, "Phone", phone);

                                // Posted before finish so every registered loginEvent subscriber
                                // is notified.
                                EventBus.getDefault().post(new UserEvent.loginEvent());
                                finish();
                            } catch (JSONException e) {
                                MyToast.showToast(LoginActivity.this, "登录出现错误");
                            }

                        }


                        @Override
                        public void Failure(Context context, JSONObject response, int result) {
                            hideProgressDialog();
                            v.setEnabled(true);

                        }
                    });
                }
            });

        }
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @Click
    void forget_btn(View v) {
        ForgetPasswordActivity_.intent(this).start();
    }

    @Click
    void mToolbarRightIB() {
        RegisterActivity_.intent(this).start();
    }


    /**
     * When registration succeeds, RegisterActivity posts this event, so a login screen that opened
     * it closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.registerEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
