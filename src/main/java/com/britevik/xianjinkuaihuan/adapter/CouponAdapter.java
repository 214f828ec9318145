/*
 * Draws one coupon card. Used or expired coupons get grey colours and a status stamp, while active
 * ones use the navigation colour and hide the stamp. The amount, threshold, description and end
 * time are filled the same way in both states.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.CouponModel;

import java.util.List;

public class CouponAdapter extends CommonAdapter<CouponModel> {
    public CouponAdapter(Context context, List<CouponModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CouponModel couponModel) {
        View headView = holder.getView(R.id.top_view);
        TextView moneyTV = (TextView) holder.getView(R.id.money_TV), fhTV = (TextView) holder.getView(R.id.fh_TV);
        // Either flag alone greys the card. For example, isOver 1 with state 0 shows the expired
        // stamp, and state 1 shows the used stamp whether or not isOver is set.
        if (couponModel.getIsOver() == 1 || couponModel.getState() == 1) {
            headView.setBackgroundColor(Color.rgb(229, 229, 229));
            moneyTV.setTextColor(Color.rgb(154, 154, 154));
            fhTV.setTextColor(Color.rgb(154, 154, 154));
            holder.setShow(R.id.status_IV);
            if (couponModel.getState() == 1) {
                holder.setImageResource(R.id.status_IV, R.mipmap.used);
            } else {
                holder.setImageResource(R.id.status_IV, R.mipmap.out_datetime);
            }
        } else {
            // Colours are set here as well as in the grey branch, so a reused row that was greyed
            // does not keep the grey.
            headView.setBackgroundColor(context.getResources().getColor(R.color.common_nav_bg));
            moneyTV.setTextColor(context.getResources().getColor(R.color.common_nav_bg));
            fhTV.setTextColor(context.getResources().getColor(R.color.common_nav_bg));
            holder.setHide(R.id.status_IV);
        }
        // Joining with "" turns the money value into a string for setText.
        holder.setText(R.id.money_TV, "" + couponModel.getMoney());
        holder.setText(R.id.limit_TV, "满" + couponModel.getFullmoney() + "元可用");
        holder.setText(R.id.detail_TV, couponModel.getDes());
        holder.setText(R.id.time_TV, "有效期至：" + couponModel.getEndTime());
    }
}
