/*
 * Tests paying back, renewing and cancelling loans, mostly starting from a 1000, 7-day request
 * that loanOf has already paid out. The borrower reaches RepaymentActivity through an IOU centre
 * row or directly with repayment, and the lender reaches it through the home list. After each step
 * the server's loan status and the members' balances are checked. Renewal runs RepaymentActivity,
 * RenewActivity and then RepaymentRechargeActivity, and it takes effect only after
 * confirmRenewPay. One test shifts the server clock and shifts it back in finally.
 */
package com.britevik.xianjinkuaihuan.loan;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.IOUCentreActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.RenewActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.RepaymentActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.RepaymentRechargeActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.CashOrderDetailActivity_;
import com.britevik.xianjinkuaihuan.model.RepayModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying back and renewing a lent loan, and the IOU centre's orders. */
public class RepayTest extends LoanAppTest {

    private IOUCentreActivity_ centre() {
        IOUCentreActivity_ c = open(IOUCentreActivity_.class);
        ListView list = (ListView) c.findViewById(R.id.listView);
        // The adapter is set only when the orders arrive, hence the null check before counting.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return c;
    }

    /** Row i of the IOU centre's list, bound as the list shows it. */
    private static View row(IOUCentreActivity_ c, int i) {
        ListView list = (ListView) c.findViewById(R.id.listView);
        // A fresh view is bound on every call, so callers call row again after a change instead of
        // keeping an old one.
        return list.getAdapter().getView(i, null, list);
    }

    private RepaymentActivity_ repayment(int id) {
        // Opens by loan id with a yearly rate of 24.00 and waits until the total is filled in,
        // which marks the loan as loaded.
        RepaymentActivity_ a = open(RepaymentActivity_.intent(context()).loanid(id).yearRate("24.00").get());
        until(() -> !text(a.getWindow().getDecorView(), R.id.tv_total).isEmpty());
        return a;
    }

    @Test
    public void borrowerRepaysFromTheIouCentre() throws Exception {
        String lender = lender("还款出借人" + newPhone()), me = borrower();
        // Paid out, so the lender now holds 9000.
        int id = loanOf(me, lender, true);
        // 1100 covers the 1031.60 total with 68.40 to spare.
        server.setBalance(me, "1100");
        IOUCentreActivity_ c = centre();
        View row = row(c, 0);
        assertEquals("还款", text(row, R.id.cancelBN));
        tap(row, R.id.cancelBN);
        RepaymentActivity_ pay = next(c, RepaymentActivity_.class);
        View root = pay.getWindow().getDecorView();
        // 1031.60 is the 1000 plus 31.60 of fees for the 7-day term; the test waits for it before
        // paying.
        until(() -> text(root, R.id.tv_total).equals("1031.60元"));
        tap(root, R.id.btn_hk);
        until(() -> loan(id).getStatus() == 3);
        // Borrower: 1100 − 1031.60 = 68.40; lender: 9000 + 1031.60 = 10031.60.
        money("68.40", me);
        money("10031.60", lender);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void overdueAddsTheFineAndAShortBalanceIsRefused() throws Exception {
        String lender = lender("逾期出借人" + newPhone()), me = borrower();
        int id = loanOf(me, lender, true);
        // 1040 is below the 1051.60 due once the loan is late, so the payment must be refused.
        server.setBalance(me, "1040");
        server.shiftClockDays(10);
        try {
            RepaymentActivity_ pay = repayment(id);
            // 4 days late at 5.00 a day
            assertEquals("1051.60元", text(pay.getWindow().getDecorView(), R.id.tv_total));
            tap(pay.getWindow().getDecorView(), R.id.btn_hk);
            untilToast("余额不足，请先充值");
            // The status stays 2, the paid-out state, and the balance is untouched.
            assertEquals(2, loan(id).getStatus());
            money("1040", me);
            assertFalse(pay.isFinishing());
        } finally {
            // The clock is shared server state; without shifting it back, later tests would run 10
            // days ahead.
            server.shiftClockDays(-10);
        }
    }

    @Test
    public void lenderConfirmsTheRepaymentFromTheHomeRow() throws Exception {
        String lender = lender("确认出借人" + newPhone()), borrower = newPhone();
        server.addMember(borrower, "123456", "");
        server.certify(borrower);
        int id = loanOf(borrower, lender, true);
        logInAs(lender);
        MainActivity_ main = main();
        homeList(main, 1, null).performItemClick(null, 0, 0);
        View root = next(main, RepaymentActivity_.class).getWindow().getDecorView();
        until(() -> text(root, R.id.tv_total).equals("1031.60元"));
        // On the lender's side the same button confirms receipt instead of paying.
        tap(root, R.id.btn_hk);
        until(() -> loan(id).getStatus() == 3);
        assertEquals("已确认收到还款", toast());
        // Confirming moves no money: both balances stay where the payout left them.
        money("9000", lender);
        money("1000", borrower);
    }

    @Test
    public void renewalMovesTheDueDateOnceItsTransferIsConfirmed() throws Exception {
        String lender = lender("续期出借人" + newPhone()), me = borrower();
        int id = loanOf(me, lender, true);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long due = f.parse(loan(id).getBackTime()).getTime();
        RepaymentActivity_ pay = repayment(id);
        tap(pay.getWindow().getDecorView(), R.id.btn_xq);
        RenewActivity_ renew = next(pay, RenewActivity_.class);
        View root = renew.getWindow().getDecorView();
        assertEquals("7天", text(root, R.id.tv_tqbqx));
        tap(root, R.id.rela_tqbqx);
        // Row 1 of the renewal term picker adds 14 days at a cost of 28.00.
        pick(1);
        assertEquals("28.00元", text(root, R.id.tv_tqbjg));
        // The new due date shown is the old one plus 14 days of 86400000 ms.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due + 14 * 86400000L), text(root, R.id.tv_tqbdqr));
        tap(root, R.id.policyWrapper);
        tap(root, R.id.btn_jgt);
        RepaymentRechargeActivity_ transfer = next(renew, RepaymentRechargeActivity_.class);
        // The transfer asks for 31.60 + 28.00 = 59.60.
        View t = transfer.getWindow().getDecorView();
        // the fees of the current term (20 + 7 + 4.60) and the renewal's service cost
        assertEquals("59.60元", text(t, R.id.tv_money));
        ((ListView) t.findViewById(R.id.list_method)).performItemClick(null, 0, 0);
        ((EditText) t.findViewById(R.id.et_remark)).setText("续期" + me);
        // Both a payment method (row 0) and a remark must be given;
        // renewalChecksPolicyMethodAndRemark shows the refusal when either is missing.
        tap(t, R.id.btn_zf);
        // Submitting only files the transfer for review and closes all three screens.
        untilToast("续期付款已提交，请等待审核");
        assertTrue(transfer.isFinishing() && renew.isFinishing() && pay.isFinishing());
        // The term stays 7 days until the transfer is confirmed.
        assertEquals(7, loan(id).getDays());
        server.confirmRenewPay(((RepayModel) transfer.getIntent().getSerializableExtra("repayModel")).getRenewid());
        // Confirmation adds the 14 days: the term goes from 7 to 21 and the due date moves by the
        // same 14 days.
        assertEquals(21, loan(id).getDays());
        assertEquals(due + 14 * 86400000L, f.parse(loan(id).getBackTime()).getTime());
    }

    @Test
    public void renewalChecksPolicyMethodAndRemark() throws Exception {
        String lender = lender("续期检查" + newPhone()), me = borrower();
        int id = loanOf(me, lender, true);
        RepaymentActivity_ pay = repayment(id);
        tap(pay.getWindow().getDecorView(), R.id.btn_xq);
        RenewActivity_ renew = next(pay, RenewActivity_.class);
        tap(renew.getWindow().getDecorView(), R.id.btn_jgt);
        assertEquals("请阅读并同意服务协议!", toast());
        tap(renew.getWindow().getDecorView(), R.id.policyWrapper);
        tap(renew.getWindow().getDecorView(), R.id.btn_jgt);
        RepaymentRechargeActivity_ transfer = next(renew, RepaymentRechargeActivity_.class);
        View t = transfer.getWindow().getDecorView();
        // No payment method chosen yet.
        tap(t, R.id.btn_zf);
        assertEquals("请选择支付方式", toast());
        ((ListView) t.findViewById(R.id.list_method)).performItemClick(null, 1, 1);
        // Method row 1 is now picked, but no remark has been typed.
        tap(t, R.id.btn_zf);
        untilToast("请输入转账备注");
        assertFalse(transfer.isFinishing());
        // No renewal was recorded.
        assertEquals(0, loan(id).getRenewCount());
    }

    @Test
    public void borrowerCancelsAnOrderUnderReview() throws Exception {
        String lender = lender("取消出借人" + newPhone()), me = borrower();
        // Left unpaid, so the order is still under review and can be cancelled.
        int id = loanOf(me, lender, false);
        IOUCentreActivity_ c = centre();
        assertEquals("购买中", text(row(c, 0), R.id.statusTV));
        tap(row(c, 0), R.id.cancelBN);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog cancels the order, which is stored as status 4.
        until(() -> loan(id).getStatus() == 4);
        // The list reloads asynchronously, so the row is rebuilt on every poll until it shows the
        // new status.
        until(() -> text(row(c, 0), R.id.statusTV).equals("已取消"));
        // A cancelled order no longer offers the cancel button.
        assertEquals(View.GONE, row(c, 0).findViewById(R.id.cancelBN).getVisibility());
    }

    @Test
    public void orderOpensItsContractAndItsDetail() throws Exception {
        String lender = lender("合同出借人" + newPhone()), me = borrower();
        int id = loanOf(me, lender, true);
        IOUCentreActivity_ c = centre();
        tap(row(c, 0), R.id.contractBN);
        WebActivity_ web = next(c, WebActivity_.class);
        // The contract reaches the WebView through loadDataWithBaseURL, so the test waits until
        // that call has happened.
        until(() -> shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("借款合同 JK" + id));
        tap(row(c, 0), R.id.lookBN);
        CashOrderDetailActivity_ detail = next(c, CashOrderDetailActivity_.class);
        ListView rows = (ListView) detail.findViewById(R.id.listView);
        // Row 1 of the detail list shows the order number, JK followed by the loan id, the same
        // number the contract carries.
        assertEquals("JK" + id, text(rows.getAdapter().getView(1, null, rows), R.id.tv_detail));
    }
}
