/*
 * Shows each recharge option as its name plus "元", with a selected or unselected background image
 * chosen by the model's rechargeSelected flag.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.RelationModel;

import java.util.List;

public class RechargeAdapter extends CommonAdapter<RelationModel> {
    public RechargeAdapter(Context context, List<RelationModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RelationModel relationModel) {
        // The name is used as the amount text, e.g. "100" shows as "100元".
        holder.setText(R.id.tv_recharge,relationModel.getName()+"元");
        // Both branches set a background, so every row's look follows its own flag.
        if(relationModel.getRechargeSelected()) {
            holder.setBackGround(R.id.tv_recharge,context.getResources().getDrawable(R.mipmap.icon_recharge_selected));
        } else {
            holder.setBackGround(R.id.tv_recharge,context.getResources().getDrawable(R.mipmap.icon_recharge_unselected));
        }
    }
}
