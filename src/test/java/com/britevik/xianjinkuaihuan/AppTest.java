package com.britevik.xianjinkuaihuan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britevik.stub.server.StubServer;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.utils.NoScrollViewPager;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: one in-process server stand-in per sandbox, and waits for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubServer server;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);

    static {
        try {
            server = StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // before Global (and so APIManager's addresses) loads in this sandbox
        System.setProperty("xjkh.host", server.url());
        System.setProperty("xjkh.crhost", server.url());
    }

    /** The screens this test built, closed after it. */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        try {
            settle();
        } finally {
            for (ActivityController<?> c : opened) c.close();
        }
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(new Intent(context(), type));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent of the screen the last click started, checked for its class. */
    protected static Intent started(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Builds the screen the activity started last. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        T a = open(started(from, type));
        settle();
        return a;
    }

    /** The launcher, on a device where the storage permissions it asks for were granted. */
    protected MainActivity_ main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity_ main = open(MainActivity_.class);
        settle();
        return main;
    }

    protected static Fragment fragment(MainActivity_ main, int index) {
        NoScrollViewPager vp = (NoScrollViewPager) main.findViewById(R.id.main_VP);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    protected static View page(MainActivity_ main, int index) {
        return fragment(main, index).getView();
    }

    /** Posts key/value pairs as JSON to the server as the app does, with the member's token if not null. */
    protected static JSONObject post(String token, String path, Object... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return JSONObject.parseObject(read(c));
    }

    /** A post the server must accept (result 1). */
    protected static JSONObject call(String token, String path, Object... kv) throws Exception {
        JSONObject r = post(token, path, kv);
        assertEquals(r.toJSONString(), 1, r.getIntValue("result"));
        return r;
    }

    protected static String read(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) buf.write(b);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** A member of the server, logged in on the app as the login screen leaves it. */
    protected String loggedIn(String phone) {
        server.addMember(phone, "123456", "用户" + phone.substring(7));
        return logInAs(phone);
    }

    protected String logInAs(String phone) {
        String token = server.login(phone);
        PrefsUtil.setString(context(), "token", token);
        PrefsUtil.setString(context(), "Phone", phone);
        return token;
    }

    /** Runs the main looper until cond holds (answers arrive on other threads), 10 s at most. */
    protected static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until nothing has happened on it, nor been asked of the server, for a third of a second. */
    protected static void settle() {
        for (int quiet = 0; quiet < 12; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || asking();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            sleep();
        }
    }

    /** Whether an app request is under way (its answer is then still to come to the main looper). */
    private static boolean asking() {
        for (StackTraceElement[] t : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : t) if (e.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")) return true;
        }
        return false;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void untilToast(String text) {
        until(() -> text.equals(toast()));
    }

    protected static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        EditText e = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.edit_input);
        e.setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
