/*
 * Robolectric tests of the friend screens, run against the server fixture. Each test makes fresh
 * members and sets up follows with server calls, then drives the activities by clicks and typing.
 * It waits on list counts, blank-view visibility and toasts. The tests expect a friend on the
 * friend list once both sides follow each other, while a one-way follow shows up on the other
 * member's new-friends screen. Child screens are reached through next(...), and backTo hands a
 * child's result to its parent by hand.
 */
package com.britevik.xianjinkuaihuan.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.britevik.xianjinkuaihuan.AppTest;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.friend.FriendActivity_;
import com.britevik.xianjinkuaihuan.activity.friend.NewFriendActivity_;
import com.britevik.xianjinkuaihuan.activity.friend.SearchFriendActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.britevik.xianjinkuaihuan.wallet.WalletTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend list, new friends (follow back), search and follow. */
@Config(qualifiers = "h1600dp")
public class FriendTest extends AppTest {

    @Test
    public void friendListShowsEmptyTextThenFriendsPaged() throws Exception {
        String phone = newPhone();
        String token = loggedIn(phone);
        MainActivity_ main = main();
        click(main, R.id.my);
        click(main, R.id.rela_share);
        FriendActivity_ friends = next(main, FriendActivity_.class);
        View blank = friends.findViewById(R.id.blankLayout);
        // Before any follow exists, the blank layout must show with its empty-list text.
        until(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals("您还没有好友，快去添加好友吧~", text(blank, R.id.tv_blank));

        // Eleven new members each follow this user and are followed back, giving eleven mutual
        // friends. That is one more than the ten rows the first load is expected to show, so a
        // second page holds exactly one.
        String myId = String.valueOf(server.member(phone).getId());
        for (int i = 0; i < 11; i++) {
            String other = newPhone();
            server.addMember(other, "123456", "友" + i);
            call(server.login(other), "Member/Friendfollow", "fuid", myId);
            call(token, "Member/Friendfollow", "fuid", String.valueOf(server.member(other).getId()));
        }
        ListView list = (ListView) friends.findViewById(R.id.list_hy);
        // The list is loaded again by clicking the blank view. The wait for ten rows, not eleven,
        // is what pins the first page at ten.
        blank.performClick();
        until(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, blank.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.tv_name).startsWith("友"));
        // Rows of existing friends keep their follow button hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_tjhy).getVisibility());
        // pullUp, from WalletTest, drags up past the refresh layout's threshold, which loads the
        // next page: 10 + 1 = 11 rows.
        pullUp(friends.findViewById(R.id.refresh));
        until(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void followingBackANewFriendAddsThemToTheList() throws Exception {
        String phone = newPhone(), other = newPhone();
        loggedIn(phone);
        server.addMember(other, "123456", "新朋友");
        // Only the other member follows, so this user's friend list stays blank until it follows
        // back.
        call(server.login(other), "Member/Friendfollow", "fuid", String.valueOf(server.member(phone).getId()));
        FriendActivity_ friends = open(FriendActivity_.class);
        ListView list = (ListView) friends.findViewById(R.id.list_hy);
        until(() -> friends.findViewById(R.id.blankLayout).getVisibility() == View.VISIBLE);

        click(friends, R.id.line_xdpy);
        NewFriendActivity_ news = next(friends, NewFriendActivity_.class);
        ListView requests = (ListView) news.findViewById(R.id.list_xhy);
        until(() -> requests.getAdapter().getCount() == 1);
        View row = requests.getAdapter().getView(0, null, requests);
        assertEquals("新朋友", text(row, R.id.tv_name));
        // The row's follow button follows the requester back. performClick returns true only if a
        // click listener ran.
        assertTrue(row.findViewById(R.id.tv_tjhy).performClick());
        untilToast("已成为好友");

        // backTo delivers the new-friends screen's result to FriendActivity, after which its list
        // is expected to hold the new friend.
        backTo(friends, news);
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("新朋友", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
    }

    @Test
    public void searchedMemberIsFollowedAndSeesMeUnderNewFriends() {
        String phone = newPhone(), other = newPhone();
        loggedIn(phone);
        server.addMember(other, "123456", "查找对象");
        FriendActivity_ friends = open(FriendActivity_.class);
        // Search is opened here from tv_sc. The last test reaches the same screen from line_tjhy.
        click(friends, R.id.tv_sc);
        SearchFriendActivity_ search = next(friends, SearchFriendActivity_.class);
        ListView found = (ListView) search.findViewById(R.id.list_hy);
        // The other member's phone number is the keyword and must match that member alone.
        type(search, R.id.et_sshy, other);
        click(search, R.id.tv_ss);
        until(() -> found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("查找对象", text(row, R.id.tv_name));
        assertTrue(row.findViewById(R.id.tv_tjhy).performClick());
        untilToast("好友申请已发送");

        // logInAs switches the app to the followed member, whose new-friends screen should list
        // this user.
        logInAs(other);
        FriendActivity_ theirs = open(FriendActivity_.class);
        click(theirs, R.id.line_xdpy);
        NewFriendActivity_ news = next(theirs, NewFriendActivity_.class);
        ListView requests = (ListView) news.findViewById(R.id.list_xhy);
        until(() -> requests.getAdapter().getCount() == 1);
        // This user's name is expected to be 用户 followed by phone.substring(7). For an 11-digit
        // number, that suffix is its last four digits.
        assertEquals("用户" + phone.substring(7), text(requests.getAdapter().getView(0, null, requests), R.id.tv_name));
    }

    @Test
    public void searchNeedsAKeywordShowsNoMatchAndRefusesAFollowTwice() {
        String phone = newPhone(), other = newPhone();
        loggedIn(phone);
        server.addMember(other, "123456", "重名测试" + other);
        FriendActivity_ friends = open(FriendActivity_.class);
        click(friends, R.id.line_tjhy);
        SearchFriendActivity_ search = next(friends, SearchFriendActivity_.class);
        // Searching with the box still empty is refused with a toast.
        click(search, R.id.tv_ss);
        assertEquals("关键词不能为空", toast());

        View blank = search.findViewById(R.id.blankLayout);
        // No member's name contains this keyword, so the blank view and its no-match text are
        // expected.
        type(search, R.id.et_sshy, "无此人" + other);
        click(search, R.id.tv_ss);
        until(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals("未查询到该用户的信息~", text(blank, R.id.tv_blank));

        ListView found = (ListView) search.findViewById(R.id.list_hy);
        // 测试 + other is only part of the name 重名测试 + other, so the search must match within names.
        // The wait also needs the blank view hidden again after the previous search showed it.
        type(search, R.id.et_sshy, "测试" + other);
        click(search, R.id.tv_ss);
        until(() -> found.getAdapter().getCount() == 1 && blank.getVisibility() == View.GONE);
        View row = found.getAdapter().getView(0, null, found);
        assertTrue(row.findViewById(R.id.tv_tjhy).performClick());
        untilToast("好友申请已发送");
        // A second follow of the same member must be refused with a different toast.
        assertTrue(row.findViewById(R.id.tv_tjhy).performClick());
        untilToast("您已添加过该好友");
    }

    /** The child screen finishes and FriendActivity gets its request-1000 result. */
    private static void backTo(Activity parent, Activity child) {
        child.finish();
        // receiveResult matches the child's start intent to the request code the parent used. It
        // then calls the parent's onActivityResult with the child's result code and data, which a
        // finish() in this test does not deliver by itself.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
