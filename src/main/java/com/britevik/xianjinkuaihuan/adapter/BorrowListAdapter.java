/*
 * Fills one row of the order list from a BorrowModel. The loan way picks sell or buy labels, fixed
 * fields show the amount, fees and due date, and the loan status picks the status text. Only the
 * passed status reaches showSYTS, which compares the due date with today to say how many days
 * remain or how many are overdue.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.model.BorrowModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BorrowListAdapter extends CommonAdapter<BorrowModel> {

    public BorrowListAdapter(Context context, List<BorrowModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final BorrowModel borrowModel) {
        // Loan way 0 gets the sell wording and any other value gets the buy wording; the price
        // line is the same in both branches.
        if (borrowModel.getLoanWay() == 0) {
            holder.setText(R.id.tv_jrjc, "卖出（元）");
            holder.setText(R.id.tv_xf, "特权包价格  " + Global.fmtMoney(borrowModel.getInterest()) + "元");
            // Only the text before the first space of the apply time is kept, so a date-and-time
            // string shows as its date part.
            holder.setText(R.id.tv_jrr, "卖出日  " + borrowModel.getApplyTime().split(" ")[0]);
        } else {
            holder.setText(R.id.tv_jrjc, "买入（元）");
            holder.setText(R.id.tv_xf, "特权包价格  " + Global.fmtMoney(borrowModel.getInterest()) + "元");
            holder.setText(R.id.tv_jrr, "买入日  " + borrowModel.getApplyTime().split(" ")[0]);
        }
        holder.setText(R.id.tv_people, Global.clearNull(borrowModel.getTrueName()));
        holder.setText(R.id.tv_je, borrowModel.getApplyMoney() + "元");
        holder.setText(R.id.tv_ll, "违约费用  " + Global.fmtMoney(borrowModel.getYQMoney()) + "元");
        holder.setText(R.id.tv_hkr, "到期日  " +
                borrowModel.getBackTime().split(" ")[0]);
        // Each status is checked in its own if, and a status that matches none of them leaves the
        // tv_syts text unchanged.
        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal()) {
            holder.setText(R.id.tv_syts, "待卖出");
        }
        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Advance.getVal()) {
            holder.setText(R.id.tv_syts, "放款中");
        }
        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()) {
            showSYTS(holder, borrowModel);
        }
        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Completed.getVal()) {
            holder.setText(R.id.tv_syts, "已结束");
        }
        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Canceled.getVal()) {
            holder.setText(R.id.tv_syts, "已取消");
        }
        if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Rejection.getVal()) {
            holder.setText(R.id.tv_syts, "已拒绝");
        }
    }

    void showSYTS(ViewHolder holder, BorrowModel borrowModel) {
        // A new formatter is made on each call, so no instance is shared between binds; it parses
        // only the date part of the back time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(borrowModel.getBackTime().split(" ")[0]);
            // Going by the branches below, zero means due today, and a negative count means
            // overdue, so -3 shows 已违约3天. A positive count such as 5 shows 还剩5天到期.
            int diffDay = Global.dayToNow(date);
            if (diffDay == 0) {
                holder.setText(R.id.tv_syts, "今天为发货日");
            } else if (diffDay < 0) {
                holder.setText(R.id.tv_syts, "已违约" + (-diffDay) + "天");
            } else {
                holder.setText(R.id.tv_syts, "还剩" + diffDay + "天到期");
            }
        } catch (ParseException e) {

        }
    }
}
