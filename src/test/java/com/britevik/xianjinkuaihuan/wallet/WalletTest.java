/*
 * Robolectric tests of the wallet screens: the balance page with its paged records, a recharge
 * request, and a withdrawal with its checks. The recharge goes through an amount, a payment method
 * and a remark dialog. Each test sets balances or seed data on the server fixture, drives the
 * activities, and compares the shown text with the server's records. The static helpers at the end
 * (pick, typeInto and the pull gestures) are shared with FriendTest. The gestures send only a down
 * and an up event to a refresh layout.
 */
package com.britevik.xianjinkuaihuan.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.britevik.stub.server.State;
import com.britevik.xianjinkuaihuan.AppTest;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.BalanceActivity_;
import com.britevik.xianjinkuaihuan.activity.person.ConfirmRechargeActivity_;
import com.britevik.xianjinkuaihuan.activity.person.RechargeActivity_;
import com.britevik.xianjinkuaihuan.activity.person.WithdrawActivity_;
import com.britevik.xianjinkuaihuan.event.UserEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance records, recharge request, withdrawal. */
@Config(qualifiers = "h1600dp")
public class WalletTest extends AppTest {

    @Test
    public void balanceShowsRecordsPagedAndReloadsOnRefreshEvent() throws Exception {
        String phone = newPhone();
        String token = loggedIn(phone);
        server.setBalance(phone, "500");
        // Eleven withdrawals of 1 bring the balance from 500 to 489 and leave eleven records: ten
        // on the first page, one for the next.
        for (int i = 0; i < 11; i++) call(token, "Loan/UserWithd", "money", "1", "way", 40, "remark", "r");
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.line_ye);
        BalanceActivity_ balance = next(main, BalanceActivity_.class);
        ListView list = (ListView) balance.findViewById(R.id.list_ye);
        until(() -> list.getAdapter().getCount() == 10);
        assertEquals("489.00", text(balance, R.id.tv_ye));
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 shows 余额：¥489.00, the balance after the last withdrawal, so the newest records
        // come first.
        assertEquals("提现", text(row, R.id.tv_type));
        assertEquals("-1.00元", text(row, R.id.tv_je));
        assertEquals("余额：¥489.00", text(row, R.id.tv_ye));

        pullUp(balance.findViewById(R.id.refresh));
        until(() -> list.getAdapter().getCount() == 11);

        // A twelfth withdrawal of 9 takes the balance to 480. The refresh event must reload both
        // the balance and the list, which goes back to ten rows although twelve records now exist.
        call(token, "Loan/UserWithd", "money", "9", "way", 40, "remark", "r");
        EventBus.getDefault().post(new UserEvent.refreshEvent());
        until(() -> text(balance, R.id.tv_ye).equals("480.00"));
        assertEquals(10, list.getAdapter().getCount());

        // Switching to a fresh user and pulling down reloads the open screen for that user: a zero
        // balance and no rows.
        loggedIn(newPhone());
        pullDown(balance.findViewById(R.id.refresh));
        until(() -> text(balance, R.id.tv_ye).equals("0.00"));
        assertEquals(0, list.getCount());
    }

    @Test
    public void rechargeRequestIsSentWithMethodAndRemarkAndListed() {
        String phone = newPhone();
        loggedIn(phone);
        BalanceActivity_ balance = open(BalanceActivity_.class);
        until(() -> text(balance, R.id.tv_ye).equals("0.00"));
        click(balance, R.id.tv_cz);
        RechargeActivity_ recharge = next(balance, RechargeActivity_.class);
        click(recharge, R.id.btn_next);
        // Next with no amount picked is refused.
        assertEquals("请选择充值金额", toast());
        // The third amount in the grid is 500, as the confirm button's text shows.
        pick((AdapterView<?>) recharge.findViewById(R.id.gv_recharge), 2);
        click(recharge, R.id.btn_next);
        ConfirmRechargeActivity_ confirm = next(recharge, ConfirmRechargeActivity_.class);
        assertEquals("确定支付500元", text(confirm, R.id.btn_qdzf));
        ListView methods = (ListView) confirm.findViewById(R.id.list_recharge);
        // Both the three payment methods and the page loaded into the WebView arrive later, so the
        // wait covers both.
        until(() -> methods.getAdapter().getCount() == 3 && webData(confirm).contains("xjkh_pay"));
        // Picking the second method changes the WebView's page to one holding that method's
        // account and instructions.
        pick(methods, 1);
        assertTrue(webData(confirm).contains("pay@xjkh.example"));
        assertTrue(webData(confirm).contains("手机号+姓名"));

        // The count is taken first, so the check below is relative: one more than before.
        int before = server.pendingRecharges().size();
        click(confirm, R.id.btn_qdzf);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty remark is refused and the dialog stays open.
        assertTrue(dialog.findViewById(R.id.btn_ok).performClick());
        assertEquals("请输入转账备注", toast());
        assertTrue(dialog.isShowing());
        // edit_input is a composite field, so typeInto writes into its inner EditText.
        typeInto(dialog.findViewById(R.id.edit_input), phone + "张三");
        assertTrue(dialog.findViewById(R.id.btn_ok).performClick());
        untilToast("充值申请提交成功，请耐心等待审核");
        // On success the confirm screen finishes.
        assertTrue(confirm.isFinishing());
        List<State.Record> pending = server.pendingRecharges();
        assertEquals(before + 1, pending.size());
        // setScale(2) without a rounding mode turns 500 into 500.00; it would throw if digits had
        // to be dropped.
        assertEquals("500.00", pending.get(pending.size() - 1).getMoney().setScale(2).toPlainString());

        ListView list = (ListView) balance.findViewById(R.id.list_ye);
        // The pending request shows on the balance list as a +500.00元 recharge row.
        until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值", text(row, R.id.tv_type));
        assertEquals("+500.00元", text(row, R.id.tv_je));
    }

    @Test
    public void rechargeWithoutPaymentMethodsAsksForOne() {
        loggedIn(newPhone());
        // The seed's properties are replaced by a copy without the PropertyID 9 entries. Per the
        // toast below, this leaves no payment method to pick.
        JSONArray props = server.seed().getJSONArray("properties"), others = new JSONArray();
        for (Object p : props) if (((JSONObject) p).getIntValue("PropertyID") != 9) others.add(p);
        server.seed().put("properties", others);
        try {
            // The confirm screen is opened directly with an amount of 100, skipping the amount
            // grid.
            ConfirmRechargeActivity_ confirm = open(ConfirmRechargeActivity_.intent(context()).money("100").get());
            settle();
            click(confirm, R.id.btn_qdzf);
            assertEquals("请选择支付方式", toast());
        } finally {
            // The original list is put back even if an assertion fails, so later tests that read
            // the seed get their payment methods.
            server.seed().put("properties", props);
        }
    }

    @Test
    public void withdrawTakesMoneyFromTheBalance() {
        String phone = newPhone();
        loggedIn(phone);
        server.setBalance(phone, "300");
        BalanceActivity_ balance = open(BalanceActivity_.class);
        until(() -> text(balance, R.id.tv_ye).equals("300.00"));
        WithdrawActivity_ withdraw = openWithdraw(balance);
        type(withdraw, R.id.et_money, "120");
        pick((AdapterView<?>) withdraw.findViewById(R.id.list_method), 0);
        type(withdraw, R.id.et_account, "wx_" + phone);
        click(withdraw, R.id.btn_tx);
        untilToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        // 300 − 120 leaves 180.00 on the server.
        assertEquals("180.00", server.member(phone).getBalance().setScale(2).toPlainString());

        ListView list = (ListView) balance.findViewById(R.id.list_ye);
        // The balance screen must then show both the new balance and one −120.00元 record.
        until(() -> text(balance, R.id.tv_ye).equals("180.00") && list.getAdapter().getCount() == 1);
        assertEquals("-120.00元", text(list.getAdapter().getView(0, null, list), R.id.tv_je));
    }

    @Test
    public void withdrawChecksAmountMethodAccountAndServerBalance() {
        String phone = newPhone();
        loggedIn(phone);
        server.setBalance(phone, "300");
        BalanceActivity_ balance = open(BalanceActivity_.class);
        until(() -> text(balance, R.id.tv_ye).equals("300.00"));
        WithdrawActivity_ withdraw = openWithdraw(balance);
        // The cases are checked in this order: no amount, zero, more than the shown 300 (300.01 is
        // one cent over), then a valid 100 with no method. The 100 stays in the field for the
        // steps after the loop.
        String[][] cases = {{"", "请输入提现金额"}, {"0", "请输入正确的提现金额"}, {"300.01", "提现金额不能大于余额"},
                {"100", "请选择提现方式"}};
        for (String[] c : cases) {
            type(withdraw, R.id.et_money, c[0]);
            click(withdraw, R.id.btn_tx);
            assertEquals(c[1], toast());
        }
        pick((AdapterView<?>) withdraw.findViewById(R.id.list_method), 2);
        click(withdraw, R.id.btn_tx);
        assertEquals("请输入收款账号", toast());

        // the balance shown is stale: the server refuses what it no longer holds
        server.setBalance(phone, "50");
        type(withdraw, R.id.et_account, "6222");
        click(withdraw, R.id.btn_tx);
        untilToast("余额不足");
        // A refusal keeps the withdraw screen open and the server balance at 50.00.
        assertFalse(withdraw.isFinishing());
        assertEquals("50.00", server.member(phone).getBalance().setScale(2).toPlainString());
    }

    private WithdrawActivity_ openWithdraw(BalanceActivity_ balance) {
        click(balance, R.id.tv_tx);
        WithdrawActivity_ withdraw = next(balance, WithdrawActivity_.class);
        // The withdraw screen must show the same balance text as the screen it was opened from.
        assertEquals(text(balance, R.id.tv_ye), text(withdraw, R.id.tv_ye));
        ListView methods = (ListView) withdraw.findViewById(R.id.list_method);
        // Three withdrawal methods must load before any test picks one.
        until(() -> methods.getAdapter().getCount() == 3);
        return withdraw;
    }

    private static String webData(Activity a) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) a.findViewById(R.id.wv_detail)).getLastLoadDataWithBaseURL();
        // Before any page is loaded, the last load is null. Returning "" makes the contains()
        // checks in the waits simply false.
        return d == null ? "" : d.data;
    }

    static void pick(AdapterView<?> list, int position) {
        // performItemClick is given a freshly made row view and uses the position as the id. It
        // returns true only when an item-click listener is set, so the assert fails on a list that
        // cannot be picked.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
    }

    /** Types into a LoginEditText (its EditText is its first child). */
    static void typeInto(View field, String text) {
        ((EditText) ((ViewGroup) field).getChildAt(0)).setText(text);
    }

    /** A drag up from the bottom of a refresh layout, as a finger pulls to load more. */
    static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        // Down at y=900 and up at y=100 is a drag of −800 px. The refresh layout acts on the up
        // event alone, with no move events needed, and loads more if its child cannot scroll
        // further down.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** A drag down from the top of a refresh layout, as a finger pulls to refresh. */
    private static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        // Down at y=100 and up at y=900 is +800 px, a pull to refresh when the child is at its
        // top.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
    }
}
