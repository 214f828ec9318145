/*
 * Shows frequently asked questions loaded from the server in a list with pull-to-refresh; tapping
 * an entry opens WebActivity_ with that entry's title and contents. Each load shows a loading
 * dialog and replaces the shared list in place, so the adapter only needs notifying.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.adapter.FaqAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.FAQModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_faq)
public class FAQActivity extends BaseActivity {

    private List<FAQModel> data = new ArrayList<>();

    @ViewById
    TwinklingRefreshLayout refresh;

    @ViewById
    ListView listView;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ImageButton mToolbarLeftIB;

    FaqAdapter adapter;

    /**
     * The refresh listener is registered before the first load, and both paths call getData.
     */
    @AfterViews
    void init(){
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });
        mToolbarTitleTV.setText("常见问题");
        adapter = new FaqAdapter(this, data, R.layout.item_faq);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passes the entry's contents and title as extras, so the web screen renders data
                // already held here.
                WebActivity_.intent(FAQActivity.this).contentData(data.get(position).getContents()).title(data.get(position).getTitle()).start();

            }
        });
        getData();
    }

    void getData(){
        showDialogLoading();
        APIManager.getInstance().tool_faq(this, new APIManager.APIManagerInterface.common_list<FAQModel>() {
            @Override
            public void Success(Context context, List<FAQModel> content, PageInfo page) {
                // Clearing before addAll keeps repeated refreshes from duplicating entries; on
                // failure the old entries stay on screen.
                data.clear();
                hideProgressDialog();
                data.addAll(content);
                refresh.finishRefreshing();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject content) {
                hideProgressDialog();
                refresh.finishRefreshing();
            }
        });

    }

    @Click
    void mToolbarLeftIB(){
        finish();
    }
}
