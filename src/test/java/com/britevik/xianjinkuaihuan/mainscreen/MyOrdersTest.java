/*
 * Tests the list of a member's own orders, reached from profile rows, and the detail screen of one
 * order. orders() builds three orders between one borrower and one lender and stores their tokens,
 * phones and ids in fields, so each test calls it first. myOrders logs a member in and opens the
 * list from a profile row. ids reads order ids through the list's adapter, for comparison against
 * the stored fields.
 */
package com.britevik.xianjinkuaihuan.mainscreen;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.BorrowListActivity_;
import com.britevik.xianjinkuaihuan.activity.person.CashOrderDetailActivity_;
import com.britevik.xianjinkuaihuan.model.BorrowModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (BorrowListActivity from the profile) and an order's detail (CashOrderDetailActivity). */
public class MyOrdersTest extends MainScreenTest {

    /**
     * These fields are set by orders() and are read only after it has run.
     */
    private String lender, borrower, lenderPhone, borrowerPhone;
    private int paid, asked, repaid;

    /** Three orders of a borrower with one lender: paid out, asked for, repaid. */
    private void orders() throws Exception {
        // Fresh phones on every call keep the members, and so the orders, separate between tests.
        lenderPhone = newPhone();
        borrowerPhone = newPhone();
        lender = lender(lenderPhone, "");
        borrower = borrower(borrowerPhone, "");
        paid = apply(borrower, lender);
        receive(lender, paid, 2);
        asked = apply(borrower, lender);
        repaid = apply(borrower, lender);
        receive(lender, repaid, 2);
        // The borrower needs a balance to repay. The amount due, backm, is read from the order and
        // sent back with the repayment.
        server.setBalance(borrowerPhone, "10000");
        String due = call(borrower, "Loan/MyApplyLoan", "loanid", repaid).getJSONObject("data").getString("backm");
        call(borrower, "Loan/RepaymentLoan", "recordid", repaid, "money", "500", "backm", due);
    }

    /** My orders, opened from this profile row of the member logged in. */
    private BorrowListActivity_ myOrders(String phone, int row) {
        logInAs(phone);
        MainActivity_ main = main();
        // Taps the given row on profile page 4; next returns the BorrowListActivity_ it started.
        tap(page(main, 4), row);
        return next(main, BorrowListActivity_.class);
    }

    private static BorrowModel order(BorrowListActivity_ a, int i) {
        return (BorrowModel) ((ListView) a.findViewById(R.id.list)).getAdapter().getItem(i);
    }

    private static List<Integer> ids(BorrowListActivity_ a) {
        List<Integer> out = new ArrayList<>();
        // The count comes from the ListView and each id from its adapter item.
        for (int i = 0; i < ((ListView) a.findViewById(R.id.list)).getCount(); i++) out.add(order(a, i).getID());
        return out;
    }

    @Test
    public void myBorrowingsCurrentAndSettledFilteredAndTheDetailOfOne() throws Exception {
        orders();
        BorrowListActivity_ list = myOrders(borrowerPhone, R.id.line_jrje);
        // The current list holds asked and paid with the newest first, and leaves out the repaid
        // order. The total shown must equal the member's JBalance.
        assertEquals(Arrays.asList(asked, paid), ids(list));
        assertEquals("当前待还金额(元)", text(list, R.id.tv_tip));
        String due = call(borrower, "Member/MemberInfo").getJSONObject("data").getString("JBalance");
        assertEquals(due, text(list, R.id.tv_dqdh));

        // The settled tab tv_yhq shows only repaid, and the current tab tv_dq brings back the two
        // orders.
        click(list, R.id.tv_yhq);
        settle();
        assertEquals(Collections.singletonList(repaid), ids(list));
        assertEquals("已还金额(元)", text(list, R.id.tv_tip));
        click(list, R.id.tv_dq);
        settle();
        assertEquals(2, ids(list).size());

        // The filter popup darkens its mask to 0x99000000 while it is open. Picking status 3 of
        // the seven closes it, clears the mask to 0 and leaves only paid.
        click(list, R.id.line_px);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View mask = popup.getContentView().findViewById(R.id.mask_layout);
        assertTrue(popup.isShowing());
        assertEquals(0x99000000, ((ColorDrawable) mask.getBackground()).getColor());
        ListView statuses = (ListView) popup.getContentView().findViewById(R.id.list_filtrate);
        assertEquals(7, statuses.getCount());
        statuses.performItemClick(null, 3, 0);
        settle();
        assertFalse(popup.isShowing());
        assertEquals(0, ((ColorDrawable) mask.getBackground()).getColor());
        assertEquals(Collections.singletonList(paid), ids(list));

        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // In the detail rows, value 1 is the order's loan number and the last value is its status.
        // The repay button shows for the borrower of a paid-out order.
        CashOrderDetailActivity_ detail = next(list, CashOrderDetailActivity_.class);
        ListView rows = (ListView) detail.findViewById(R.id.listView);
        List<String> values = rows(rows, R.id.tv_detail);
        assertEquals(order(list, 0).getLoanNo(), values.get(1));
        assertEquals("待收货", values.get(values.size() - 1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_qhk).getVisibility());
    }

    @Test
    public void onlyTheBorrowerOfAPaidOutOrderMayRepayIt() throws Exception {
        orders();
        // The lender's view, opened from line_jcje, lists the same two orders. Row 1 (paid) hides
        // repay but shows the contract button; row 0 (pending) hides both.
        BorrowListActivity_ list = myOrders(lenderPhone, R.id.line_jcje);
        assertEquals(Arrays.asList(asked, paid), ids(list));
        assertEquals("当前应收金额(元)", text(list, R.id.tv_tip));
        ListView lv = (ListView) list.findViewById(R.id.list);
        lv.performItemClick(null, 1, 0);
        CashOrderDetailActivity_ lent = next(list, CashOrderDetailActivity_.class);
        assertEquals(View.GONE, lent.findViewById(R.id.btn_qhk).getVisibility());
        assertEquals(View.VISIBLE, lent.findViewById(R.id.btn_ckht).getVisibility());
        lv.performItemClick(null, 0, 0);
        CashOrderDetailActivity_ audit = next(list, CashOrderDetailActivity_.class);
        assertEquals(View.GONE, audit.findViewById(R.id.btn_qhk).getVisibility());
        assertEquals(View.GONE, audit.findViewById(R.id.btn_ckht).getVisibility());
    }
}
