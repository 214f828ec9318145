/*
 * Shows the user's friend list one page at a time. initView binds FriendAdapter over
 * friendModelList, wires pull-to-refresh and load-more to getMyFriendInfo, and starts the first
 * refresh. Refresh resets pageIndex to 1 and load-more raises it before the request; on success,
 * page 1 clears the shared list and later pages append to it. Returning from the new-friend or
 * search screens under request code 1000 reloads from page 1, so follows made there appear.
 */
package com.britevik.xianjinkuaihuan.activity.friend;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.FriendAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.FriendModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 好友列表
* */


@EActivity(R.layout.activity_friend)
public class FriendActivity extends BaseActivity {

    @ViewById
    View blankLayout;

    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ListView list_hy;
    @ViewById
    TwinklingRefreshLayout refresh;
    /**
     * Backing list handed to the adapter; getMyFriendInfo changes it in place and then notifies
     * the adapter, so it must stay the same list object.
     */
    List<FriendModel> friendModelList = new ArrayList<>();

    FriendAdapter friendAdapter;
    /**
     * Retry handler given to BlankViewDisplay; it goes back through onRefresh, so a retry always
     * reloads from page 1.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refresh.startRefresh();
        }
    };
    @AfterViews
    void initView() {
        mToolbarTitleTV.setText("好友");
        // The row-button callback is empty, so the button in each row does nothing on this screen.
        friendAdapter = new FriendAdapter(this, friendModelList, R.layout.item_hy, new FriendAdapter.BtnClicklistener() {
            @Override
            public void Click(FriendModel friendModel) {
            }
        });
        list_hy.setAdapter(friendAdapter);
        // pageIndex and pageSize are inherited; after a first load and two load-mores pageIndex is
        // 3, and a pull sets it back to 1.
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex++;
                getMyFriendInfo();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getMyFriendInfo();
            }
        });
        // Starts the first load through onRefresh rather than calling getMyFriendInfo directly, so
        // pageIndex is set to 1 before the request.
        refresh.startRefresh();
    }
    /**
     * Runs whenever a screen opened with request code 1000 returns, whatever result it sets, and
     * reloads from page 1.
     */
    @OnActivityResult(1000)
    void backAction() {
        refresh.startRefresh();
    }
    @Click
    void mToolbarLeftIB() {
        finish();
    }
    @Click
    void line_xdpy() {
        NewFriendActivity_.intent(this).startForResult(1000);
    }
    /**
     * This and tv_sc open the same search screen, both with request code 1000.
     */
    @Click
    void line_tjhy() {
        SearchFriendActivity_.intent(this).startForResult(1000);
    }
    @Click
    void tv_sc() {
        SearchFriendActivity_.intent(this).startForResult(1000);
    }

    /**
     * Requests page pageIndex of size pageSize; the same callback serves refresh and load-more,
     * which is why both indicators are finished on every path.
     */
    void getMyFriendInfo() {
        APIManager.getInstance().member_Friend(this, pageIndex, pageSize, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context mContext, JSONObject jsonObject, int status) {
                // Clearing happens before parsing, so a page-1 response that cannot be parsed
                // leaves the list empty.
                if (pageIndex == 1) {
                    friendModelList.clear();
                }
                List<FriendModel> friends = null;
                try {
                    // The array sits under data.data: the outer data is a JSON string that is
                    // parsed a second time to reach the inner data.
                    String dt = new JSONObject(jsonObject.getString("data")).getString("data");
                    friends = com.alibaba.fastjson.JSONObject.parseArray(dt, FriendModel.class);
                } catch (JSONException e) {
                    // malformed response: treat as no data
                }

                // An empty page or a failed parse adds no rows; the adapter is told in any case,
                // since page 1 has cleared the list.
                if (friends != null && friends.size() > 0) {
                    friendModelList.addAll(friends);
                }
                friendAdapter.notifyDataSetChanged();
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // Passes the current row count, a success flag of true, the retry handler and the
                // empty-list message to BlankViewDisplay.
                BlankViewDisplay.setBlank(friendModelList.size(), this, true, blankLayout, onClickRetry,"您还没有好友，快去添加好友吧~");

            }

            @Override
            public void Failure(Context mContext, JSONObject jsonObject, int status) {
                // A failed load-more is asked for again next time.
                if (pageIndex > 1) pageIndex--;
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                BlankViewDisplay.setBlank(friendModelList.size(), this, false, blankLayout, onClickRetry);
            }
        });
    }
}
