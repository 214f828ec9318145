/*
 * Drives the borrow screens through Robolectric and checks what reaches the server's loan list.
 * Tests either reach the borrowings page of MainActivity or open LoanActivity directly with a list
 * of amounts. They set amount, term, visibility and the policy tick with tap and pick, submit, and
 * wait with until for lastLoanOf to show the request. Negative tests leave out one required step,
 * read the toast and assert that no loan was stored. The coupon tests open CouponActivity from
 * LoanActivity's result request and hand its result back by hand.
 */
package com.britevik.xianjinkuaihuan.loan;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.britevik.stub.server.State;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.loan.LoanActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.CouponActivity_;
import com.britevik.xianjinkuaihuan.model.LoanTermModel;
import com.britevik.xianjinkuaihuan.utils.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for a loan: the borrowings page (MainActivity page 2) and LoanActivity. */
public class BorrowTest extends LoanAppTest {

    /** MainActivity with the member loaded, on the borrowings page; returns that page. */
    private View borrowingsPage() {
        MainActivity_ main = main();
        click(main, R.id.line_hqh);
        settle();
        // Checks that the switch to item 2 really happened before page 2 is read, so a wrong tab
        // fails here rather than on a missing view.
        assertEquals(2, ((NoScrollViewPager) main.findViewById(R.id.main_VP)).getCurrentItem());
        return page(main, 2);
    }

    @Test
    public void notPublicRequestReachesTheOneLenderNamed() {
        // The lender exists only on the server; the app stays logged in as the borrower.
        String me = borrower(), lender = lender("借款测试出借人" + newPhone());
        View page = borrowingsPage();
        tap(page, R.id.rela_jkje);
        // Row 1 of each picker gives 1000元 and, as the stored loan shows below, a 14-day term.
        pick(1);
        tap(page, R.id.rela_jkqx);
        pick(1);
        assertEquals("1000元", text(page, R.id.tv_jkje));
        assertEquals("34.00元", text(page, R.id.tv_fwf));
        // Row 1 of the visibility picker makes the request non-public, which is what makes the
        // apply button ask for a lender's name.
        tap(page, R.id.rela_public);
        pick(1);
        tap(page, R.id.policyWrapper);
        tap(page, R.id.btn_fb);
        // The typed name matches exactly one member, so the request goes straight through without
        // a chooser.
        answer(server.member(lender).getName());
        // Submitting is asynchronous, so the test waits for the loan to appear instead of
        // asserting at once.
        until(() -> lastLoanOf(me) != null);
        State.Loan l = lastLoanOf(me);
        assertEquals(server.member(lender).getId(), l.getLender());
        // compareTo is used instead of equals because BigDecimal equals would tell 1000 from
        // 1000.00.
        assertEquals(0, new BigDecimal("1000").compareTo(l.getMoney()));
        assertEquals(14, l.getDays());
        // 0 is the status a fresh request has before the lender acts; LendTest's accept turns it
        // into 2.
        assertEquals(0, l.getStatus());
    }

    @Test
    public void severalLendersOfTheNameOpenTheChooser() {
        String me = borrower(), name = "同名出借人" + newPhone();
        // Both names share the prefix, so answering with the prefix alone matches two members.
        lender(name + "甲");
        String second = lender(name + "乙");
        View page = borrowingsPage();
        tap(page, R.id.rela_public);
        pick(1);
        tap(page, R.id.policyWrapper);
        tap(page, R.id.btn_fb);
        answer(name);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_lender);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the member created second, as the lender id asserted below confirms; tapping
        // its tv_xzt button chooses it and sends the request.
        tap(list.getAdapter().getView(1, null, list), R.id.tv_xzt);
        until(() -> lastLoanOf(me) != null);
        assertEquals(server.member(second).getId(), lastLoanOf(me).getLender());
    }

    @Test
    public void publicRequestNamesNoLender() {
        String me = borrower();
        View page = borrowingsPage();
        // The page starts public with a 7-day term, so no name prompt follows and the stored loan
        // carries lender 0.
        assertEquals("公开", text(page, R.id.tv_public));
        tap(page, R.id.policyWrapper);
        tap(page, R.id.btn_fb);
        until(() -> lastLoanOf(me) != null);
        assertEquals(0, lastLoanOf(me).getLender());
        assertEquals(7, lastLoanOf(me).getDays());
    }

    @Test
    public void applyChecksPolicyAndLenderName() {
        String me = borrower();
        View page = borrowingsPage();
        // Before the policy is ticked the button only toasts and sends nothing.
        tap(page, R.id.btn_fb);
        assertEquals("请阅读并同意服务协议!", toast());
        tap(page, R.id.rela_public);
        pick(1);
        tap(page, R.id.policyWrapper);
        tap(page, R.id.btn_fb);
        // An empty name is refused without a server call, so its toast is there at once.
        answer("");
        assertEquals("请输入收货人姓名", toast());
        // An unknown name needs the server's answer, so its toast is awaited with untilToast.
        answer("无此出借人" + newPhone());
        untilToast("未找到该收货人");
        assertNull(lastLoanOf(me));
    }

    /**
     * Builds one LoanTermModel per amount, with only money set, and opens LoanActivity with them;
     * an amount of 0 counts as nothing chosen.
     */
    private LoanActivity_ loanActivity(int... amounts) {
        ArrayList<LoanTermModel> list = new ArrayList<>();
        for (int m : amounts) {
            LoanTermModel t = new LoanTermModel();
            t.setMoney(m);
            list.add(t);
        }
        LoanActivity_ a = open(LoanActivity_.intent(context()).amountModels(list).get());
        settle();
        return a;
    }

    /** CouponActivity as LoanActivity's coupon row opens it, with its list loaded; taps row 0. */
    private CouponActivity_ pickFirstCoupon(LoanActivity_ a, ShadowActivity.IntentForResult[] request) {
        tap(a.getWindow().getDecorView(), R.id.yhq_area);
        // Robolectric only records the start; request[0] keeps it so the caller can hand
        // CouponActivity's result back with receiveResult.
        request[0] = shadowOf(a).getNextStartedActivityForResult();
        CouponActivity_ c = open(request[0].intent);
        ListView list = (ListView) c.findViewById(R.id.coupon_LV);
        // Coupons load asynchronously; clicking row 0 before they arrive would click nothing.
        until(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        return c;
    }

    @Test
    public void loanActivityAppliesWithTermAndCoupon() throws Exception {
        String me = borrower();
        LoanActivity_ a = loanActivity(500, 1000);
        View root = a.getWindow().getDecorView();
        // With 500 and 1000 given, the screen starts at 1000元 and 7 days.
        assertEquals("1000元", text(root, R.id.txt_money));
        assertEquals("7天", text(root, R.id.txt_day));
        tap(root, R.id.day_area);
        // Row 1 of the term picker is 14 days, as the stored loan confirms.
        pick(1);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CouponActivity_ c = pickFirstCoupon(a, request);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // CouponActivity has finished with RESULT_OK, but LoanActivity sees the result only
        // through this explicit receiveResult.
        shadowOf(a).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        settle();
        assertEquals("优惠券:-20.0元", text(root, R.id.tb_yhq));
        // 1000 + applyfee 20 + userfee 14 + interest 9.21 - coupon 20
        assertEquals("1023.21元", text(root, R.id.total));
        tap(root, R.id.policyWrapper);
        tap(root, R.id.submitButton);
        until(() -> lastLoanOf(me) != null);
        assertEquals(14, lastLoanOf(me).getDays());
        assertEquals(0, new BigDecimal("1000").compareTo(lastLoanOf(me).getMoney()));
        JSONObject loan = call(server.tokenOf(me), "Loan/LoanDetail", "id", lastLoanOf(me).getId()).getJSONObject("dynamic");
        // The server's detail must agree with the screen: a coupon of 20.00 and a back amount of
        // 1023.21.
        assertEquals("20.00", loan.getString("CoMoney"));
        assertEquals("1023.21", loan.getString("BackM"));
        // The type 0 coupon list is empty afterwards, so the request used the coupon up.
        assertTrue(call(server.tokenOf(me), "Loan/CouponInfo", "type", 0).getJSONArray("list").isEmpty());
    }

    @Test
    public void couponAboveTheAmountIsRefused() {
        borrower();
        // Only 500 is offered, so the first coupon is above the amount; the row click toasts and
        // CouponActivity stays open.
        CouponActivity_ c = pickFirstCoupon(loanActivity(500), new ShadowActivity.IntentForResult[1]);
        assertEquals("该借款金额不足以使用该优惠券!", toast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void loanActivityChecksAmountTermAndPolicy() {
        String me = borrower();
        // Amount 0 counts as nothing chosen, so the submit stops at the amount and term check even
        // though the policy is ticked.
        LoanActivity_ a = loanActivity(0);
        tap(a.getWindow().getDecorView(), R.id.policyWrapper);
        tap(a.getWindow().getDecorView(), R.id.submitButton);
        assertEquals("请选择金额，周期!", toast());
        // A fresh screen with 1000 but without the policy tick stops at the policy check instead.
        tap(loanActivity(1000).getWindow().getDecorView(), R.id.submitButton);
        assertEquals("请查看并同意借款协议!", toast());
        settle();
        // Neither attempt reached the server.
        assertNull(lastLoanOf(me));
    }
}
