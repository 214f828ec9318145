/*
 * Robolectric tests for the web page screen, contact service, leaving a message, the help centre
 * and FAQ, certification and system messages. The WebView is checked through ShadowWebView, by its
 * last loaded address or its last loadDataWithBaseURL data. Where a browser would act, the tests
 * fetch server pages over HttpURLConnection themselves. submit() fills a certification form from
 * its page and passes the redirect address to the screen's WebViewClient. Expected texts come from
 * the server seed; one test edits the seed and restores it in finally, and an @After method undoes
 * the ImageLoader pause that one test sets.
 */
package com.britevik.xianjinkuaihuan.help;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.AppTest;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.certification.NecessaryActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.FAQActivity_;
import com.britevik.xianjinkuaihuan.activity.person.HelpCentreActivity_;
import com.britevik.xianjinkuaihuan.activity.person.MessageActivity_;
import com.britevik.xianjinkuaihuan.activity.person.ServiceActivity_;
import com.britevik.xianjinkuaihuan.activity.person.SuggestActivity_;
import com.britevik.xianjinkuaihuan.event.CertificationEvent;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, contact service, leave a message, help centre and FAQ, certification, system messages. */
public class HelpTest extends AppTest {

    /**
     * ImageLoader is a singleton shared by all tests, so resuming after each test keeps one test's
     * pause from stalling image loads in later ones.
     */
    @After
    public void resumeImages() {
        ImageLoader.getInstance().resume();
    }

    // ---- 1. web pages ----

    @Test
    public void instructionsFromTheProfileShowTheServersPage() {
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.sysm_Rela);
        WebActivity_ web = next(main, WebActivity_.class);
        // The page content arrives asynchronously and is compared with seed page 19.
        until(() -> web(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(server.seed().getJSONObject("pages").getJSONObject("19").getString("content"),
                web(web).getLastLoadDataWithBaseURL().data);
        assertEquals("使用说明", title(web));
    }

    @Test
    public void pagesByHomeIdLinkUrlAndContentAndAMissingPage() {
        WebActivity_ home = open(WebActivity_.intent(context()).homeID(16).title("借款攻略").get());
        until(() -> web(home).getLastLoadDataWithBaseURL() != null);
        String data = web(home).getLastLoadDataWithBaseURL().data;
        // A home-id page is wrapped in an html document with a viewport meta, and its body is the
        // server's content.
        assertTrue(data, data.startsWith("<html><head><meta name='viewport'")
                && data.endsWith("<body><p>完成认证、选择合适期限、按时还款。</p></body></html>"));
        assertEquals("借款攻略", title(home));

        // The Link policy loads the url as given, with the fixed title shown.
        WebActivity_ link = open(WebActivity_.intent(context()).url("http://a.example/x")
                .pagePolicyCode(WebActivity.PagePolicyCode.Link).get());
        assertEquals("http://a.example/x", web(link).getLastLoadedUrl());
        assertEquals("现金快换", title(link));
        // With no policy, the url still loads, and the title falls back to app_name.
        WebActivity_ url = open(WebActivity_.intent(context()).url("http://a.example/y").get());
        assertEquals("http://a.example/y", web(url).getLastLoadedUrl());
        assertEquals(url.getString(R.string.app_name), title(url));
        WebActivity_ content = open(WebActivity_.intent(context()).contentData("<p>答</p>").title("问").get());
        // contentData is shown exactly as given, without the wrapping that home pages get.
        assertEquals("<p>答</p>", web(content).getLastLoadDataWithBaseURL().data);
        assertEquals("问", title(content));

        // The Sesame policy with no url or content shows a toast and loads nothing.
        WebActivity_ missing = open(WebActivity_.intent(context()).pagePolicyCode(WebActivity.PagePolicyCode.Sesame).get());
        untilToast("页面不存在");
        assertNull(web(missing).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aBankPageResultOfTwoOpensItsPaymentPage() throws Exception {
        WebActivity_ bank = open(WebActivity_.intent(context()).url("http://a.example/bank")
                .pagePolicyCode(WebActivity.PagePolicyCode.Bank).get());
        // The bank page registers a JavaScript interface named local_obj; the test takes it from
        // the shadow and calls showSource reflectively.
        Object bridge = web(bank).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        // The call runs on its own thread, as JavaScript interface methods run off the UI thread.
        // After join, a result of 2 must lead to loading the payload's url and toasting its
        // message.
        Thread script = new Thread(() -> {
            try {
                showSource.invoke(bridge, "<p>{\"result\":2,\"message\":\"请完成支付\",\"url\":\"http://a.example/pay\"}</p>");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        script.start();
        script.join();
        until(() -> "http://a.example/pay".equals(web(bank).getLastLoadedUrl()));
        assertEquals("请完成支付", toast());
    }

    @Test
    public void theLoanContractOnlyOnceTheLoanIsPaidOut() throws Exception {
        String borrower = newPhone(), lender = newPhone();
        server.addMember(borrower, "123456", "借方");
        server.certify(borrower);
        server.addMember(lender, "123456", "贷方");
        server.setLender(lender, true);
        server.setBalance(lender, "10000");
        // The borrower asks for 1000 over 7 days from this lender; the data field of the answer is
        // the new loan's id.
        int loan = post(server.login(borrower), "Loan/ApplyLoan", "money", 1000, "days", 7, "ispublic", 1,
                "cjid", server.member(lender).getId()).getIntValue("data");
        logInAs(borrower);
        // Before payout, the contract page only toasts that no contract exists yet.
        open(WebActivity_.intent(context()).loanID(loan).pagePolicyCode(WebActivity.PagePolicyCode.HT).get());
        untilToast("合同尚未生成");

        // The lender's ReceiveLoan with status 2 pays the loan out; after that, the contract shows
        // JK plus the loan id and the borrower's name and phone.
        assertEquals("放款成功", post(server.login(lender), "Loan/ReceiveLoan", "loanid", loan, "status", 2).getString("message"));
        WebActivity_ web = open(WebActivity_.intent(context()).loanID(loan).pagePolicyCode(WebActivity.PagePolicyCode.HT).get());
        until(() -> web(web).getLastLoadDataWithBaseURL() != null);
        String html = web(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("借款合同 JK" + loan) && html.contains("借款人：借方（" + borrower + "）"));
    }

    @Test
    public void creditReportsComeFromCrHostWithTheMembersKey() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        open(NecessaryActivity_.class);
        // The certification screen stores idCerKey in prefs, and the report urls are built from
        // it.
        until(() -> PrefsUtil.getString(context(), "idCerKey") != null);
        String key = PrefsUtil.getString(context(), "idCerKey");
        // Each row is {policy name, report path, text on the page}. The url is CR_HOST + "Report/"
        // + path + "/" + key, so YYSReport loads CR_HOST + "Report/Mobile/" + key.
        String[][] reports = {{"GRXXReport", "MemberInfo", "手机认证：未认证"}, {"YYSReport", "Mobile", "运营商认证：未认证"},
                {"TXLReport", "PhoneMobile", "好友："}, {"ZMXYReport", "SesameLetter", "已完成借款：0笔"}};
        for (String[] r : reports) {
            WebActivity.PagePolicyCode code = WebActivity.PagePolicyCode.valueOf(r[0]);
            WebActivity_ web = open(WebActivity_.intent(context()).pagePolicyCode(code).key(key).get());
            assertEquals(Global.CR_HOST + "Report/" + r[1] + "/" + key, web(web).getLastLoadedUrl());
            assertEquals(code.getName(), title(web));
            // The shadow renders nothing, so the page is fetched directly to check its text.
            String page = get(web(web).getLastLoadedUrl());
            assertTrue(page, page.contains(r[2]));
        }
    }

    // ---- 2. contact service ----

    @Test
    public void contactServiceFromTheProfile() {
        ImageLoader.getInstance().pause(); // the QR code then stays on its way, under the address it is loaded from
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.kf_Rela);
        ServiceActivity_ service = next(main, ServiceActivity_.class);
        View root = service.getWindow().getDecorView();
        until(() -> text(root, R.id.tv_weixin).equals("微信ID:xjkh_kefu"));
        assertEquals("客服电话-4000000000", text(root, R.id.tv_kfMobile));
        // Only the prefix of the QR image's loading address is compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) service.findViewById(R.id.iv_wx))
                .startsWith(server.url() + "Img/wechat_qr.png_"));

        click(service, R.id.tv_copy);
        assertEquals("复制成功", toast());
        assertEquals("xjkh_kefu", ((ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // With CALL_PHONE already granted, tapping the number starts ACTION_CALL at once, without
        // a permission request.
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service, R.id.tv_kfMobile);
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        click(service, R.id.tv_QQ);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick returns true only if a listener is set; the QQ button opens the mqqwpa chat
        // address and closes its dialog.
        assertTrue(dialog.getWindow().findViewById(R.id.qqBN).performClick());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(service).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serviceWithoutWeChatOrQqAndAskingForTheCallPermission() {
        // The shared seed gets blank WeChat and QQ values only while the screen loads, and finally
        // restores them even if opening fails, so later tests see the originals.
        JSONObject info = server.seed().getJSONObject("service");
        String wx = info.getString("WeChat"), qq = info.getString("QQ");
        info.put("WeChat", "");
        info.put("QQ", "");
        ServiceActivity_ service;
        try {
            service = open(ServiceActivity_.class);
            until(() -> text(service, R.id.tv_kfMobile).equals("客服电话-4000000000"));
        } finally {
            info.put("WeChat", wx);
            info.put("QQ", qq);
        }
        click(service, R.id.tv_weixin);
        assertEquals("获取微信号失败", toast());
        click(service, R.id.tv_QQTZ);
        assertEquals("暂未添加客服QQ", toast());
        // An empty QQ value means no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        click(service, R.id.tv_kfbd);
        // Without the permission, tapping opens the system request with code 222; the test
        // delivers the user's answer by calling onRequestPermissionsResult itself.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(service).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest ask = shadowOf(service).getLastRequestedPermission();
        assertEquals(222, ask.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        service.onRequestPermissionsResult(222, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开拨打电话权限", toast());
        assertNull(shadowOf(service).getNextStartedActivity());
        service.onRequestPermissionsResult(222, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4000000000", shadowOf(service).getNextStartedActivity().getDataString());
    }

    // ---- 3. leave a message ----

    @Test
    public void leaveAMessageFromTheProfile() {
        String phone = newPhone();
        loggedIn(phone);
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.help_Rela);
        SuggestActivity_ suggest = next(main, SuggestActivity_.class);
        View root = suggest.getWindow().getDecorView();
        until(() -> text(root, R.id.tv_phone).equals("4000000000"));
        assertEquals(View.VISIBLE, suggest.findViewById(R.id.ll_phone).getVisibility());
        assertEquals("服务时间:9:00-18:00", text(root, R.id.tv_service_time));
        type(suggest, R.id.edit_msg, "还款后余额没有变化");
        click(suggest, R.id.submitButton);
        untilToast("留言成功，我们会尽快回复您");
        assertTrue(suggest.isFinishing());
        // The server records each message as the phone, a colon and the text.
        assertTrue(server.leaveMessages().contains(phone + ": 还款后余额没有变化"));
    }

    @Test
    public void messageNeedsLoginAndTextAndThePhoneRowAsksToCall() {
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.help_Rela);
        // A logged-out user tapping this row is sent to the login screen.
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String phone = newPhone();
        loggedIn(phone);
        SuggestActivity_ suggest = open(SuggestActivity_.class);
        until(() -> text(suggest, R.id.tv_phone).equals("4000000000"));
        int before = server.leaveMessages().size();
        click(suggest, R.id.submitButton);
        assertEquals("请输入留言内容", toast());
        ShadowToast.reset();
        // A text of only spaces counts as empty, and no message reaches the server, as the
        // unchanged count shows.
        type(suggest, R.id.edit_msg, "   ");
        click(suggest, R.id.submitButton);
        untilToast("请输入留言内容");
        assertFalse(suggest.isFinishing());
        assertEquals(before, server.leaveMessages().size());

        click(suggest, R.id.ll_phone);
        ShadowActivity.PermissionsRequest ask = shadowOf(suggest).getLastRequestedPermission();
        // The message screen asks with request code 101, not the 222 used by the service screen.
        assertEquals(101, ask.requestCode);
        suggest.onRequestPermissionsResult(101, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取拨打电话权限失败", toast());
        suggest.onRequestPermissionsResult(101, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(suggest).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    // ---- 4. help centre and FAQ ----

    @Test
    public void helpCentreFaqOpensAnAnswer() {
        HelpCentreActivity_ help = open(HelpCentreActivity_.class);
        click(help, R.id.FAQ_Rela);
        FAQActivity_ faq = next(help, FAQActivity_.class);
        ListView list = (ListView) faq.findViewById(R.id.listView);
        // The FAQ list holds three rows from the server; clicking row 1 opens its answer with the
        // row's question as title.
        until(() -> list.getAdapter().getCount() == 3);
        assertEquals("如何还款？", text(row(list, 1), R.id.tv_name));
        list.performItemClick(row(list, 1), 1, 1);
        WebActivity_ web = next(faq, WebActivity_.class);
        assertEquals("<p>先充值到余额，再在订单中点击还款。</p>", web(web).getLastLoadDataWithBaseURL().data);
        assertEquals("如何还款？", title(web));
    }

    @Test
    public void helpCentreRowsOpenServiceAndTheMessageOnlyAfterLogin() {
        HelpCentreActivity_ help = open(HelpCentreActivity_.class);
        click(help, R.id.kf_Rela);
        assertEquals(ServiceActivity_.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        click(help, R.id.word_Rela);
        assertEquals(LoginActivity_.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        loggedIn(newPhone());
        click(help, R.id.word_Rela);
        assertEquals(SuggestActivity_.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 5. certification ----

    @Test
    public void phoneCertificationFromTheProfile() throws Exception {
        loggedIn(newPhone());
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.law_Rela);
        NecessaryActivity_ cert = next(main, NecessaryActivity_.class);
        ListView required = (ListView) cert.findViewById(R.id.list_necessary);
        ListView optional = (ListView) cert.findViewById(R.id.list_optional);
        // A new member has one required certification, and the optional list's first row invites
        // submission.
        until(() -> required.getAdapter().getCount() == 1);
        assertEquals("手机认证", text(row(required, 0), R.id.name));
        assertEquals("未认证", text(row(required, 0), R.id.tv_status));
        assertEquals("前往提交", text(row(optional, 0), R.id.cert_tipTV));

        required.performItemClick(row(required, 0), 0, 0);
        WebActivity_ web = next(cert, WebActivity_.class);
        assertEquals("手机认证", title(web));
        // The name is URL-encoded, since submit() appends fields to the query as given.
        String done = submit(web, "name=" + URLEncoder.encode("张三", "UTF-8") + "&pwd=123456");
        untilToast("认证完成，请耐心等候审核结果");
        assertTrue(web.isFinishing());
        // Success updates both the row status and the name shown on main.
        until(() -> text(row(required, 0), R.id.tv_status).equals("已认证"));
        until(() -> "张三".equals(text(main, R.id.name_TV)));
        assertTrue(get(done).contains("认证成功"));
    }

    @Test
    public void creditCardCertificationFromTheBorrowingsDialog() throws Exception {
        loggedIn(newPhone());
        MainActivity_ main = main();
        click(main, R.id.line_hqh);
        // The borrowings row shows an offer dialog whose positive button leads to certification.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        NecessaryActivity_ cert = next(main, NecessaryActivity_.class);
        ListView optional = (ListView) cert.findViewById(R.id.list_optional);
        until(() -> optional.getAdapter().getCount() == 1);
        assertEquals("信用卡认证", text(row(optional, 0), R.id.cert_nameTV));

        optional.performItemClick(row(optional, 0), 0, 0);
        WebActivity_ quit = next(cert, WebActivity_.class);
        until(() -> web(quit).getLastLoadedUrl() != null);
        // The quit page's only checked link is the give-up address; its redirect, handled by the
        // WebViewClient, toasts a failure and finishes the page.
        Matcher giveUp = Pattern.compile("href='([^']*)'").matcher(get(web(quit).getLastLoadedUrl()));
        assertTrue(giveUp.find());
        assertTrue(web(quit).getWebViewClient().shouldOverrideUrlLoading(webView(quit), redirect(giveUp.group(1))));
        assertEquals("认证失败，请重新尝试", toast());
        assertTrue(quit.isFinishing());
        // The test posts the reload event itself, and the list then shows the failed state.
        EventBus.getDefault().post(new CertificationEvent.reloadEvent());
        until(() -> text(row(optional, 0), R.id.cert_tipTV).equals("认证失败"));

        optional.performItemClick(row(optional, 0), 0, 0);
        WebActivity_ web = next(cert, WebActivity_.class);
        assertEquals("信用卡认证", title(web));
        // The retry submits a card number and ends in the success state.
        submit(web, "card=6222000011112222");
        untilToast("认证完成，请耐心等候审核结果");
        assertTrue(web.isFinishing());
        until(() -> text(row(optional, 0), R.id.cert_tipTV).equals("认证成功"));
    }

    // ---- 6. system messages ----

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void systemMessagesArePaged() throws Exception {
        String phone = newPhone();
        int me = server.addMember(phone, "123456", "").getId();
        // Eleven friend requests plus the welcome message make 12. The first page shows 10, newest
        // first, so row 0 is F11. Swiping up loads the last two, with the welcome at index 11, and
        // swiping down reloads the first 10.
        for (int i = 1; i <= 11; i++) {
            String f = newPhone();
            server.addMember(f, "123456", "F" + i);
            post(server.login(f), "Member/Friendfollow", "fuid", me);
        }
        logInAs(phone);
        MessageActivity_ messages = open(MessageActivity_.class);
        ListView list = (ListView) messages.findViewById(R.id.list_message);
        until(() -> list.getAdapter().getCount() == 10);
        assertEquals("F11请求添加您为好友", text(row(list, 0), android.R.id.text1));
        // The row's second line shows the AddTime of the server's first message.
        assertEquals(server.messages(phone).get(0).getString("AddTime"), text(row(list, 0), android.R.id.text2));
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) messages.findViewById(R.id.refresh);
        swipe(refresh, 600, 100);
        until(() -> list.getAdapter().getCount() == 12);
        assertEquals("欢迎加入现金快换，新人优惠券已放入您的账户。", text(row(list, 11), android.R.id.text1));
        swipe(refresh, 100, 600);
        until(() -> list.getAdapter().getCount() == 10);
    }

    // ---- helpers ----

    private static WebView webView(Activity web) {
        return (WebView) web.findViewById(R.id.webView);
    }

    private static ShadowWebView web(Activity web) {
        return shadowOf(webView(web));
    }

    private static String title(Activity a) {
        return text(a, R.id.mToolbarTitleTV);
    }

    private static View row(ListView list, int i) {
        // A new row view is built from the adapter with no view to reuse, so the list needs no
        // layout.
        return list.getAdapter().getView(i, null, list);
    }

    private static void swipe(View v, float fromY, float toY) {
        // Only DOWN at time 0 and UP at time 10, both at x 100, are sent, with no MOVE between;
        // fromY above toY drags upward.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * What the browser does on the certification page the server named: fills its form with fields,
     * submits it to the form's action (the server checks and records them) and hands the address it
     * redirects to to the app; returns that address.
     */
    private static String submit(Activity web, String fields) throws Exception {
        until(() -> web(web).getLastLoadedUrl() != null);
        String page = get(web(web).getLastLoadedUrl());
        Matcher action = Pattern.compile("action='([^']*)'").matcher(page);
        assertTrue(page, action.find());
        StringBuilder url = new StringBuilder(action.group(1)).append('?');
        Matcher hidden = Pattern.compile("type='hidden' name='(\\w+)' value='([^']*)'").matcher(page);
        while (hidden.find()) url.append(hidden.group(1)).append('=').append(hidden.group(2)).append('&');
        url.append(fields);
        String to = redirect(url.toString());
        // shouldOverrideUrlLoading returning true shows that the screen's client handled the
        // redirect address.
        assertTrue(web(web).getWebViewClient().shouldOverrideUrlLoading(webView(web), to));
        return to;
    }

    /** Fetches url as a WebView does and returns the address the answer redirects to. */
    private static String redirect(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the answer must be exactly 302 and its Location header
        // stays readable.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }
}
