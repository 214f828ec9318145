/*
 * Tests the profile page and the logged-out home header, checking each row's target screen and
 * extras, and the paged community article list. Logged out, the rows in LOGIN_FIRST must all lead
 * to login, while the service row opens without it. Logged in, a table of rows drives one loop
 * that checks either the started screen or the order-list extras. The community test adds articles
 * to the server seed's faq array and restores it in a finally block, so other tests see the
 * original list.
 */
package com.britevik.xianjinkuaihuan.mainscreen;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.certification.NecessaryActivity_;
import com.britevik.xianjinkuaihuan.activity.friend.FriendActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;
import com.britevik.xianjinkuaihuan.activity.person.BalanceActivity_;
import com.britevik.xianjinkuaihuan.activity.person.BorrowListActivity_;
import com.britevik.xianjinkuaihuan.activity.person.ServiceActivity_;
import com.britevik.xianjinkuaihuan.activity.person.SettingActivity_;
import com.britevik.xianjinkuaihuan.activity.person.SuggestActivity_;
import com.britevik.xianjinkuaihuan.activity.person.UserInfoActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The profile page (PersonFragment), the logged-out home header and the community page. */
public class ProfileCommunityTest extends MainScreenTest {

    /**
     * Each of these profile rows must start LoginActivity_ when nobody is logged in.
     */
    private static final int[] LOGIN_FIRST = {R.id.login_Rela, R.id.line_ye, R.id.line_jcje, R.id.line_jrje,
            R.id.line_dsje, R.id.line_dhje, R.id.line_jbxx, R.id.law_Rela, R.id.rela_share, R.id.help_Rela};

    @Test
    public void loggedOutTheHomeAndProfileAskForLogin() {
        MainActivity_ main = main();
        View home = page(main, 0), person = page(main, 4);
        // line_wdl is the logged-out header and line_ydl the logged-in one; only the former shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_wdl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.line_ydl).getVisibility());
        for (int id : new int[]{R.id.btnRetry, R.id.line_jcje, R.id.line_jrje, R.id.line_ye}) {
            tap(home, id);
            started(main, LoginActivity_.class);
        }
        click(main, R.id.my);
        assertEquals("请点击登录", text(person, R.id.phone_TV));
        assertEquals(View.GONE, person.findViewById(R.id.name_TV).getVisibility());
        // Logged out, all three amounts read 0.00 and the version label reads 1.0.
        for (int id : new int[]{R.id.tv_ye, R.id.tv_jcje, R.id.tv_jrje}) assertEquals("0.00", text(person, id));
        assertEquals("当前版本号：1.0", text(person, R.id.banben_text));
        for (int id : LOGIN_FIRST) {
            tap(person, id);
            started(main, LoginActivity_.class);
        }
        // The service row is the exception that opens without login.
        tap(person, R.id.kf_Rela);
        started(main, ServiceActivity_.class);
    }

    @Test
    public void loggedInTheProfileShowsTheMemberAndEachRowOpensItsScreen() throws Exception {
        // A certified member who borrows 500 from a new lender, with the order paid out, so
        // JBalance is non-zero and tv_ye reads 500.00.
        String phone = newPhone(), token = loggedIn(phone);
        server.certify(phone);
        String lt = lender(newPhone(), "");
        receive(lt, apply(token, lt), 2);
        MainActivity_ main = main();
        View person = page(main, 4), home = page(main, 0);
        JSONObject info = call(token, "Member/MemberInfo").getJSONObject("data");
        assertEquals(phone, text(person, R.id.phone_TV));
        // The displayed name is the fixed prefix followed by the phone from index 7 onward.
        assertEquals("用户" + phone.substring(7), text(person, R.id.name_TV));
        assertEquals(View.VISIBLE, person.findViewById(R.id.iv_shiming).getVisibility());
        assertEquals("500.00", text(person, R.id.tv_ye));
        assertEquals(info.getString("JBalance"), text(person, R.id.tv_jrje));
        assertNotEquals("0.00", info.getString("JBalance"));
        assertEquals("0.00", text(person, R.id.tv_jcje));

        // Rows with three entries expect the given screen. Rows with four expect
        // BorrowListActivity_ with those loantype and status extras, where a status of -1 comes
        // from line_jcje and line_jrje and 2 from line_dsje and line_dhje.
        Object[][] rows = {{person, R.id.login_Rela, UserInfoActivity_.class}, {person, R.id.line_jbxx, UserInfoActivity_.class},
                {person, R.id.line_ye, BalanceActivity_.class}, {home, R.id.line_ye, BalanceActivity_.class},
                {person, R.id.law_Rela, NecessaryActivity_.class}, {person, R.id.rela_share, FriendActivity_.class},
                {person, R.id.help_Rela, SuggestActivity_.class}, {person, R.id.kf_Rela, ServiceActivity_.class},
                {person, R.id.set_Rela, SettingActivity_.class},
                {person, R.id.line_jcje, 0, -1}, {person, R.id.line_jrje, 1, -1}, {person, R.id.line_dsje, 0, 2},
                {person, R.id.line_dhje, 1, 2}, {home, R.id.line_jcje, 0, -1}, {home, R.id.line_jrje, 1, -1}};
        for (Object[] r : rows) {
            tap((View) r[0], (Integer) r[1]);
            // The row length selects the check; the -9 default makes a missing extra fail against
            // both 0/1 and -1/2.
            if (r.length == 3) {
                started(main, (Class<?>) r[2]);
            } else {
                Intent list = started(main, BorrowListActivity_.class);
                assertEquals(r[2], list.getIntExtra("loantype", -9));
                assertEquals(r[3], list.getIntExtra("status", -9));
            }
        }
        // The instructions row opens WebActivity_ with the Instructions page code as a
        // serializable extra.
        tap(person, R.id.sysm_Rela);
        assertEquals(WebActivity.PagePolicyCode.Instructions,
                started(main, WebActivity_.class).getSerializableExtra("pagePolicyCode"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void communityListsArticlesByPagesAndOpensOne() {
        // The seed array is edited in place, so its entries are copied first and restored in
        // finally, even if an assertion fails.
        JSONArray faq = server.seed().getJSONArray("faq");
        List<Object> before = new ArrayList<>(faq);
        try {
            // Eleven articles in category 15 make the first page hold 10, so the pull-up is needed
            // to reach article 11.
            for (int i = 1; i <= 11; i++) {
                faq.add(new JSONObject(true).fluentPut("ID", 900 + i).fluentPut("CategoryID", 15)
                        .fluentPut("Title", "文章" + i).fluentPut("Contents", "<p>正文" + i + "</p>").fluentPut("AddTime", "2018-04-01 09:00:00"));
            }
            // An entry in category 11 with only a title, added alongside the eleven articles.
            faq.add(new JSONObject(true).fluentPut("ID", 999).fluentPut("CategoryID", 11).fluentPut("Title", "问答"));
            MainActivity_ main = main();
            click(main, R.id.community);
            settle();
            View community = page(main, 3);
            ListView lv = (ListView) community.findViewById(R.id.listView);
            assertEquals(10, lv.getCount());
            // The same pull-up as the orders list: select the last row, then drag upward 300
            // pixels.
            lv.setSelection(9);
            settle();
            drag(community.findViewById(R.id.refresh), -300);
            List<String> titles = rows(lv, R.id.tv_communtiyTitle);
            assertEquals(13, titles.size());
            assertTrue(titles.containsAll(Arrays.asList("文章1", "文章11")));

            // Opening an article passes its Contents and Title to WebActivity_ as contentData and
            // title.
            lv.performItemClick(null, titles.indexOf("文章11"), 0);
            Intent article = started(main, WebActivity_.class);
            assertEquals("<p>正文11</p>", article.getStringExtra("contentData"));
            assertEquals("文章11", article.getStringExtra("title"));
        } finally {
            faq.clear();
            faq.addAll(before);
        }
    }
}
