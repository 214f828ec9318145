/*
 * Shows one BorrowModel, received as an extra, as label/value rows and decides which action
 * buttons to show. init marks the model as a detail before building the rows, so the amount row
 * uses ApplyMoney. The repay button appears only for a passed order whose MemberID matches the UID
 * stored in prefs, and opens RepaymentActivity_ with the loan ID and rate. The contract button
 * opens WebActivity_ with the HT policy code, and is hidden for orders in the audit, canceled and
 * rejection statuses.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.RepaymentActivity_;
import com.britevik.xianjinkuaihuan.adapter.RepaymentDetailAdapter;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.customview.NoScrollListView;
import com.britevik.xianjinkuaihuan.model.BorrowModel;
import com.britevik.xianjinkuaihuan.model.RepaymentDetailModel;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cash_order_detail)
public class CashOrderDetailActivity extends BaseActivity {


    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    NoScrollListView listView;
    @ViewById
    Button btn_ckht,btn_qhk;

    RepaymentDetailAdapter repaymentDetailAdapter;
    /**
     * Rows rebuilt by setDataToView and shown through repaymentDetailAdapter.
     */
    List<RepaymentDetailModel> list = new ArrayList<>();

    @Extra
    BorrowModel borrowModel;

    @Click
    void btn_qhk(){
        RepaymentActivity_.intent(CashOrderDetailActivity.this)
                .loanid(borrowModel.getID())
                .yearRate(borrowModel.getLoanRate())
                .start();
    }
    @Click
    void btn_ckht(){
        WebActivity_.intent(this).loanID(borrowModel.getID()).pagePolicyCode(WebActivity.PagePolicyCode.HT).start();
    }

    @AfterViews
    void init() {
        // This must run before setDataToView. It changes the extra object, so on this screen the
        // amount row always uses ApplyMoney.
        borrowModel.setIsDetail(true);

        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("订单详情");
        repaymentDetailAdapter = new RepaymentDetailAdapter(this, list, R.layout.item_cashorder_detail);
        listView.setAdapter(repaymentDetailAdapter);

        setDataToView();//处理数据
        // Example: a passed order whose MemberID differs from the stored UID gets no repay button.
        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()) {
                String uid = PrefsUtil.getString(this, "UID");
                if (borrowModel.getMemberID().equals(uid)) {
                    btn_qhk.setVisibility(View.VISIBLE);
                }else {
                    btn_qhk.setVisibility(View.GONE);
                }
        } else {
            btn_qhk.setVisibility(View.GONE);
            // Outside the passed status the repay button is always hidden. The contract button is
            // hidden only for these three statuses and otherwise keeps its layout visibility.
            if (borrowModel.getLoanStatus()==LoanDetailStatus.Status_Audit.getVal()
                    ||borrowModel.getLoanStatus()==LoanDetailStatus.Status_Canceled.getVal()
                    ||borrowModel.getLoanStatus()==LoanDetailStatus.Status_Rejection.getVal()
                    ){
                btn_ckht.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 将实体类的数据加入到 list列表.
     */
    void setDataToView() {
        // Clearing first lets repeated calls rebuild the rows without duplicates.
        list.clear();
        list.add(new RepaymentDetailModel("申请时间", borrowModel.getApplyTime()));
        list.add(new RepaymentDetailModel("订单编号", borrowModel.getLoanNo()));
        //如果是详细信息, 则金额显示 ApplyMoney ;否则为  BackM
        list.add(new RepaymentDetailModel("宝贝金额", Global.fmtMoney(borrowModel.isDetail() ? borrowModel.getApplyMoney() : borrowModel.getBackM()) + "元"));
        list.add(new RepaymentDetailModel("特权包期限", borrowModel.getApplyDay() + "天"));
        // A null loan time is shown as dashes rather than null.
        list.add(new RepaymentDetailModel("卖出日", borrowModel.getLoanTime()==null?"----":borrowModel.getLoanTime()));
        list.add(new RepaymentDetailModel("约定最迟发货日", borrowModel.getBackTime()));
        list.add(new RepaymentDetailModel("特权包价格", Global.fmtMoney(borrowModel.getInterest()) + "元"));
        list.add(new RepaymentDetailModel("违约费用", Global.fmtMoney(borrowModel.getYQMoney()) + "元"));
        list.add(new RepaymentDetailModel("到期应退款", Global.fmtMoney(borrowModel.getBackM()) + "元"));
        String status = "";
        // A linear search over the enum values. If none matches LoanStatus, the status row value
        // stays blank.
        for (LoanDetailStatus loanDetailStatus : LoanDetailStatus.values()) {
            if (loanDetailStatus.getVal() == borrowModel.getLoanStatus()) {
                status = loanDetailStatus.getName();
                break;
            }
        }
        list.add(new RepaymentDetailModel("订单状态", status));
        // The adapter is notified once, after all ten rows are added.
        repaymentDetailAdapter.notifyDataSetChanged();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
