/*
 * Hosts a web view whose content is picked from launch extras: initWebActivity walks one ordered
 * chain of branches on pagePolicyCode, homeID, url and contentData. Each branch either loads a URL
 * directly, builds a report URL from key, or asks APIManager for a URL or HTML body and loads that
 * in the callback. A private WebViewClient watches navigations and finished pages for result
 * markers in authorization flows and closes the activity. A JavaScript bridge, registered only for
 * Bank and Pay, receives page HTML and reads a JSON result from it. pagePolicyCode is shared
 * mutable state: the bridge can switch it to Pay, which changes how later finished pages are
 * handled.
 */
package com.britevik.xianjinkuaihuan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.htmltext.URLSpanNoUnderline;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.LoanEvent;
import com.britevik.xianjinkuaihuan.utils.MyToast;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {

    @ViewById
    protected WebView webView;

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV, mToolbarRightIB;

    /**
     * url serves the Link, QQ and fallback branches and is overwritten by getPhone and
     * getCreditCard. contentData is raw HTML, and key is appended to the report paths.
     */
    @Extra
    protected String url, title, contentData;
    @Extra
    String key;

    /**
     * A non-zero homeID selects the single-page fetch for any code outside the report and Link
     * branches. loanID is sent only for the HT contract.
     */
    @Extra
    int homeID, loanID;
    /**
     * Decides the branch, the title and which client hooks act; InJavaScriptLocalObj may reassign
     * it while the activity is open.
     */
    @Extra
    PagePolicyCode pagePolicyCode;
    @Extra
    Serializable optionalModels;

    /**
     * Branch order decides the outcome. For example, pagePolicyCode Sesame with homeID 5 matches
     * neither the report nor the Link test, so getSinglePage(5) runs with the title extra, and
     * loadNoUrlByType is never reached.
     */
    @AfterViews
    protected final void initWebActivity() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the scripts injected in onPageFinished and for calls into
        // local_obj.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // The client is set before any load, so it sees every later navigation.
        webView.setWebViewClient(new webViewClient());
        if (pagePolicyCode == PagePolicyCode.Bank || pagePolicyCode == PagePolicyCode.Pay) {
            // Registered as local_obj because the script in onPageFinished calls
            // window.local_obj.showSource.
            webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        }

        // Each report code maps to its own path. For example, GRXXReport with key 42 loads CR_HOST
        // followed by Report/MemberInfo/42.
        if (pagePolicyCode == PagePolicyCode.GRXXReport || pagePolicyCode == PagePolicyCode.YYSReport
                || pagePolicyCode == PagePolicyCode.TXLReport || pagePolicyCode == PagePolicyCode.ZMXYReport) {
            mToolbarTitleTV.setText(pagePolicyCode.getName());

            if (pagePolicyCode == PagePolicyCode.GRXXReport)
                webView.loadUrl(Global.CR_HOST + "Report/MemberInfo/" + key, null);
            if (pagePolicyCode == PagePolicyCode.YYSReport)
                webView.loadUrl(Global.CR_HOST + "Report/Mobile/" + key, null);
            if (pagePolicyCode == PagePolicyCode.TXLReport)
                webView.loadUrl(Global.CR_HOST + "Report/PhoneMobile/" + key, null);
            if (pagePolicyCode == PagePolicyCode.ZMXYReport)
                webView.loadUrl(Global.CR_HOST + "Report/SesameLetter/" + key, null);
        } else if (pagePolicyCode == PagePolicyCode.Link) {
            mToolbarTitleTV.setText("现金快换");
            webView.loadUrl(url, null);
        } else if (homeID != 0) {
            mToolbarTitleTV.setText(title);
            // The response's data field is itself a JSON string. Its content field is wrapped in a
            // page with a device-width viewport and full-width images, so images fit the screen.
            APIManager.getInstance().getSinglePage(WebActivity.this, homeID, new APIManager.APIManagerInterface.baseBlock() {
                @Override
                public void Success(Context context, JSONObject response, int result) {
                    hideProgressDialog();
                    try {
                        String data = response.getString("data");
                        JSONObject dataJson = new JSONObject(data);
                        String content = Global.clearNull(dataJson.getString("content"));
                        content = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1, user-scalable=no'> <meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                                "<style>img{width:100%;}a{word-wrap: break-word;}</style></head><body>" + content +
                                "</body></html>";
                        // A null base URL means the HTML is loaded without an origin of its own.
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        MyToast.showToast(WebActivity.this, "请求失败");
                    }
                }

                @Override
                public void Failure(Context context, JSONObject response, int result) {
                    hideProgressDialog();
                    MyToast.showToast(WebActivity.this, "请求失败");
                }
            });
        } else if (pagePolicyCode == PagePolicyCode.PhoneH5) {
            mToolbarTitleTV.setText("手机认证");
            getPhone();
        } else if (pagePolicyCode == PagePolicyCode.CreditCard) {
            mToolbarTitleTV.setText("信用卡认证");
            getCreditCard();
        } else if (pagePolicyCode == PagePolicyCode.QQ) {
            webView.loadUrl(url, null);
            mToolbarTitleTV.setText(pagePolicyCode.getName());
        } else if (url != null) {
            webView.loadUrl(url, null);
            mToolbarTitleTV.setText(R.string.app_name);
        } else if (contentData != null) {
            mToolbarTitleTV.setText(title);
            webView.loadDataWithBaseURL(null, contentData, "text/html", "utf-8", null);
        } else {

            // No URL or HTML was supplied, so the page is fetched by code. pagePolicyCode must be
            // non-null here because its name is read.
            loadNoUrlByType();
            mToolbarTitleTV.setText(pagePolicyCode.getName());
        }

    }

    /**
     * Shows the loading overlay, then loads the URL the server returns in data and keeps it in
     * url. On failure or a JSONException the overlay is hidden and nothing is loaded.
     */
    void getPhone() {
        showBlackLoading();
        APIManager.getInstance().cert_phone(WebActivity.this, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    url = response.getString("data");
                    Log.e("url", url);
                    webView.loadUrl(url, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Same flow as getPhone, but against the credit-card certification endpoint.
     */
    void getCreditCard() {
        showBlackLoading();
        APIManager.getInstance().cert_CreditCardCert(WebActivity.this, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    url = response.getString("data");
                    Log.e("url", url);
                    webView.loadUrl(url, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * HT fetches the loan contract by loanID. Every other code sends its enum val as the page id;
     * for example, UserAgreement requests page 6. Both load the content field without the viewport
     * wrapper used for homeID pages.
     */
    void loadNoUrlByType() {
        showBlackLoading();
        if (pagePolicyCode == PagePolicyCode.HT) {
            APIManager.getInstance().getLoanContract(WebActivity.this, loanID, new APIManager.APIManagerInterface.baseBlock() {
                @Override
                public void Success(Context context, JSONObject response, int result) {
                    hideProgressDialog();
                    try {
                        String data = response.getString("data");
                        JSONObject dataJson = new JSONObject(data);
                        webView.loadDataWithBaseURL(null, dataJson.getString("content"), "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        MyToast.showToast(WebActivity.this, "请求失败");
                    }
                }

                @Override
                public void Failure(Context context, JSONObject response, int result) {
                    hideProgressDialog();
                    MyToast.showToast(WebActivity.this, "请求失败");
                }
            });
        } else {

            APIManager.getInstance().getSinglePage(WebActivity.this, pagePolicyCode.getVal(), new APIManager.APIManagerInterface.baseBlock() {
                @Override
                public void Success(Context context, JSONObject response, int result) {
                    hideProgressDialog();
                    try {
                        String data = response.getString("data");
                        JSONObject dataJson = new JSONObject(data);
                        webView.loadDataWithBaseURL(null, dataJson.getString("content"), "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        MyToast.showToast(WebActivity.this, "请求失败");
                    }
                }

                @Override
                public void Failure(Context context, JSONObject response, int result) {
                    hideProgressDialog();
                    MyToast.showToast(WebActivity.this, "请求失败");
                }
            });
        }
    }

    /**
     * val is the page id that loadNoUrlByType sends for codes reaching its general branch, and
     * name is the toolbar title for several branches.
     */
    public enum PagePolicyCode {
        HT(-4, "借款合同"),
        LoanPolicy(9, "现金快换服务协议"),
        UserAgreement(6, "用户协议"),
        Liability(3, "法律责任"),
        Sesame(-1, "芝麻信用授权"),
        Bank(7, "银行卡授权"),
        Pay(8, "线上付款"),
        PhoneH5(-2, "手机认证"),
        JieKuanGongLv(16, "借款攻略"),
        QQ(-3, "联系客服"),
        Link(-5, "首页图片链接"),
        GRXXReport(-6, "个人信息报告"),
        TXLReport(-7, "通讯录报告"),
        YYSReport(-8, "运营商报告"),
        ZMXYReport(-9, "芝麻信用报告"),
        CreditCard(-10, "信用卡认证"),
        Instructions(19, "使用说明");

        private int val;
        private String name;

        PagePolicyCode(int val, String name) {
            this.val = val;
            this.name = name;
        }

        public int getVal() {
            return val;
        }

        /**
         * The setters change the single shared constant, so a new value is seen by every later use
         * of that code in the process.
         */
        public void setVal(int val) {
            this.val = val;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Hands every navigation to URLSpanNoUnderline.openActivityByUri. Returning true means the web
     * view does not load the URL itself.
     */
    public static class CustomWebViewClient extends WebViewClient {
        Context mContext;

        public CustomWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return URLSpanNoUnderline.openActivityByUri(mContext, url, false, false);
        }
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // In these authorization flows the result page URL carries a marker: type=1 refreshes
            // certification and closes with a success toast, and type=0 closes with a failure
            // toast. lastIndexOf != -1 only tests that the marker is present.
            if (pagePolicyCode == PagePolicyCode.Sesame || pagePolicyCode == PagePolicyCode.PhoneH5 || pagePolicyCode == PagePolicyCode.CreditCard) {
                if (url.lastIndexOf("BackSuccess?type=1") != -1) {
                    MyToast.showToast(WebActivity.this, "认证完成，请耐心等候审核结果");
                    reloadCert(WebActivity.this);
                    finish();
                    return true;
                }
                if (url.lastIndexOf("BackSuccess?type=0") != -1) {
                    MyToast.showToast(WebActivity.this, "认证失败，请重新尝试");
                    finish();
                    return true;
                }
            }

            boolean isOpen = false;
            // 处理未知协议，例如qq://
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }
                isOpen = true;
            }
            return isOpen;
        }

        /**
         * 页面加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // For Bank and Pay, initStyle is defined first and then called to hide every element
            // with class header. After that, the body HTML is sent to the bridge. Defining the
            // function before calling it is required.
            if(pagePolicyCode == PagePolicyCode.Bank || pagePolicyCode == PagePolicyCode.Pay){
                view.loadUrl("javascript:function initStyle(){ var x = document.getElementsByClassName('header');var i; for (i = 0; i < x.length; i++) { x[i].style.display='none'; };}");
                view.loadUrl("javascript:initStyle();");
                view.loadUrl("javascript:window.local_obj.showSource(document.body.innerHTML);");
            }else if (pagePolicyCode == PagePolicyCode.PhoneH5 || pagePolicyCode == PagePolicyCode.Sesame || pagePolicyCode == PagePolicyCode.CreditCard) {
                // The markers are checked again here because loads started through loadUrl do not
                // pass through shouldOverrideUrlLoading.
                if (url.lastIndexOf("BackSuccess?type=1") != -1) {
                    MyToast.showToast(WebActivity.this, "认证成功");
                    reloadCert(WebActivity.this);
                    finish();
                }
                if (url.lastIndexOf("BackSuccess?type=0") != -1) {
                    MyToast.showToast(WebActivity.this, "认证失败，请重新尝试");
                    finish();
                }
            }
            super.onPageFinished(view, url);
        }
    }

    final class InJavaScriptLocalObj {
        // Called on the script bridge's thread: the result is handled on the main thread, where the
        // web view and pagePolicyCode are used.
        @JavascriptInterface
        public void showSource(final String html) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The HTML is parsed only when it contains the result JSON key. For example,
                    // result 2 switches the code to Pay and loads the returned url, so the next
                    // finished page is handled as a payment. Result 1 finishes after a Bank or Pay
                    // action, and any other value just finishes. A parse failure leaves the page
                    // open.
                    String ht = html;

                    if (ht.lastIndexOf("{\"result\"") != -1) {
                        try {
                            ht = Global.removeHtmlTag(ht);
                            JSONObject jsonObject = new JSONObject(ht);
                            MyToast.showToast(WebActivity.this, jsonObject.getString("message"));

                            if (jsonObject.getInt("result") == 1) {
                                if (pagePolicyCode == PagePolicyCode.Bank) {
                                    reloadCert(WebActivity.this);
                                    finish();
                                } else if (pagePolicyCode == PagePolicyCode.Pay) {
                                    EventBus.getDefault().post(new LoanEvent.paymennted());
                                    finish();
                                }
                            } else if (jsonObject.getInt("result") == 2) {
                                pagePolicyCode = PagePolicyCode.Pay;
                                webView.loadUrl(jsonObject.getString("url"));
                            } else
                                finish();
                        } catch (JSONException e) {

                        }

                    } else if (ht.lastIndexOf("支付成功") != -1) {
                        EventBus.getDefault().post(new LoanEvent.paymennted());
                    }

                }
            });
        }
    }

    /**
     * Back steps through the web view's history before closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    class Splashhandler implements Runnable {

        @Override
        public void run() {
        }

    }

    /**
     * The web view is destroyed before the activity's own teardown and then dropped, so it is not
     * used after this point.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * The generated subclass binds this handler to the view whose id matches the method name.
     */
    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
