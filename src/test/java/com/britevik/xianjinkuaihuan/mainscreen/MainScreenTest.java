package com.britevik.xianjinkuaihuan.mainscreen;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.britevik.xianjinkuaihuan.AppTest;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's tests: MainActivity_ from the start, data made through the server's endpoints. */
abstract class MainScreenTest extends AppTest {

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
