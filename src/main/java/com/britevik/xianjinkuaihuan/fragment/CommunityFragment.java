/*
 * Shows the community articles in a pull-to-refresh list that pages through the server's results,
 * and opens a tapped article in WebActivity_ with its title and contents. All setup happens once,
 * in onFirstUserVisible: it builds the adapter, the click handler and the refresh listener, then
 * starts a refresh. Pull-down and load-more both go through getCommunityData, which asks
 * APIManager for page pageIndex of pageSize rows. Its callback clears articleList on page 1 or
 * appends to it on later pages, then notifies the adapter that was handed that list.
 */
package com.britevik.xianjinkuaihuan.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.model.PageInfo;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.adapter.CommuntiyAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.fragment.common.BaseLazyFragment;
import com.britevik.xianjinkuaihuan.model.FAQModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * MainActivity's community page: the articles, paged; a row opens the article.
 */
@EFragment(R.layout.fragment_community)
public class CommunityFragment extends BaseLazyFragment {
    /**
     * With no id given, AndroidAnnotations binds each of these fields to the view whose R.id
     * matches the field name, before onFirstUserVisible runs.
     */
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    ListView listView;

    /**
     * The single list that the adapter is given and the callbacks mutate, so every change must be
     * followed by notifyDataSetChanged.
     */
    List<FAQModel> articleList = new ArrayList<>();
    CommuntiyAdapter communtiyAdapter;

    @Override
    public void onFirstUserVisible() {
        mToolbarLeftIB.setVisibility(View.GONE);
        mToolbarTitleTV.setText("社区");
        communtiyAdapter = new CommuntiyAdapter(getContext(), articleList, R.layout.item_communtiy);
        listView.setAdapter(communtiyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                FAQModel model = articleList.get(pos);
                WebActivity_.intent(getContext()).contentData(model.getContents()).title(model.getTitle()).start();
            }
        });
        // pageIndex and pageSize are inherited; a pull resets to page 1 and a load-more moves one
        // page on before the shared fetch.
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getCommunityData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex++;
                getCommunityData();
            }
        });
        // Starting the refresh runs the listener's onRefresh, so the first screen loads page 1
        // with no pull from the user.
        refresh.startRefresh();
    }

    void getCommunityData() {
        APIManager.getInstance().getCommunityInfo(getContext(), pageSize, pageIndex, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                // One callback serves both gestures, so both finish calls end whichever one was
                // running.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // Page 1 replaces the rows and later pages append, so after pages 1 and 2 of 10
                // the list holds 20 rows.
                if (pageIndex == 1)
                    articleList.clear();
                if (list != null)
                    articleList.addAll(list);
                communtiyAdapter.notifyDataSetChanged();
            }

            // On failure the rows already shown stay; a failed refresh leaves pageIndex at 1.
            @Override
            public void Failure(Context context, JSONObject response) {
                // A failed load-more is asked for again next time.
                if (pageIndex > 1) pageIndex--;
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });
    }

    /**
     * The remaining visibility callbacks do nothing, so returning to the page does not reload;
     * only a pull does.
     */
    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }
}
