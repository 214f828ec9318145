/*
 * Binds one balance record into a list row: the type field picks between a top-up look and a
 * withdrawal look, and the date and running balance are written the same way for both.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.BalanceModel;

import java.util.List;

public class BalanceAdapter extends CommonAdapter<BalanceModel> {
    public BalanceAdapter(Context context, List<BalanceModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BalanceModel balanceModel) {
        // Only type 0 counts as a top-up; any other value falls to the withdrawal branch and gets
        // a minus sign and a red amount.
        if (balanceModel.getType() == 0) {
            //充值
            holder.setText(R.id.tv_type, "充值");
            holder.setText(R.id.tv_je, "+" + Global.clearNull(balanceModel.getMoney()) + "元");
            holder.setTextColor(R.id.tv_je, context.getResources().getColor(R.color.ye_blue));
        } else {
            //提现
            holder.setText(R.id.tv_type, "提现");
            holder.setText(R.id.tv_je, "-" + Global.clearNull(balanceModel.getMoney()) + "元");
            holder.setTextColor(R.id.tv_je, context.getResources().getColor(R.color.ye_red));
        }
        holder.setText(R.id.tv_rq, Global.clearNull(balanceModel.getAddTime()));
        holder.setText(R.id.tv_ye, "余额：¥" + Global.clearNull(balanceModel.getBalance()));
    }
}
