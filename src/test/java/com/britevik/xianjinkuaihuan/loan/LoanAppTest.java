package com.britevik.xianjinkuaihuan.loan;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.britevik.common.LoginEditText;
import com.britevik.stub.server.State;
import com.britevik.xianjinkuaihuan.AppTest;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.fragment.main.IOUOrderFragment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Borrowers, lenders and their loans on the server stand-in, and the taps the loan screens need. */
abstract class LoanAppTest extends AppTest {

    /** A certified member, logged in on the app. */
    String borrower() {
        String phone = newPhone();
        loggedIn(phone);
        server.certify(phone);
        return phone;
    }

    /** A member with the lending permission and 10000 on the balance, not logged in on the app. */
    static String lender(String name) {
        String phone = newPhone();
        server.addMember(phone, "123456", name);
        server.setLender(phone, true);
        server.setBalance(phone, "10000");
        return phone;
    }

    static String id(String phone) {
        return String.valueOf(server.member(phone).getId());
    }

    /** A request of 1000 for 7 days to the lender; paid out from the lender's balance when payOut. */
    static int loanOf(String borrower, String lender, boolean payOut) throws Exception {
        JSONObject r = call(server.login(borrower), "Loan/ApplyLoan", "money", "1000", "days", 7, "ispublic", 1, "cjid", id(lender));
        if (payOut) call(server.login(lender), "Loan/ReceiveLoan", "loanid", r.get("data"), "status", 2);
        return r.getIntValue("data");
    }

    /** An open offer of 1000 for 7 days posted by the lender; returns its ID. */
    static String offerOf(String lender) throws Exception {
        return call(server.login(lender), "Loan/ProductLoan", "money", "1000", "day", 7, "servicemoney", "27").getString("data");
    }

    static void money(String expected, String phone) {
        assertEquals(0, new BigDecimal(expected).compareTo(server.member(phone).getBalance()));
    }

    static State.Loan loan(int id) {
        for (State.Loan l : server.loans()) if (l.getId() == id) return l;
        return null;
    }

    /** The newest loan the member applied for. */
    static State.Loan lastLoanOf(String phone) {
        State.Loan last = null;
        for (State.Loan l : server.loans()) if (l.getBorrower() == server.member(phone).getId()) last = l;
        return last;
    }

    /** The home page's order list of tab 0 (offers) or 1 (friends' loans), shown and loaded, searched when key is set. */
    static ListView homeList(MainActivity_ main, int tab, String key) {
        Fragment home = fragment(main, 0);
        ((ViewPager) home.getView().findViewById(R.id.mViewPager)).setCurrentItem(tab, false);
        settle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof IOUOrderFragment && ((IOUOrderFragment) f).getOrderType() == 1 - tab) {
                if (key != null) {
                    ((EditText) f.getView().findViewById(R.id.ed_ss)).setText(key);
                    tap(f.getView(), R.id.tv_ss);
                }
                ListView list = (ListView) f.getView().findViewById(R.id.listView);
                until(() -> list.getAdapter().getCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no order list for tab " + tab);
    }

    static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        settle();
    }

    /** Picks row i of the picker or list sheet shown last. */
    static void pick(int i) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        settle();
    }

    /** Types into the alert_input dialog shown last and presses its OK button. */
    static void answer(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((LoginEditText) d.findViewById(R.id.edit_input)).getText().append(text);
        tap(d.findViewById(R.id.btn_ok).getRootView(), R.id.btn_ok);
    }
}
