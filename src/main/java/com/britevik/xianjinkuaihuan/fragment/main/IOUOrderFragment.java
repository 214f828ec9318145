/*
 * Shows a paged, pull-to-refresh list of loan orders for one order type, filtered by a status
 * picker and by search text. The list is set up on first visibility: adapter, item clicks, scroll
 * tracking and refresh callbacks are wired, and then the first load starts. Every reload goes
 * through refresh.startRefresh; its callbacks reset or advance pageIndex and call
 * getFriendLoanData, which requests a page and passes a successful response to fillView. The
 * fragment also drives the parent KuaiHuanMainFragment's balance panel and toolbar: a refresh
 * shows the panel, scrolling down or tapping the search box hides it, and each response writes the
 * balances into the parent's text views. setOrderType must be called before the fragment is first
 * shown, because orderType is read on every request and item click.
 */
package com.britevik.xianjinkuaihuan.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.loan.BorrowerInfoActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.LendActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.RepaymentActivity_;
import com.britevik.xianjinkuaihuan.adapter.IOUOrderAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.fragment.common.BaseLazyFragment;
import com.britevik.xianjinkuaihuan.model.IOUOrderModel;
import com.britevik.xianjinkuaihuan.utils.DeviceUtil;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_iouorder)
public class IOUOrderFragment extends BaseLazyFragment{
    /**
     * Backing list shared with the adapter. It is changed in place (cleared on page 1, appended
     * otherwise) and the adapter is then notified, so it must not be reassigned.
     */
    List<IOUOrderModel> iouOrderModelList = new ArrayList<>();
    @ViewById
    public TwinklingRefreshLayout refresh;
    @ViewById
    ListView listView;
    @ViewById
    EditText ed_ss;
    @ViewById
    TextView tv_sx;
    @ViewById
    View blankLayout;                   //空白页

    /**
     * Set in onFirstUserVisible from getParentFragment. The click, scroll, refresh and response
     * handlers all dereference it, which assumes this fragment is a child of KuaiHuanMainFragment.
     */
    private KuaiHuanMainFragment parentFragment;

    /**
     * Fires when BorrowerInfoActivity_ or LendActivity_, started from an item click with request
     * code 1000, returns; the list then reloads from page 1.
     */
    @OnActivityResult(1000)
    void backRefresh(){
        refresh.startRefresh();
    }

    IOUOrderAdapter iouOrderAdapter;

    @AfterViews
    void init() {

    }
    /**
     * Tapping the search box collapses the parent's balance panel and restores the toolbar title
     * and color, as scrolling down does.
     */
    @Click
    void ed_ss(){
        if (parentFragment.rela_jeInfo.getVisibility()== View.VISIBLE){
            parentFragment.rela_jeInfo.setVisibility(View.GONE);
            parentFragment.mToolbarTitleTV.setText("现金快换");
            parentFragment.mToolbar.setBackgroundColor(getResources().getColor(R.color.common_nav_bg));
        }
    }
    /**
     * Empty text shows a toast and sends no request; otherwise the keyboard is hidden and a
     * refresh runs, and getFriendLoanData reads the ed_ss text for the query.
     */
    @Click
    void tv_ss(){
        if (ed_ss.getText().toString().isEmpty()){
            showMiddleToast("请输入姓名或手机号");
        }else{
            DeviceUtil.hideSoftInput(ed_ss,getContext());
            refresh.startRefresh();
        }

    }

    /**
     * The sheet position maps to status position-1: the first entry (index 0) gives -1, the same
     * unfiltered value set in onFirstUserVisible, and the next four give 0 to 3. Picking index 2,
     * for example, sends status 1.
     */
    @Click
    void tv_sx(){
        final List<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("购买中");
        strings.add("发货中");
        strings.add("待收货");
        strings.add("已完成");
        DialogUIUtils.showCenterSheet(getContext(), strings, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                status = position-1;
                tv_sx.setText(strings.get(position));
                refresh.startRefresh();
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserVisible() {
        // Unfiltered until a status is picked.
        status = -1;
        parentFragment = (KuaiHuanMainFragment) getParentFragment();
        iouOrderAdapter = new IOUOrderAdapter(getContext(), iouOrderModelList,R.layout.item_iou_order);
        listView.setAdapter(iouOrderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes iouOrderModelList directly, since that list is the adapter's data.
                IOUOrderModel iouOrderModel = iouOrderModelList.get(pos);
                // For order type 0, a passed loan opens repayment, and a status below completed
                // opens borrower info for a result; any other status does nothing. Every other
                // order type opens LendActivity_ for a result.
                if (orderType == 0){
                    if (  iouOrderModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()){
                        RepaymentActivity_.intent(getContext()).loanid(Integer.parseInt(iouOrderModel.getID())).yearRate(iouOrderModel.getLoanRate()).start();
                    }else if(iouOrderModel.getLoanStatus()<LoanDetailStatus.Status_Completed.getVal()){
                        BorrowerInfoActivity_.intent(IOUOrderFragment.this).MemberID(iouOrderModel.getMemberID()).ID(iouOrderModel.getID()).startForResult(1000);
                    }
                }else{
                    LendActivity_.intent(IOUOrderFragment.this).ID(iouOrderModel.getID()).isProductIn(false).startForResult(1000);
                }
            }
        });

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Threshold for counting a movement within the same first row as a scroll.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // 向下滚动时收起余额信息
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // With no rows on screen nothing is tracked and the baselines stay unchanged.
                View firstChildView = view.getChildAt(0);
                if (firstChildView == null) {
                    return;
                }
                int firstVisiblePos = firstVisibleItem;
                int currentTop = view.getChildAt(0).getTop();

                // Direction comes from two signals. A change of first row means a higher index is
                // downward. Within the same row, the top offset must move past touchSlop. Example:
                // with touchSlop 16, a top that goes from 0 to -20 gives a distance of 20, which
                // is over 16, and -20 < 0, so the scroll counts as down and the panel collapses. A
                // 10 px move leaves mLastFirstTop as it was, so small moves add up until they pass
                // the slop.
                if (firstVisiblePos != mLastFirstPostion) {
                    if (firstVisiblePos > mLastFirstPostion) {
                        Log.i("cs", "--->down");
                        if (parentFragment.rela_jeInfo.getVisibility()== View.VISIBLE){
                            parentFragment.rela_jeInfo.setVisibility(View.GONE);
                            parentFragment.mToolbarTitleTV.setText("现金快换");
                            parentFragment.mToolbar.setBackgroundColor(getResources().getColor(R.color.common_nav_bg));
                        }

                    } else {
                        Log.i("cs", "--->up");
                    }
                    // The new first row's top becomes the baseline for same-row comparisons.
                    mLastFirstTop = currentTop;
                } else if (Math.abs(currentTop - mLastFirstTop) > touchSlop) {
                    if (currentTop > mLastFirstTop) {
                        Log.i("cs", "equals--->up");
                    } else if (currentTop < mLastFirstTop) {
                        Log.i("cs", "equals--->down");
                        if (parentFragment.rela_jeInfo.getVisibility()== View.VISIBLE){
                            parentFragment.rela_jeInfo.setVisibility(View.GONE);
                            parentFragment.mToolbarTitleTV.setText("现金快换");
                            parentFragment.mToolbar.setBackgroundColor(getResources().getColor(R.color.common_nav_bg));
                        }

                    }
                    mLastFirstTop = currentTop;

                }
                mLastFirstPostion = firstVisiblePos;

            }
        });

        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The Failure callback steps this back so the same page is asked for again.
                pageIndex += 1;
                getFriendLoanData();
            }
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh expands the parent panel again and sets a transparent toolbar,
                // the reverse of the collapse done on scroll.
                if (parentFragment.rela_jeInfo.getVisibility()== View.GONE){
                    parentFragment.rela_jeInfo.setVisibility(View.VISIBLE);
                    parentFragment.mToolbarTitleTV.setText("");
                    parentFragment.mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                pageIndex = 1;
                getFriendLoanData();
            }
        });
        // First load for this tab.
        refresh.startRefresh();
    }


    /**
     * 上次第一个可见项的位置
     */
    private int mLastFirstPostion;

    /**
     * 滑动距离
     */
    private int touchSlop;
    /**
     * 记录第一个可见上的top
     */
    private int mLastFirstTop;
    /**
     * Retry from the blank view goes through the same refresh path as a pull.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refresh.startRefresh();
        }
    };
    void getFriendLoanData(){
        // Without a stored token no request is made: both indicators stop and the list is emptied.
        if (PrefsUtil.getString(getContext(),"token") == null){
            refresh.finishLoadmore();
            refresh.finishRefreshing();
            iouOrderModelList.clear();
            iouOrderAdapter.notifyDataSetChanged();
        }else{
            // Sends the current page, orderType, status and search text. Both callbacks stop the
            // load-more and refresh indicators before doing anything else.
            APIManager.getInstance().loan_FriendLoan(getContext(), pageIndex, pageSize, orderType, status, ed_ss.getText().toString(), new APIManager.APIManagerInterface.baseBlock() {
                @Override
                public void Success(final Context context, JSONObject object, int code) {
                    refresh.finishLoadmore();
                    refresh.finishRefreshing();
                    fillView(object);
                }

                @Override
                public void Failure(Context context, JSONObject object, int code) {
                    // A failed load-more is asked for again next time.
                    if (pageIndex > 1) pageIndex--;
                    refresh.finishLoadmore();
                    refresh.finishRefreshing();
                    // On failure the panel collapses and the blank view is shown with a retry
                    // listener.
                    parentFragment.rela_jeInfo.setVisibility(View.GONE);
                    parentFragment.mToolbarTitleTV.setText("现金快换");
                    parentFragment.mToolbar.setBackgroundColor(getResources().getColor(R.color.common_nav_bg));
                    BlankViewDisplay.setBlank(0, IOUOrderFragment.this, false, blankLayout, onClickRetry);
                }
            });
        }

    }
    /**
     * The parent pager sets this: 1 for the first tab and 0 for the others. It is stamped onto
     * every row through setLoanType and read by item clicks and requests.
     */
    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    /**
     * The response's "dynamic" field holds a JSON string that is parsed a second time. Its balance
     * fields go into the parent's text views, and "List" is parsed with fastjson into models.
     */
    void fillView(JSONObject object){
        try {
            JSONObject json = new JSONObject(object.getString("dynamic"));
            parentFragment.tv_zhye.setText(json.getString("Balance"));
            parentFragment.tv_jc.setText(json.getString("CBalance"));
            parentFragment.tv_jr.setText(json.getString("JBalance"));
             List<IOUOrderModel> iouOrderModelListTemp = com.alibaba.fastjson.JSONObject.parseArray(json
                     .getString("List")
                     , IOUOrderModel.class);
             // Page 1 replaces the list; later pages append to it.
             if (pageIndex ==1){
                 iouOrderModelList.clear();
             }
            // A null or empty page adds no rows; the adapter is told in any case, since page 1
            // has cleared the list. The blank view still reflects the total size.
            if (iouOrderModelListTemp != null && iouOrderModelListTemp.size() > 0) {
                for (IOUOrderModel iouOrderModel:iouOrderModelListTemp) {
                    iouOrderModel.setLoanType(orderType);
                    iouOrderModelList.add(iouOrderModel);
                }
            }
            iouOrderAdapter.notifyDataSetChanged();
            // The blank view depends on the total list size, not on this page alone, and carries
            // the no-data text.
            BlankViewDisplay.setBlank(iouOrderModelList.size(), IOUOrderFragment.this, true, blankLayout, onClickRetry,"暂无数据~");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onUserInvisible() {

    }

    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so login and
        // refresh events reload the list even while the tab is off-screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessage(UserEvent.loginEvent message) {
        refresh.startRefresh();
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Subscribe
    public void onMessage(UserEvent.refreshEvent message) {
        refresh.startRefresh();
    }

    /**
     * Must be called before the fragment is shown; the parent's pager adapter calls it right after
     * building the fragment.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
