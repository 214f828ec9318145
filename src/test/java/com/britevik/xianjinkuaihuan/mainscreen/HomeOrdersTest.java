/*
 * Checks that the home page's balance header matches the profile page, and drives the home page's
 * two order lists using data created on the test server. Each test builds members and orders
 * through the MainScreenTest helpers, logs one lender in, and opens MainActivity_. It then reads
 * list rows through the adapters with orders, list and row. orders has to run before list or row,
 * because its tab click and settle are what bring the pager's child fragment into being.
 */
package com.britevik.xianjinkuaihuan.mainscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.loan.BorrowerInfoActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.LendActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.RepaymentActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.model.IOUOrderModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page (KuaiHuanMainFragment): balances and the two order lists (IOUOrderFragment). */
public class HomeOrdersTest extends MainScreenTest {

    /** The list page of tab 0 (回收, offers) or 1 (好友借款, friends' orders), shown. */
    private static View orders(MainActivity_ main, int tab) {
        // The tab strip is on home page 0, and clicking child number tab selects that pager page.
        // settle lets the child fragment attach before it is looked up.
        ViewGroup tabs = (ViewGroup) page(main, 0).findViewById(R.id.mTabs);
        tabs.getChildAt(tab).performClick();
        settle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>".
        // Without the earlier click the fragment may not exist, and getView would be called on
        // null.
        return fragment(main, 0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + tab).getView();
    }

    private static ListView list(View orders) {
        return (ListView) orders.findViewById(R.id.listView);
    }

    /**
     * The cast assumes each adapter item is an IOUOrderModel; the offers list and the friends list
     * are both read this way.
     */
    private static IOUOrderModel row(View orders, int i) {
        return (IOUOrderModel) list(orders).getAdapter().getItem(i);
    }

    @Test
    public void balancesOrdersAndRowsOpeningTheirScreens() throws Exception {
        // substring(7) drops the first seven characters of each phone, so the lender and borrower
        // names differ from one run to the next.
        String l = newPhone(), b = newPhone();
        String lt = lender(l, "出借" + l.substring(7)), bt = borrower(b, "借款" + b.substring(7));
        // Two orders go from the same borrower to the same lender. Only paid is paid out (status
        // 2); asked stays pending.
        int paid = apply(bt, lt), asked = apply(bt, lt);
        receive(lt, paid, 2);
        // The service money is Applyfee plus Userfee for 500 over 7 days, so fees of 10 and 5
        // would post 15 as servicemoney with the offer.
        JSONObject fee = call(null, "Loan/LoanMoneyInfo", "money", "500", "days", 7).getJSONObject("data");
        BigDecimal service = new BigDecimal(fee.getString("Applyfee")).add(new BigDecimal(fee.getString("Userfee")));
        String offer = call(lt, "Loan/ProductLoan", "money", "500", "day", 7, "servicemoney", service).getString("data");
        logInAs(l);
        MainActivity_ main = main();

        View home = page(main, 0), person = page(main, 4);
        // This is non-zero because paid was paid out, so the three equalities below compare real
        // amounts rather than matching zeros.
        assertNotEquals("0.00", text(person, R.id.tv_jcje));
        assertEquals(text(person, R.id.tv_ye), text(home, R.id.tv_zhye));
        assertEquals(text(person, R.id.tv_jcje), text(home, R.id.tv_jc));
        assertEquals(text(person, R.id.tv_jrje), text(home, R.id.tv_jr));

        View offers = orders(main, 0);
        // The offers list can also hold other lenders' offers, so the row is found by this
        // lender's name rather than by position.
        int mine = rows(list(offers), R.id.tv_buyer).indexOf("出借" + l.substring(7));
        assertEquals(offer, row(offers, mine).getID());
        list(offers).performItemClick(null, mine, 0);
        assertEquals(offer, started(main, LendActivity_.class).getStringExtra("ID"));

        View friends = orders(main, 1);
        // Newest first: the pending order asked is row 0 and the paid-out order paid is row 1, as
        // the two clicks below rely on.
        assertEquals(Arrays.asList("待卖出", "待发货"), rows(list(friends), R.id.tv_order_status));
        list(friends).performItemClick(null, 1, 0);
        assertEquals(paid, started(main, RepaymentActivity_.class).getIntExtra("loanid", 0));
        list(friends).performItemClick(null, 0, 0);
        Intent review = started(main, BorrowerInfoActivity_.class);
        assertEquals(String.valueOf(asked), review.getStringExtra("ID"));
        assertEquals(uid(bt), review.getStringExtra("MemberID"));
        // The order is rejected on the server with status 5 before RESULT_OK is handed back. The
        // reload that the result triggers then shows the rejected status in row 0.
        receive(lt, asked, 5);
        shadowOf(main).receiveResult(review, Activity.RESULT_OK, null);
        settle();
        assertEquals("已拒绝", rows(list(friends), R.id.tv_order_status).get(0));
    }

    @Test
    public void searchByPhoneAndTheStatusSheetFilterTheOrders() throws Exception {
        String l = newPhone(), b1 = newPhone(), b2 = newPhone();
        String lt = lender(l, ""), bt1 = borrower(b1, "甲" + b1.substring(7)), bt2 = borrower(b2, "乙" + b2.substring(7));
        // Only b1's order is paid out and b2's stays pending, so the status filter later leaves b1
        // alone.
        receive(lt, apply(bt1, lt), 2);
        apply(bt2, lt);
        logInAs(l);
        MainActivity_ main = main();
        View friends = orders(main, 1);
        assertEquals(2, list(friends).getCount());

        // Searching with an empty box only toasts the hint and keeps both rows.
        tap(friends, R.id.tv_ss);
        assertEquals("请输入姓名或手机号", toast());
        ((EditText) friends.findViewById(R.id.ed_ss)).setText(b2);
        // Searching by b2's full phone narrows the list to b2's single row, checked by name.
        tap(friends, R.id.tv_ss);
        settle();
        assertEquals(Collections.singletonList("乙" + b2.substring(7)), rows(list(friends), R.id.tv_buyer));

        ((EditText) friends.findViewById(R.id.ed_ss)).setText("");
        // The status sheet lists five choices. Item 3 becomes the tv_sx label and keeps only the
        // paid-out order of b1.
        tap(friends, R.id.tv_sx);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, sheet.getListView().getCount());
        shadowOf(sheet).clickOnItem(3);
        settle();
        assertEquals("待收货", text(friends, R.id.tv_sx));
        assertEquals(Collections.singletonList("甲" + b1.substring(7)), rows(list(friends), R.id.tv_buyer));
    }

    /**
     * A fixed screen size keeps the list's visible rows and the drag coordinates the same on every
     * run.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void pullUpLoadsTheNextPagePullDownReloadsWithTheHeader() throws Exception {
        String l = newPhone(), lt = lender(l, ""), bt = borrower(newPhone(), "");
        // Eleven orders against a first page of ten: the first load shows 10, and the pull-up
        // brings in the 11th.
        for (int i = 0; i < 11; i++) apply(bt, lt);
        logInAs(l);
        MainActivity_ main = main();
        View friends = orders(main, 1), home = page(main, 0);
        ListView lv = list(friends);
        assertEquals(10, lv.getCount());
        // Scrolling to the last row puts the list at its bottom, so the upward drag loads more
        // instead of refreshing.
        lv.setSelection(9);
        settle();
        // A dy of -300 starts at y 400 and ends at 100, which is a drag upward.
        drag(friends.findViewById(R.id.refresh), -300);
        assertEquals(11, lv.getCount());

        // Tapping the search box hides the balance header rela_jeInfo, and the pull-down refresh
        // below shows it again.
        tap(friends, R.id.ed_ss);
        assertEquals(View.GONE, home.findViewById(R.id.rela_jeInfo).getVisibility());
        // This order is created after the list has loaded. The refresh must reset to a first page
        // of 10 with this order on top.
        int newest = apply(bt, lt);
        lv.setSelection(0);
        settle();
        drag(friends.findViewById(R.id.refresh), 300);
        assertEquals(10, lv.getCount());
        assertEquals(String.valueOf(newest), row(friends, 0).getID());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rela_jeInfo).getVisibility());
    }
}
