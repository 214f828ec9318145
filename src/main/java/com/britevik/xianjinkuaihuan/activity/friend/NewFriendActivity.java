/*
 * Lists the people who have added the user and lets the user follow one of them back from a row
 * button. The list uses the same paging as the friend list: refresh sets pageIndex to 1, load-more
 * raises it, and page 1 clears friendModelList before rows are added. The row button calls
 * sendAddFriendRequest, which shows a loading dialog, sends the row's member ID, and on success
 * sets RESULT_OK and shows the server's message. Following someone does not reload or change this
 * list.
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
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 新的好友
* 添加好友
* */
@EActivity(R.layout.activity_new_friend)
public class NewFriendActivity extends BaseActivity {

    @ViewById
    View blankLayout;

    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ListView list_xhy;
    @ViewById
    TwinklingRefreshLayout refresh;
    /**
     * Shared with the adapter and changed in place; every change is followed by
     * notifyDataSetChanged on the success path.
     */
    List<FriendModel> friendModelList = new ArrayList<>();
    FriendAdapter friendAdapter;
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refresh.startRefresh();
        }
    };
    @AfterViews
    void initView() {
        mToolbarTitleTV.setText("新的朋友");
        // Each row's button follows the person in that row.
        friendAdapter = new FriendAdapter(this, friendModelList, R.layout.item_hy, new FriendAdapter.BtnClicklistener() {
            @Override
            public void Click(FriendModel friendModel) {
                sendAddFriendRequest(friendModel);
            }
        });
        list_xhy.setAdapter(friendAdapter);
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
        // The first load goes through onRefresh, so it always starts at page 1.
        refresh.startRefresh();
    }


    @Click
    void mToolbarLeftIB() {
        finish();
    }



    /**
     * Loads one page from member_BaoPowd using the inherited pageIndex and pageSize.
     */
    void getMyFriendInfo() {
        APIManager.getInstance().member_BaoPowd(this, pageIndex, pageSize, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context mContext, JSONObject jsonObject, int status) {
                // On page 1 the list is cleared before parsing, so the refresh replaces all rows,
                // while later pages append.
                if (pageIndex == 1) {
                    friendModelList.clear();
                }
                try {
                    // The outer data field holds a JSON string that is parsed again to reach the
                    // array in its inner data field.
                    String dt = new JSONObject(jsonObject.getString("data")).getString("data");
                    List<FriendModel> friends = com.alibaba.fastjson.JSONObject.parseArray(dt, FriendModel.class);

                    if (friends != null && friends.size() > 0) {
                        friendModelList.addAll(friends);
                    }
                    friendAdapter.notifyDataSetChanged();
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                    BlankViewDisplay.setBlank(friendModelList.size(), this, true, blankLayout, onClickRetry,"还没有人添加您为好友~");

                } catch (JSONException e) {
                    // On a parse error only the indicators are stopped; the adapter and the blank
                    // view are left as they were.
                    e.printStackTrace();
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                }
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
    //添加好友
    void sendAddFriendRequest(FriendModel friendModel) {
        // The dialog is hidden on both success and failure, so each request opens and closes it
        // exactly once.
        showBlackLoading();
        // The request sends the row's getMemberID value.
        APIManager.getInstance().member_Friendfollow(this, friendModel.getMemberID(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Failure(Context mContext, JSONObject jsonObject, int status) {
                hideProgressDialog();
            }

            @Override
            public void Success(Context mContext, JSONObject jsonObject, int status) {
                hideProgressDialog();
                // RESULT_OK reaches the launching screen when this activity finishes.
                setResult(RESULT_OK);
                try {
                    // If the response has no message field, the exception is printed and no toast
                    // appears, but the result has already been set.
                    showMiddleToast(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }

}
