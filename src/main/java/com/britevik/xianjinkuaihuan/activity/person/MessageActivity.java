/*
 * Pages through the member's system messages into messageModelList. That list backs a two-line
 * adapter showing content above time. Pull-to-refresh resets pageIndex to 1 and load-more advances
 * it; both go through getMessageData. Its callback replaces the list on page 1 and appends on
 * later pages. pageIndex and pageSize are not declared here; they come from BaseActivity.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.MessageModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The member's system messages, newest page first, with pull-to-refresh and load-more.
 */
@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    ListView list_message;

    /**
     * The adapter holds this same list, so it is changed in place and then notified, never
     * replaced.
     */
    List<MessageModel> messageModelList = new ArrayList<>();
    CommonAdapter<MessageModel> messageAdapter;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("系统消息");
        // The platform's two-line row supplies the text1 and text2 ids used in convert.
        messageAdapter = new CommonAdapter<MessageModel>(this, messageModelList, android.R.layout.simple_list_item_2) {
            @Override
            public void convert(ViewHolder holder, MessageModel messageModel) {
                holder.setText(android.R.id.text1, Global.clearNull(messageModel.getContent()));
                holder.setText(android.R.id.text2, Global.clearNull(messageModel.getAddTime()));
            }
        };
        list_message.setAdapter(messageAdapter);
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarting at page 1 makes the callback replace the list rather than append.
                pageIndex = 1;
                getMessageData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; Failure steps it back.
                pageIndex++;
                getMessageData();
            }
        });
        // Starting the refresh runs onRefresh, which makes the first load.
        refresh.startRefresh();
    }

    void getMessageData() {
        APIManager.getInstance().getMessage(this, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                // Both are finished because the callback cannot tell which gesture started the
                // request.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // Page 1 replaces the rows and later pages append. For example, page 2's messages
                // go after page 1's.
                if (pageIndex == 1)
                    messageModelList.clear();
                // A null list is treated as an empty page.
                if (list != null)
                    messageModelList.addAll(list);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                // A failed load-more is asked for again next time.
                if (pageIndex > 1) pageIndex--;
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                MyJsonResponse.showMsg(context, response);
            }
        });
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
