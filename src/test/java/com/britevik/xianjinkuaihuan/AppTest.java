package com.britevik.xianjinkuaihuan;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britevik.stub.server.StubServer;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until nothing has happened on it for a third of a second. */
    protected static void settle() {
        for (int quiet = 0; quiet < 12; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            sleep();
        }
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
