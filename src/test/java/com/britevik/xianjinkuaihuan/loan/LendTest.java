/*
 * Covers the lender's side of the loan screens and a borrower's application to an offer. Lenders
 * and offers are set up directly on the server with LoanAppTest's lender and offerOf. The app is
 * then driven through MainActivity's loan page, the home order lists, LendActivity,
 * ProductListActivity and BorrowerInfoActivity. Results are read back from the server: offersOf
 * for posted offers, loan and lastLoanOf for requests, and money for balances. Several tests
 * change a member's lending flag, certification or balance between taps to reach each refusal in
 * turn.
 */
package com.britevik.xianjinkuaihuan.loan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.loan.BorrowerInfoActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.LendActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.ProductListActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.utils.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lending: posting an offer, applying to one, a lender's offers, and the lender's review of a request. */
public class LendTest extends LoanAppTest {

    private static View loanPage(MainActivity_ main) {
        click(main, R.id.loan);
        settle();
        // Clicking R.id.loan must put the pager on item 1 before page 1 is read.
        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.main_VP)).getCurrentItem());
        return page(main, 1);
    }

    private static JSONArray offersOf(String phone) throws Exception {
        // Called with a null token; the member is chosen by the loanid parameter, which holds his
        // numeric id, and the offers come from dynamic.List.
        return post(null, "Loan/MyLoanList", "type", 0, "loanid", id(phone)).getJSONObject("dynamic").getJSONArray("List");
    }

    @Test
    public void lenderPostsAnOfferAndGoesHome() throws Exception {
        String me = newPhone();
        loggedIn(me);
        // The lending flag must be set for the post to be accepted;
        // postChecksPolicyAndThePermission shows the refusal without it.
        server.setLender(me, true);
        MainActivity_ main = main();
        View page = loanPage(main);
        tap(page, R.id.rela_jkje);
        // Row 2 of the amount picker and of the term picker give the 2000.00 and 21 days stored
        // below.
        pick(2);
        tap(page, R.id.rela_jkqx);
        pick(2);
        assertEquals("82.00元", text(page, R.id.tv_fwf));
        tap(page, R.id.rela_sfgk);
        // Row 1 of this picker is stored as IsXJ 1.
        pick(1);
        ((EditText) page.findViewById(R.id.et_bcsm)).setText("九成新");
        tap(page, R.id.policyWrapper);
        tap(page, R.id.btn_fb);
        // Posting is asynchronous; the success dialog appears only once the server has answered.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_success) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        tap(done.findViewById(R.id.iv_success).getRootView(), R.id.iv_success);
        // Closing the success dialog sends the main pager back to item 0.
        assertEquals(0, ((NoScrollViewPager) main.findViewById(R.id.main_VP)).getCurrentItem());
        JSONObject offer = offersOf(me).getJSONObject(0);
        assertEquals("2000.00", offer.getString("Money"));
        assertEquals("21", offer.getString("Day"));
        assertEquals(1, offer.getIntValue("IsXJ"));
        assertEquals("九成新", offer.getString("Remark"));
    }

    @Test
    public void postChecksPolicyAndThePermission() throws Exception {
        String me = newPhone();
        loggedIn(me);
        server.setLender(me, true);
        View page = loanPage(main());
        tap(page, R.id.btn_fb);
        assertEquals("请阅读并同意服务协议!", toast());
        // The flag is withdrawn on the server after the page loaded, so this refusal comes from
        // the server at submit time, once the policy check has passed.
        server.setLender(me, false);
        tap(page, R.id.policyWrapper);
        tap(page, R.id.btn_fb);
        untilToast("您的账号暂未开通出借权限");
        assertTrue(offersOf(me).isEmpty());
    }

    @Test
    public void borrowerAppliesToAnOfferFromTheHomeList() throws Exception {
        String lender = lender("回收人" + newPhone());
        offerOf(lender);
        String me = borrower();
        MainActivity_ main = main();
        // Tab 0 is searched with the lender's phone, so only this lender's single offer is listed.
        ListView list = homeList(main, 0, lender);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        LendActivity_ lend = next(main, LendActivity_.class);
        View root = lend.getWindow().getDecorView();
        // Amount and service cost are the 1000 and 27 that offerOf posted.
        assertEquals("1000.00元", text(root, R.id.tv_jkje));
        assertEquals("27.00元", text(root, R.id.tv_fwf));
        assertEquals(server.member(lender).getName(), text(root, R.id.tv_lend_name));
        tap(root, R.id.policyWrapper);
        tap(root, R.id.btn_mssq);
        until(() -> lastLoanOf(me) != null);
        assertEquals(server.member(lender).getId(), lastLoanOf(me).getLender());
        assertEquals(0, lastLoanOf(me).getStatus());
        View done = ShadowDialog.getLatestDialog().findViewById(R.id.iv_success);
        tap(done.getRootView(), R.id.iv_success);
        // Closing the success dialog finishes LendActivity with RESULT_OK for the screen that
        // opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(lend).getResultCode());
        assertTrue(lend.isFinishing());
    }

    private LendActivity_ lend(String offer) {
        LendActivity_ a = open(LendActivity_.intent(context()).ID(offer).isProductIn(false).get());
        settle();
        return a;
    }

    @Test
    public void applyToAnOfferChecksPolicyOwnerAndCertification() throws Exception {
        String me = newPhone();
        loggedIn(me);
        server.setLender(me, true);
        // The same member posts the offer and applies to it, and is not certified yet.
        View root = lend(offerOf(me)).getWindow().getDecorView();
        // The checks come in order: policy tick, then certification, then own offer; each step
        // below clears one to reach the next.
        tap(root, R.id.btn_mssq);
        assertEquals("请阅读并同意借款协议!", toast());
        tap(root, R.id.policyWrapper);
        tap(root, R.id.btn_mssq);
        untilToast("请先完成必备认证");
        server.certify(me);
        tap(root, R.id.btn_mssq);
        untilToast("不能申请自己发布的回收");
        assertNull(lastLoanOf(me));
    }

    @Test
    public void allOffersOfTheLenderOpenFromTheDetail() throws Exception {
        String lender = lender("多回收" + newPhone());
        // Two offers by one lender, so the all-offers list must show both.
        String first = offerOf(lender), second = offerOf(lender);
        borrower();
        LendActivity_ lend = lend(first);
        tap(lend.getWindow().getDecorView(), R.id.tv_qbcp);
        ProductListActivity_ all = next(lend, ProductListActivity_.class);
        View root = all.getWindow().getDecorView();
        ListView list = (ListView) root.findViewById(R.id.list_product);
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals(server.member(lender).getName(), text(root, R.id.tv_lend_name));
        // Row 0 opens the offer posted second, so the list shows the newest first.
        list.performItemClick(null, 0, 0);
        LendActivity_ newest = next(all, LendActivity_.class);
        assertEquals(second, newest.getIntent().getStringExtra("ID"));
        // A detail opened from the product list hides its all-offers link.
        assertEquals(View.GONE, newest.findViewById(R.id.tv_qbcp).getVisibility());
    }

    @Test
    public void lenderAcceptsARequestFromTheHomeListAndPaysOut() throws Exception {
        String lender = lender("审核人" + newPhone()), borrower = newPhone();
        // The borrower exists only on the server with a name; the app will be logged in as the
        // lender.
        server.addMember(borrower, "123456", "申请人" + borrower.substring(7));
        server.certify(borrower);
        // A 1000, 7-day request left unpaid, so the lender has something to review.
        int id = loanOf(borrower, lender, false);
        logInAs(lender);
        MainActivity_ main = main();
        // Tab 1 lists friends' loans; no search key is needed.
        ListView list = homeList(main, 1, null);
        list.performItemClick(null, 0, 0);
        BorrowerInfoActivity_ review = next(main, BorrowerInfoActivity_.class);
        View root = review.getWindow().getDecorView();
        // The accept button turns visible only once the request has loaded.
        until(() -> root.findViewById(R.id.btn_ty).getVisibility() == View.VISIBLE);
        tap(root, R.id.btn_ty);
        // Accepting sets status 2 and pays out: the lender goes from 10000 to 9000 and the
        // borrower receives 1000.
        until(() -> loan(id).getStatus() == 2);
        assertEquals("放款成功", toast());
        money("1000", borrower);
        money("9000", lender);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertTrue(review.isFinishing());
    }

    private BorrowerInfoActivity_ review(int id) {
        BorrowerInfoActivity_ a = open(BorrowerInfoActivity_.intent(context()).ID(String.valueOf(id)).get());
        // btn_jj turning visible marks the request as loaded; a tap before that would hit a hidden
        // button.
        until(() -> a.findViewById(R.id.btn_jj).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void rejectMovesNoMoneyAndAPayOutNeedsTheBalance() throws Exception {
        String lender = lender("拒绝人" + newPhone()), borrower = borrower();
        // Two requests to the same lender: one to reject, one that the balance will not cover.
        int rejected = loanOf(borrower, lender, false), shortOf = loanOf(borrower, lender, false);
        logInAs(lender);
        tap(review(rejected).getWindow().getDecorView(), R.id.btn_jj);
        // Rejecting sets status 5.
        until(() -> loan(rejected).getStatus() == 5);
        // 999 is one short of the 1000 requested, so accepting the second request must be refused.
        server.setBalance(lender, "999");
        BorrowerInfoActivity_ a = review(shortOf);
        tap(a.getWindow().getDecorView(), R.id.btn_ty);
        untilToast("余额不足，请先充值");
        // Nothing moved: the status stays 0, the lender keeps 999 and the borrower 0, so the
        // rejection paid nothing either.
        assertEquals(0, loan(shortOf).getStatus());
        money("999", lender);
        money("0", borrower);
        assertFalse(a.isFinishing());
    }
}
