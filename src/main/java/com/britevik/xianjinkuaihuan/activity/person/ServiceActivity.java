/*
 * Shows the customer-service contact channels and lets the user act on them. Once the views are
 * bound, the screen fetches basic info from APIManager and keeps the WeChat id, QQ value and phone
 * number in fields that every click handler reads. Until that request succeeds those fields are
 * null, and the handlers show toasts instead. A phone call goes through a runtime-permission round
 * trip on request code 222 that ends in onRequestPermissionsResult. QQ contact goes through a
 * custom dialog.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevik.common.Global;
import com.britevik.common.ImageLoadTool;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.utils.MatchUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_service)
public class ServiceActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ImageView iv_wx;
    @ViewById
    TextView tv_copy;
    @ViewById
    TextView tv_weixin;
    @ViewById
    TextView tv_QQ;
    @ViewById
    TextView tv_kfMobile;

    /**
     * Runs only after view injection, so the bound TextViews exist when the fetch callback writes
     * into them.
     */
    @AfterViews
    void initServiceView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("联系客服");
        getBaseInfo();
    }

    private final int CALL_PHONE = 101;

    String wxh;
    String mobile;
    String QQ;

    /**
     * The data value arrives as a JSON string and is parsed again for each read. getString throws
     * when a key is absent, which skips every later step: with no "Tel" key, mobile stays null and
     * the QR image is never loaded, while wxh and QQ are already set. The result code is not
     * checked, and Failure leaves all three fields as they were.
     */
    void getBaseInfo() {
        APIManager.getInstance().getBasicInfo(this, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {


                try {
                    String data = response.getString("data");
                    wxh = new JSONObject(data).getString("WeChat");
                    QQ = new JSONObject(data).getString("QQ");
                    // An empty WeChat id leaves the label unchanged rather than showing a bare
                    // prefix.
                    if (!wxh.isEmpty()) {
                        tv_weixin.setText("微信ID:" + wxh);
                    }
                    mobile = new JSONObject(data).getString("Tel");
                    tv_kfMobile.setText("客服电话-" + Global.clearNull(mobile));
                    ImageLoader.getInstance().displayImage(new JSONObject(data).getString("WeChatQR"), iv_wx, ImageLoadTool.bannerOptions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });
    }

    /**
     * Copies the WeChat id to the clipboard; tv_copy does exactly the same. A null id (no
     * successful fetch) or an empty one shows the failure toast instead.
     */
    @Click
    void tv_weixin() {
        if (wxh != null && !wxh.isEmpty()) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(wxh);
            Toast.makeText(ServiceActivity.this, "复制成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ServiceActivity.this, "获取微信号失败", Toast.LENGTH_LONG).show();
        }

    }

    @Click
    void tv_copy() {
        if (wxh != null && !wxh.isEmpty()) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(wxh);
            Toast.makeText(ServiceActivity.this, "复制成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ServiceActivity.this, "获取微信号失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gets the outcome of the CALL_PHONE request that tv_kfMobile and tv_kfbd make with code 222.
     * The call is placed only if the first result is a grant, and it uses whatever mobile holds at
     * that moment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 222: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                } else {
                    Toast.makeText(ServiceActivity.this, "请打开拨打电话权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A null mobile means the fetch has not filled it, so nothing is dialed. From API 23
     * CALL_PHONE must be granted at runtime: without it the call waits for
     * onRequestPermissionsResult, otherwise it starts at once. Older versions grant it at install
     * time. For example, mobile "12345" gives the URI tel:12345.
     */
    @Click
    void tv_kfMobile() {
        if (mobile == null) {
            showButtomToast("获取客服电话失败");
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 222);
            } else {
                Intent callIntent = new Intent();
                callIntent.setAction(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + mobile));
                startActivity(callIntent);
            }
        } else {
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mobile));
            startActivity(intent);
        }
    }

    /**
     * Same call flow as tv_kfMobile, bound to a second view.
     */
    @Click
    void tv_kfbd() {
        if (mobile == null) {
            showButtomToast("获取客服电话失败");
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 222);
            } else {
                Intent callIntent = new Intent();
                callIntent.setAction(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + mobile));
                startActivity(callIntent);
            }
        } else {
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mobile));
            startActivity(intent);
        }
    }

    /**
     * tv_QQ and tv_QQTZ open the dialog only when QQ is non-null and still non-empty after
     * Global.clearNull.
     */
    @Click
    void tv_QQ() {
        if (QQ == null || Global.clearNull(QQ).isEmpty()) {
            showButtomToast("暂未添加客服QQ");
        } else {
            setDialog(QQ);
        }
    }

    @Click
    void tv_QQTZ() {
        if (QQ == null || Global.clearNull(QQ).isEmpty()) {
            showButtomToast("暂未添加客服QQ");
        } else {
            setDialog(QQ);
        }
    }

    //自定义对话框
    void setDialog(final String kfQQ) {
        // show() must come before replacing the window content, because AlertDialog installs its
        // own layout when first shown and would overwrite a view set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();

        //注意：重写以下代码，可以覆写系统的对话框
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.contact_service);
        alertDialog.setCanceledOnTouchOutside(false);
        Button cancel = (Button) window.findViewById(R.id.cancelBN);
        Button qqBn = (Button) window.findViewById(R.id.qqBN);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Log.e("咨询客服", "" + kfQQ);
        qqBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MatchUtil.isQQ(kfQQ)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + kfQQ;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    alertDialog.dismiss();
                } else {
                    WebActivity_.intent(ServiceActivity.this)
                            .url(kfQQ)
                            .pagePolicyCode(WebActivity.PagePolicyCode.QQ)
                            .start();
                }

            }
        });
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

}
