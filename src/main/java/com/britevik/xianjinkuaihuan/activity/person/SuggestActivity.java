/*
 * Message screen that also shows the support phone number and service hours from the basic-info
 * API. Tapping the phone row asks for CALL_PHONE through AndPermission. The system result comes
 * back to onRequestPermissionsResult, which hands it to AndPermission, and AndPermission calls
 * listener to dial. Submitting sends the typed text through APIManager while a loading overlay is
 * shown, and closes the screen on success.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevik.common.LoginEditText;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_suggest)
public class SuggestActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    TextView tv_phone;
    @ViewById
    LoginEditText edit_msg;
    @ViewById
    LinearLayout ll_phone;
    @ViewById
    LinearLayout ll_serviceTime;
    @ViewById
    TextView tv_service_time;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("留言");
        initData();

    }
    String phone;

    void initData() {

        APIManager.getInstance().getBasicInfo(this, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                // Parses only when result is 1. A missing "Tel" key throws before "ServiceTime" is
                // read, and the exception message is shown as a toast.
                if (result == 1) {
                    try {
                        String data = response.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        phone = jsonData.getString("Tel");
                        // Each row is made visible only when its value is non-empty.
                        if (phone != null && !phone.isEmpty()){
                            ll_phone.setVisibility(View.VISIBLE);
                            tv_phone.setText(phone);
                        }
                        String serviceTime = jsonData.getString("ServiceTime");

                        if (serviceTime != null && !serviceTime.isEmpty()){
                            ll_serviceTime.setVisibility(View.VISIBLE);
                            tv_service_time.setText("服务时间:"+serviceTime);
                        }


                    } catch (JSONException e) {
                        MyToast.showToast(context, e.getMessage());
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });
    }


    @Click
    void mToolbarLeftIB() {
        finish();
    }

    private final int CALL_PHONE = 101;
    /**
     * Dials the phone value loaded by initData once AndPermission reports the grant; a refusal
     * only shows a toast.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            // 申请的权限回调:requestCode为本次申请的标识码。
            // 这里通常我们都是直接起拨打电话的意图。
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
            }

        @Override
        public void onFailed(int requestCode) {
            // 申请的权限回调;
            MyToast.showToast(SuggestActivity.this, "获取拨打电话权限失败", Toast.LENGTH_SHORT);
        }
    };

    /**
     * The request code 101 identifies this request in the listener callbacks.
     */
    @Click
    void ll_phone() {
        AndPermission.with(this).permission(Manifest.permission.CALL_PHONE)
                .requestCode(CALL_PHONE).send();
    }

    /**
     * Without this forwarding the listener would never be called, because AndPermission learns the
     * system result only here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

    @Click
    void submitButton() {

        String msg = edit_msg.getText().toString();

        // An empty message is rejected locally and sends no request.
        if (msg.isEmpty()) {
            MyToast.showToast(this, "请输入留言内容");
            return;
        }
        showBlackLoading();
        APIManager.getInstance().tool_addMsg(this, msg, new APIManager.APIManagerInterface.baseBlock() {
            // Every Success hides the loader, shows the server's "message" if present, and
            // finishes, whatever result is. A missing message only skips the toast. Failure keeps
            // the screen open with the text intact.
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                 MyToast.showToast(context,response.getString("message"));
                } catch (JSONException e) {
                }
                finish();
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }




}
