/*
 * Binds one invitee row: the mobile number, the registration date and a coloured status label,
 * with 0 pending (blue), 1 passed (green) and 2 rejected (red).
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.InviteModel;

import java.util.List;

public class InviteAdapter extends CommonAdapter<InviteModel> {
    public InviteAdapter(Context context, List<InviteModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, InviteModel inviteModel) {
        holder.setText(R.id.tv_inviteName,inviteModel.getMobile());
        holder.setText(R.id.tv_inviteDate,inviteModel.getRegDate());
        TextView textView = (TextView) holder.getView(R.id.tv_invteStatus);
        // Any other status value sets neither text nor colour, so the label keeps whatever it held
        // before.
        if(inviteModel.getStatus() == 0) {
            textView.setText("待审核");
            textView.setTextColor(Color.rgb(35,163,249));
        } else if(inviteModel.getStatus() == 1) {
            textView.setText("已通过");
            textView.setTextColor(Color.rgb(40,179,122));
        } else if(inviteModel.getStatus() == 2) {
            textView.setText("未通过");
            textView.setTextColor(Color.rgb(240,65,52));
        }
    }
}
