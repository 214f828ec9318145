/*
 * Searches members by the keyword typed in et_sshy and lets the user follow a result. tv_ss checks
 * the keyword, hides the keyboard and starts a refresh, and onRefresh then calls searchFriend.
 * Only pull-to-refresh is wired, with no load-more and no search when the screen opens. Each
 * successful search replaces the whole result list. A follow sets RESULT_OK for the launching
 * screen and shows the server's message.
 */
package com.britevik.xianjinkuaihuan.activity.friend;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.FriendAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.FriendModel;
import com.britevik.xianjinkuaihuan.utils.DeviceUtil;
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
* 搜索添加好友
* */
@EActivity(R.layout.activity_search_friend)
public class SearchFriendActivity extends BaseActivity {




    @ViewById
    View blankLayout;

    @ViewById
    ListView list_hy;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    EditText et_sshy;
    /**
     * Shared with the adapter; searchFriend clears and refills it in place.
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
        // Each row's button sends a follow request for that row.
        friendAdapter = new FriendAdapter(this, friendModelList, R.layout.item_hy, new FriendAdapter.BtnClicklistener() {
            @Override
            public void Click(FriendModel friendModel) {
                sendAddFriendRequest(friendModel);
            }
        });
        list_hy.setAdapter(friendAdapter);
        // Only onRefresh is overridden, so load-more has no handler here.
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // pageIndex is reset to 1, but member_SearchFriend is given only the keyword, not
                // the page.
                pageIndex = 1;
                searchFriend();
            }
        });
    }


    @Click
    void mToolbarLeftIB() {
        finish();
    }
    @Click
    void tv_ss() {
        // Only a zero-length keyword is rejected; a keyword made only of spaces is sent.
        if (!et_sshy.getText().toString().isEmpty()) {
            DeviceUtil.hideSoftInput(et_sshy, this);

            refresh.startRefresh();
        }else {
            showMiddleToast("关键词不能为空");
        }
    }

    void searchFriend() {
        // The keyword is read when the request is made, so pull-to-refresh or the retry handler
        // runs the current text without the empty check in tv_ss.
        APIManager.getInstance().member_SearchFriend(this, et_sshy.getText().toString(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context mContext, JSONObject jsonObject, int status) {
                try {
                    // The outer data field is a JSON string that is parsed again to reach the
                    // array in its inner data field.
                    String dt = new JSONObject(jsonObject.getString("data")).getString("data");
                    List<FriendModel> friends = com.alibaba.fastjson.JSONObject.parseArray(dt, FriendModel.class);

                    // a new search replaces the previous results
                    friendModelList.clear();
                    if (friends != null && friends.size() > 0) {
                        friendModelList.addAll(friends);
                    }
                    friendAdapter.notifyDataSetChanged();
                    // Only finishRefreshing is needed because searches never start a load-more.
                    refresh.finishRefreshing();
                    BlankViewDisplay.setBlank(friendModelList.size(), this, true, blankLayout, onClickRetry,"未查询到该用户的信息~");

                } catch (JSONException e) {
                    // malformed response: leave the list unchanged
                    refresh.finishRefreshing();
                }
            }

            @Override
            public void Failure(Context mContext, JSONObject jsonObject, int status) {
                refresh.finishRefreshing();
                // A failed search keeps the previous results and gives BlankViewDisplay their
                // count with a success flag of false.
                BlankViewDisplay.setBlank(friendModelList.size(), this, false, blankLayout, onClickRetry);
            }
        });
    }
    //添加好友
    void sendAddFriendRequest(FriendModel friendModel) {
        showBlackLoading();
        // The request sends the row's getID value.
        APIManager.getInstance().member_Friendfollow(this, friendModel.getID(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context mContext, JSONObject jsonObject, int status) {
                hideProgressDialog();
                // RESULT_OK is set before the toast, so it holds even when the message field is
                // missing.
                setResult(RESULT_OK);
                try {
                    showMiddleToast(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void Failure(Context mContext, JSONObject jsonObject, int status) {
                hideProgressDialog();
            }
        });
    }

}
