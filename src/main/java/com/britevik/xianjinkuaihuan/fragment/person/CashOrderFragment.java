/*
 * Shows a paged list of the user's loans, filtered by orderStatus; pull-to-refresh reloads page 1
 * and load-more fetches the next page. Each row offers three actions handled here: opening
 * details, a cancel or repay that depends on status, and opening a web page for the loan. Results
 * from user_myLoanInfo go into cashModels, the list the adapter reads, and the blank view is
 * toggled from its size. Repayment and order-change events on the bus reset the list to page 1 and
 * reload it.
 */
package com.britevik.xianjinkuaihuan.fragment.person;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseFragment;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.RepaymentActivity_;
import com.britevik.xianjinkuaihuan.activity.person.CashOrderDetailActivity_;
import com.britevik.xianjinkuaihuan.adapter.CashOrderAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.event.LoanEvent;
import com.britevik.xianjinkuaihuan.model.BorrowModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@EFragment(R.layout.fragment_cash_order)
public class CashOrderFragment extends BaseFragment {

    @ViewById
    ListView listView;
    @ViewById
    TwinklingRefreshLayout refresh;
    CashOrderAdapter myadapter;
    @ViewById
    View blankLayout;
    /**
     * This filter is sent with every list request. It must be set before the view is built,
     * because init loads at once.
     */
    private int orderStatus;

    private List<BorrowModel> cashModels = new ArrayList<BorrowModel>();

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @AfterViews
    void init() {
        loadData();
        myadapter = new CashOrderAdapter(getContext(), cashModels, R.layout.item_cash_order,
                new CashOrderAdapter.BtnClicklistener() {
                    @Override
                    public void Click(BorrowModel borrowModel) {
                        CashOrderDetailActivity_.intent(CashOrderFragment.this).
                                borrowModel(borrowModel).start();
                    }
                },
                new CashOrderAdapter.BtnClicklistener() {
                    @Override
                    public void Click(final BorrowModel borrowModel) {
                        // An order in audit status can be cancelled after confirmation, and a
                        // passed one goes to repayment; for any other status this button does
                        // nothing.
                        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal()) {
                            showDialog("提示", "确定要取消订单么?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(borrowModel.getID());
                                }
                            });
                        } else if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()) {
                            RepaymentActivity_.intent(getContext()).loanid(borrowModel.getID()).start();
                        }
                    }
                },
                new CashOrderAdapter.BtnClicklistener() {
                    @Override
                    public void Click(BorrowModel borrowModel) {
                        // Opens the web screen by loan ID under the HT page policy.
                        WebActivity_.intent(getContext()).loanID(borrowModel.getID()).
                                pagePolicyCode(WebActivity.PagePolicyCode.HT).start();
                    }
                });
        listView.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset to 1 so the success callback clears the old rows instead of appending to
                // them.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: on page 2, pulling up requests page 3, and a success appends its rows
                // after the existing ones.
                pageIndex++;
                loadData();
            }
        });
    }

    void cancelOrder(int orderid) {
        APIManager.getInstance().loan_CancelLoan(getActivity(), orderid + "", new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context mContext, JSONObject response, int result) {
                // Only a result of 1 reloads the first page, but the CashOrderEvent is posted
                // either way. This fragment's own subscriber also receives it and reloads page 1.
                if (result == 1) {
                    pageIndex = 1;
                    loadData();
                    myadapter.notifyDataSetChanged();
                }
                EventBus.getDefault().post(new LoanEvent.CashOrderEvent());

            }

            @Override
            public void Failure(Context mContext, JSONObject response, int result) {

            }
        });
    }

    public void loadData() {
        // The full loading dialog appears only for the first page; later pages show only the
        // layout's load-more state.
        if (pageIndex == 1) {
            showDialogLoading();
        }
        Log.e("loadData",""+orderStatus);
        APIManager.getInstance().user_myLoanInfo(getContext(), pageIndex, pageSize, orderStatus, 1, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context mContext, List list, PageInfo pageInfo) {
                hideProgressDialog();
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // Page 1 replaces the list and any later page appends to it, so the adapter always
                // reads one list that grows as pages arrive.
                if (pageIndex == 1)
                    cashModels.clear();
                if (list != null)
                    cashModels.addAll(list);
                myadapter.notifyDataSetChanged();
                // true marks a successful load and is passed with the current row count; the
                // failure path passes false with the same retry listener.
                BlankViewDisplay.setBlank(cashModels.size(), CashOrderFragment.this, true, blankLayout, onClickRetry);
            }

            @Override
            public void Failure(Context mContext, JSONObject response) {
                // A failed load-more is asked for again next time.
                if (pageIndex > 1) pageIndex--;
                hideProgressDialog();
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                BlankViewDisplay.setBlank(cashModels.size(), CashOrderFragment.this, false, blankLayout, onClickRetry);
            }
        });
    }

    /**
     * Retries with the current pageIndex, which the failure path has already stepped back after a
     * failed load-more.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadData();
        }
    };

    /**
     * Both events reset to page 1, so a repayment or a cancel made elsewhere refreshes the
     * filtered list from the top.
     */
    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {
        pageIndex = 1;
        loadData();
    }

    @Subscribe
    public void onMessage(LoanEvent.CashOrderEvent event) {
        pageIndex = 1;
        loadData();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's lifetime and matches the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
