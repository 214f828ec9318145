/*
 * Runs the first step of a password reset: the user enters a phone number, solves a picture code
 * in a popup to have an SMS code sent, then submits that SMS code for checking. The sendCode click
 * validates the phone and opens the popup, and the popup's confirm button passes the picture code
 * to sendCode_details, which asks the server to text a reset-type code. next has the server verify
 * the SMS code for the phone and, on success, hands both to the reset-password screen and closes.
 * The popupWindow field is shared by the popup's cancel handler and the send request's success
 * callback.
 */
package com.britevik.xianjinkuaihuan.activity.Login;

import android.content.Context;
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
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.cEnum.CodeType;
import com.britevik.xianjinkuaihuan.utils.MatchUtil;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_forgetpassword)
public class ForgetPasswordActivity extends BaseActivity {
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    LoginEditText edt_phone, editCode;
    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    ValidePhoneView sendCode;

    // 图片验证码弹窗
    private PopupWindow popupWindow;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("忘记密码");
    }

    /**
     * Empty input and input that MatchUtil.isPhone rejects each stop here with a toast; only a
     * valid number opens the picture-code popup.
     */
    @Click
    void sendCode(View v) {
        String phone = edt_phone.getText().toString();
        if (phone.isEmpty()) {
            MyToast.showToast(this, "请输入手机号码!");
        } else if (!MatchUtil.isPhone(phone)) {
            MyToast.showToast(this, "请输入正确的手机号码!");
        } else {
            showPhotoPopupWindow();

        }
    }

    /**
     * Dims the activity to half opacity, then shows a full-width picture-code popup centred on
     * screen.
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


        // The picture code is tied to a phone number, which goes into the query string exactly as
        // typed.
        String url =Global. HOST+"Tool/PicCode?mobile="+  edt_phone.getText().toString();


        // Both image caches are cleared first so displayImage fetches a fresh picture instead of
        // reusing one cached for the same URL.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().displayImage (url, imageView, ImageLoadTool.bannerOptions);
        // Tapping the picture repeats the cache clear and load, giving the user a new code to
        // read.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoading();
                String url =Global. HOST+"Tool/PicCode?mobile="+  edt_phone.getText().toString();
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

                // An empty picture code only shows a toast and keeps the popup open; any other
                // text is sent as typed.
                if (ed_code.getText().toString().equals("")){
                    MyToast.showToast(getApplicationContext(),"请输入图片验证码");
                }else{
                    sendCode_details(ed_code.getText().toString());
                }
            }
        });


        // Outside taps also close the popup, and every dismissal goes through this listener to
        // undo the dim.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }// 设置背景透明度

    /**
     * Sets the activity window's alpha between 0 and 1; 0.5 dims the screen behind the popup and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    // 添加pop窗口关闭事件
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 恢复背景透明度
            backgroundAlpha(1f);
        }

    }


    /**
     * Disables the send button and labels it as sending, then asks for a reset code for the
     * current phone and the given picture code. Failure re-enables and relabels the button but
     * leaves the popup open for another try; success closes the popup and starts the button's
     * timer instead of re-enabling it.
     */
    void sendCode_details(String imageCode) {
        sendCode.setEnabled(false);
        sendCode.setText("发送中...");
        String phone = edt_phone.getText().toString();
        new APIManager().tool_SendCodeWith(this, CodeType.Reset.getVal(), phone,imageCode, new APIManager.APIManagerInterface.baseBlock() {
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
     * Checks the phone, then the SMS code, each failure ending with a toast; only when both pass
     * is the server asked to verify the code for that phone.
     */
    @Click
    void next(final View v) {
        final String phone = edt_phone.getText().toString();
        if (phone.isEmpty()) {
            MyToast.showToast(this, "请输入手机号码!");
        } else if (!MatchUtil.isPhone(phone)) {
            MyToast.showToast(this, "请输入正确的手机号码!");
        } else {
            final String code = editCode.getText().toString();
            if (code.isEmpty()) {
                MyToast.showToast(this, "请输入验证码");
            } else {
                showBlackLoading();
                new APIManager().member_resetQR(this, code,phone, new APIManager.APIManagerInterface.baseBlock() {
                    @Override
                    public void Success(Context context, JSONObject response, int result) {
                        hideProgressDialog();
                        // The verified code and phone travel to the reset screen as extras, and
                        // this screen finishes so Back does not return to it.
                        ResetPasswordActivity_.intent(ForgetPasswordActivity.this).Code(code).Phone(phone).start();
                        v.setEnabled(true);
                        finish();
                    }

                    @Override
                    public void Failure(Context context, JSONObject response, int result) {
                        hideProgressDialog();
                        v.setEnabled(true);
                    }
                });
            }
        }
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
