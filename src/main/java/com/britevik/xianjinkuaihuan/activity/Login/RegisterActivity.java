/*
 * Creates an account: the user enters a phone number, solves a picture code in a popup to have an
 * SMS code sent, then submits phone, code and password. sendCode validates the phone and opens the
 * popup, whose confirm button calls sendCode_details to request a Register-type code. register
 * checks the fields, fetches a server timestamp and calls the register API with it; on success it
 * stores the token and phone, posts loginEvent and registerEvent, and finishes. The popupWindow
 * field is shared by the popup's cancel handler and the send callback.
 */
package com.britevik.xianjinkuaihuan.activity.Login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ImageLoadTool;
import com.britevik.common.LoginEditText;
import com.britevik.common.ui.BaseActivity;
import com.britevik.common.widget.ValidePhoneView;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.cEnum.CodeType;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.model.TimeStampModel;
import com.britevik.xianjinkuaihuan.utils.MatchUtil;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewById
    Toolbar mToolbar;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    LoginEditText edit_phone, editCode, edt_pwd;
    @ViewById
    ValidePhoneView sendCode;


    // 图片验证码弹窗
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onMessage can close this screen on a loginEvent; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void initView() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("注册");
    }

    /**
     * Empty input and input that MatchUtil.isPhone rejects stop with a toast; only a valid number
     * opens the picture-code popup.
     */
    @Click
    void sendCode(View v) {
        String phone = edit_phone.getText().toString();
        if (phone.isEmpty()) {
            MyToast.showToast(this, "请输入手机号码!");
        } else if (!MatchUtil.isPhone(phone)) {
            MyToast.showToast(this, "请输入正确的手机号码!");
        } else {
           showPhotoPopupWindow();
        }
    }


    /**
     * Dims the activity to half opacity and shows a full-width popup centred on screen with the
     * picture, an input for it and cancel and confirm buttons.
     */
    private void showPhotoPopupWindow() {//显示popupwindow
        backgroundAlpha(0.5f);
        View view = getLayoutInflater().inflate(R.layout.popu_verification_code, null, false);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);// 设置动画
        popupWindow.setFocusable(true);//这句很重要，ListView或EditText无法获取焦点及无法弹出软键盘和其组件无法获得焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置


        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        final EditText ed_code=(EditText) view.findViewById(R.id.ed_code);
        final ImageView imageView=(ImageView) view.findViewById(R.id.checkCodeImg);


        // The picture code is tied to the phone number, which goes into the query string as typed.
        String url =Global. HOST+"Tool/PicCode?mobile="+  edit_phone.getText().toString();


        // Clearing both caches forces displayImage to fetch a new picture rather than reuse one
        // stored for the same URL.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().displayImage (url, imageView, ImageLoadTool.bannerOptions);
        // Tapping the picture reloads it the same way, so an unreadable code can be replaced.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoading();
                String url =Global. HOST+"Tool/PicCode?mobile="+  edit_phone.getText().toString();
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance ().displayImage(url, imageView, ImageLoadTool.bannerOptions);
                hideProgressDialog();
            }
        });
        // Cancel nulls the field after dismissing so the send callback can tell the popup is
        // already gone.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                popupWindow.dismiss();
                popupWindow=null;
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry only shows a toast and leaves the popup open; anything else is
                // sent unchanged.
                if (ed_code.getText().toString().equals("")){
                    MyToast.showToast(getApplicationContext(),"请输入图片验证码");
                }else{
                    sendCode_details(ed_code.getText().toString());
                }
            }
        });
        // Outside taps also dismiss the popup, and every dismissal runs this listener to undo the
        // dim.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }// 设置背景透明度

    /**
     * Sets the window alpha between 0 and 1; 0.5 dims the screen behind the popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * Disables the send button and labels it as sending, then asks the server to text a
     * Register-type code for the phone and picture code. On failure the button is re-enabled and
     * relabelled while the popup stays open for another attempt; on success the popup closes and
     * the button's timer starts, without re-enabling it here.
     */
    void sendCode_details(String imageCode) {
        sendCode.setEnabled(false);
        sendCode.setText("发送中...");
        String phone = edit_phone.getText().toString();
        new APIManager().tool_SendCodeWith(this, CodeType.Register.getVal(), phone,imageCode, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Failure(Context context, JSONObject response, int result) {
                sendCode.setEnabled(true);
                sendCode.setText("发送");
            }

            @Override
            public void Success(Context context, JSONObject response, int result) {
                backgroundAlpha(1f);
                // The popup may have been closed with cancel while the request ran.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow=null;
                }
                sendCode.startTimer();
                showMiddleToast("验证码发送成功，请注意查收！");
            }
        });
    }

    /**
     * Checks, in order, phone, SMS code, password presence and password length, stopping at the
     * first problem with a toast. The length range is inclusive: 6 and 20 characters pass, while 5
     * or 21 are rejected.
     */
    @Click
    void register(final View v) {
        final String phone = edit_phone.getText().toString();
        final String code = editCode.getText().toString();
        final String password = edt_pwd.getText().toString();
        if (phone.isEmpty()) {
            MyToast.showToast(this, "电话号码不能为空!");
        } else if (code.isEmpty()) {
            MyToast.showToast(this, "验证码不能为空!");
        } else if (password.isEmpty()) {
            MyToast.showToast(this, "密码不能为空");
        } else if (password.length() < 6 || password.length() > 20) {
            MyToast.showToast(this, "密码长度在6-20位字符");
        } else {
            showDialogLoading();
            // Registration is sent with a fresh server timestamp, so that is fetched first and
            // user_register is only called from its success callback.
            new APIManager().getTimeStamp(this, new APIManager.APIManagerInterface.common_object() {
                @Override
                public void Failure(Context context, JSONObject response) {
                    hideProgressDialog();
                    v.setEnabled(true);
                }

                @Override
                public void Success(Context context, Object model) {
                    TimeStampModel timeStampModel = (TimeStampModel) model;
                    new APIManager().user_register(RegisterActivity.this, timeStampModel, phone, password, code, new APIManager.APIManagerInterface.baseBlock() {
                        @Override
                        public void Success(Context context, JSONObject response, int result) {
                            hideProgressDialog();
                            v.setEnabled(true);
                            try {
                                // The server's message is shown before parsing; the data field is
                                // JSON held in a string and is parsed again to read the token. A
                                // missing key or bad JSON lands in the catch, which shows a toast
                                // and keeps the screen open.
                                MyToast.showToast(context, response.getString("message"));
                                String datastr = response.getString("data");
                                JSONObject json = new JSONObject(datastr);
                                PrefsUtil.setString(context, "token", json.getString("token"));
                                PrefsUtil.setString(context, "Phone", phone);
                                // Both events are posted before finish: registerEvent closes a
                                // subscribed LoginActivity, and loginEvent reaches every
                                // loginEvent subscriber.
                                EventBus.getDefault().post(new UserEvent.loginEvent());
                                EventBus.getDefault().post(new UserEvent.registerEvent());

                                finish();
                            } catch (JSONException e) {
                                MyToast.showToast(context, "注册异常");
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
    void register_policy() {
        // Opens the web screen on the user agreement page.
        WebActivity_.intent(this).pagePolicyCode(WebActivity.PagePolicyCode.UserAgreement).start();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    /**
     * Any loginEvent received while registered closes this screen, so a login completed from
     * another screen also removes the register page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.loginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
