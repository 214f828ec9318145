/*
 * Lists the user's loan or order records in pages from Member_MyLoanApply. Each request reads the
 * current tab (type), filter (status), sort and the loantype extra. Changing the tab or picking a
 * filter updates that state and calls refresh.startRefresh, which resets pageIndex to 1 and
 * reloads. Load-more increments pageIndex and appends. The filter popup is built on first open and
 * reused after that, and tapping a row opens CashOrderDetailActivity_ with that BorrowModel.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.BorrowListAdapter;
import com.britevik.xianjinkuaihuan.adapter.FiltrateAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.BorrowModel;
import com.britevik.xianjinkuaihuan.model.FiltrateModel;
import com.britevik.xianjinkuaihuan.utils.DeviceUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaaach.alphamasklayout.AlphaMaskLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_borrow_list)
public class BorrowListActivity extends BaseActivity {
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    TextView tv_dqdh, tv_yhq, tv_dq, tv_tip;
    @ViewById
    LinearLayout line_px;
    @ViewById
    View blankLayout;
    @ViewById
    ListView list;




    BorrowListAdapter borrowListAdapter;
    List<BorrowModel> borrowModelList = new ArrayList<>();
    @Extra
    int loantype;//0我的订单详情 1 我的借款详情
    /**
     * status starts from the extra and is overwritten by the filter popup. A value of -1 matches
     * the first filter entry, since entry i carries i - 1.
     */
    @Extra
    int status;//筛选状态



    @AfterViews
    void initView() {
        borrowListAdapter = new BorrowListAdapter(this, borrowModelList, R.layout.item_borrow_list);
        list.setAdapter(borrowListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BorrowModel borrowModel = borrowModelList.get(position);
                // The tapped BorrowModel object itself is passed on as an extra.
                CashOrderDetailActivity_.intent(BorrowListActivity.this).borrowModel(borrowModel).start();
            }
        });
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getBorrowListInfo();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex++;
                getBorrowListInfo();
            }
        });

        // loantype 0 uses receivable wording for the header label and second tab, and any other
        // value uses repayment wording. The labels are set right after the load has started.
        refresh.startRefresh();
        if (loantype == 0) {
            tv_tip.setText("当前应收金额(元)");
            tv_yhq.setText("已收回");
        } else {
            tv_tip.setText("当前待还金额(元)");
            tv_yhq.setText("已还清");
        }
    }


    @Click
    void mToolbarLeftIB() {
        finish();
    }

    /**
     * Given to BlankViewDisplay, so a retry from the blank view reloads page 1 through onRefresh.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refresh.startRefresh();
        }
    };

    void getBorrowListInfo() {
        // type, sort, loantype and status are read when the request is built, so setting them
        // before startRefresh is enough for the next request to use them.
        APIManager.getInstance().Member_MyLoanApply(this, pageIndex, pageSize, type, sort, loantype, status, new APIManager.APIManagerInterface.order_list() {
            @Override
            public void Success(Context context, List list, String sum) {
                // Only page 1 clears, so load-more results are appended after the existing rows.
                if (pageIndex == 1)
                    borrowModelList.clear();

                tv_dqdh.setText(Global.clearNull(sum));
                borrowModelList.addAll(list);
                borrowListAdapter.notifyDataSetChanged();
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // The blank view is decided from the total row count after appending. Inside this
                // callback, this is the order_list instance, not the activity.
                BlankViewDisplay.setBlank(borrowModelList.size(), this, true, blankLayout, onClickRetry, "您还没有借款信息~");
            }

            @Override
            public void Failure(Context context, JSONObject data) {
                // A failed load-more is asked for again next time.
                if (pageIndex > 1) pageIndex--;
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // Passing the current count keeps rows that are already shown when only a
                // load-more fails.
                BlankViewDisplay.setBlank(borrowModelList.size(), this, false, blankLayout, onClickRetry);
            }
        });

    }


    private ListView listView_filtrate;//筛选列表
    private FiltrateAdapter filtrateAdapter = null;
    private List<FiltrateModel> filtrateModelList = new ArrayList<>();
    /**
     * Created on the first filter tap and reused on later taps, along with its list view, adapter
     * and mask.
     */
    private PopupWindow mPopupWindow = null;  //弹出的Window
    private AlphaMaskLayout mask_layout; //蒙板. 因为这里用的是 PopupWindow.所以需要自己添加

    //筛选按钮被点击.
    @Click
    void line_px() {
        //初始化popupWindow 并且弹出,加上遮蔽层
        if (mPopupWindow == null) {
            // Entries are built only once, so the selected flags persist between openings.
            if (filtrateModelList.size() == 0) {
                //加入筛选条件
                for (int i = 0; i < 7; i++) {
                    FiltrateModel filtrateModel = new FiltrateModel();
                    filtrateModel.setStatus(i - 1);//传值
                    if (i == 0) {
                        // Entry 0 starts selected, whatever status the activity was started with.
                        filtrateModel.setSelected(true);//默认第一个选择
                    } else {
                        filtrateModel.setSelected(false);
                    }

                    switch (i) {
                        case 0:
                            filtrateModel.setName("全部");
                            break;
                        case 1:
                            filtrateModel.setName("购买中");
                            break;
                        case 2:
                            filtrateModel.setName("发货中");
                            break;
                        case 3:
                            filtrateModel.setName("待收货");
                            break;
                        case 4:
                            filtrateModel.setName("已完成");
                            break;
                        case 5:
                            filtrateModel.setName("已取消");
                            break;
                        case 6:
                            filtrateModel.setName("已拒绝");
                            break;
                    }
                    filtrateModelList.add(filtrateModel);
                }

            }

            WindowManager wm = getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            int screen_dp = DeviceUtil.dip2px(BorrowListActivity.this, 230);//加上tab的高度

            View popupWindow_view = LayoutInflater.from(BorrowListActivity.this).inflate(R.layout.layout_filtrate, null);
            //初始化popupWindow.
            mPopupWindow = new PopupWindow(popupWindow_view, width, height - screen_dp);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Together with focusable and outside-touchable, this lets an outside touch dismiss
            // the popup, which fires the dismiss listener that hides the mask.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            //初始化控件.
            listView_filtrate = (ListView) popupWindow_view.findViewById(R.id.list_filtrate);
            if (filtrateAdapter == null)
                filtrateAdapter = new FiltrateAdapter(BorrowListActivity.this
                        , filtrateModelList, R.layout.item_filtrate);
            listView_filtrate.setAdapter(filtrateAdapter);
            listView_filtrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //切换筛选状态并刷新
                    if (status != position - 1) {
                        for (int i = 0; i < filtrateModelList.size(); i++) {
                            FiltrateModel filtrateModel = filtrateModelList.get(i);
                            if (i == position) {
                                // Here i equals position, so status becomes position - 1.
                                status = i - 1;//记录状态
                                filtrateModel.setSelected(true);
                            } else
                                filtrateModel.setSelected(false);
                        }
                        filtrateAdapter.notifyDataSetChanged();
                        // The refresh runs through onRefresh, which resets pageIndex, so results
                        // for the new status start from page 1.
                        refresh.startRefresh();
                        mPopupWindow.dismiss();
                    }

                }
            });

            //消失时的监听. 直接监听蒙板...
            mask_layout = (AlphaMaskLayout) popupWindow_view.findViewById(R.id.mask_layout);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask_layout.hideMask();
                }
            });


        }
        // Runs on every opening, including reuse of the popup.
        mask_layout.showMask(); //隐藏蒙板并不需要在此处写. 在window消失时已处理
        mPopupWindow.showAsDropDown(line_px);

    }

    private int sort = 0;//排序
    private int type = 0;//类型 0当前 1已结清

    @Click
    void tv_dq() {
        // Acts only when the tab actually changes, so tapping the active tab does not reload.
        if (type == 1) {
            type = 0;
            changeType(0);
            if (loantype == 0) {
                tv_tip.setText("当前应收金额(元)");
            } else {
                tv_tip.setText("当前待还金额(元)");
            }
        }
    }

    /**
     * Mirrors tv_dq for the settled tab (type 1), switching the header label to the settled-amount
     * wording for the current loantype.
     */
    @Click
    void tv_yhq() {
        if (type == 0) {
            type = 1;
            changeType(1);
            if (loantype == 0) {
                tv_tip.setText("已收回金额(元)");
            } else {
                tv_tip.setText("已还金额(元)");
            }

        }
    }


    /**
     * Swaps the checked drawable and text colour between the two tabs, where id 0 checks tv_dq and
     * any other value checks tv_yhq, then reloads from page 1.
     */
    void changeType(int id) {
        if (id == 0) {
            tv_dq.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_checked40dp));
            tv_dq.setTextColor(getResources().getColor(R.color.common_nav_bg));
            tv_yhq.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_normal40dp));
            tv_yhq.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_dq.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_normal40dp));
            tv_dq.setTextColor(getResources().getColor(R.color.white));
            tv_yhq.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_checked40dp));
            tv_yhq.setTextColor(getResources().getColor(R.color.common_nav_bg));
        }
        // onRefresh sets pageIndex to 1 again, so the list restarts from page 1 either way.
        pageIndex = 1;
        refresh.startRefresh();
    }


}
