package com.britevik.xianjinkuaihuan.mainscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.britevik.xianjinkuaihuan.AppTest;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.utils.NoScrollViewPager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tests: MainActivity_ from the start, data made through the server's endpoints. */
abstract class MainScreenTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        settle();
        for (ActivityController<?> c : opened) c.close();
    }

    /** The launcher, on a device where the storage permissions it asks for were granted. */
    MainActivity_ main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity_ main = open(MainActivity_.class, null);
        settle();
        return main;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The intent of the screen the last click started, checked for its class. */
    static Intent started(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    <T extends Activity> T next(Activity from, Class<T> type) {
        T a = open(type, started(from, type));
        settle();
        return a;
    }

    static Fragment fragment(MainActivity_ main, int index) {
        NoScrollViewPager vp = (NoScrollViewPager) main.findViewById(R.id.main_VP);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    static View page(MainActivity_ main, int index) {
        return fragment(main, index).getView();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of view id in every row of the list. */
    static List<String> rows(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(text(lv.getAdapter().getView(i, null, lv), id));
        }
        return out;
    }

    /** A finger dragged dy pixels over v: down pulls to refresh, up loads more. */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 20 : 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
        settle();
    }

    /** A call to the server stand-in as the member with this token, as the app makes it. */
    static JSONObject call(String token, String path, Object... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JSONObject r = JSONObject.parseObject(s.useDelimiter("\\A").next());
            assertEquals(r.getString("message"), 1, r.getIntValue("result"));
            return r;
        }
    }

    static String uid(String token) throws Exception {
        return call(token, "Member/MemberInfo").getJSONObject("data").getString("UID");
    }

    /** A member who may lend, with money; returns the token. */
    static String lender(String phone, String name) {
        server.addMember(phone, "123456", name);
        server.setLender(phone, true);
        server.setBalance(phone, "100000");
        return server.login(phone);
    }

    /** A certified member who may borrow; returns the token. */
    static String borrower(String phone, String name) {
        server.addMember(phone, "123456", name);
        server.certify(phone);
        return server.login(phone);
    }

    /** The borrower asks this lender for 500 for 7 days; returns the order's id. */
    static int apply(String borrower, String lender) throws Exception {
        return call(borrower, "Loan/ApplyLoan", "money", "500", "days", 7, "ispublic", 1, "cjid", uid(lender))
                .getIntValue("data");
    }

    /** The lender answers an order: 2 pays it out, 5 rejects it. */
    static void receive(String lender, int loan, int status) throws Exception {
        call(lender, "Loan/ReceiveLoan", "loanid", loan, "status", status);
    }
}
