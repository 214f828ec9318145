/*
 * Binds a friend row with a name and an avatar, and exposes a tv_tjhy action that passes the row's
 * FriendModel to the tjhyBlock callback given at construction.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.FriendModel;

import java.util.List;

public class FriendAdapter extends CommonAdapter<FriendModel> {
    public FriendAdapter(Context context, List<FriendModel> datas, int layoutId, BtnClicklistener tjhyBlock) {
        super(context, datas, layoutId);
        this.tjhyBlock = tjhyBlock;
    }

    private BtnClicklistener tjhyBlock;

    public interface BtnClicklistener {
        void Click(FriendModel model);
    }

    @Override
    public void convert(ViewHolder holder, final FriendModel friendModel) {
        holder.setText(R.id.tv_name, Global.clearNull(friendModel.getTrueName()));
        holder.setImageUrl(R.id.iv_head, Global.clearNull(friendModel.getHead()));
        // A relat value of 2 hides the action; every other relat value shows it.
        if (friendModel.getRelat() == 2) {
            holder.setHide(R.id.tv_tjhy);
        } else {
            holder.setShow(R.id.tv_tjhy);
        }
        TextView tvTjhy = (TextView) holder.getView(R.id.tv_tjhy);
        // The listener is set again on each convert, so a click reports the friend now in the row,
        // not one the view held earlier.
        tvTjhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tjhyBlock.Click(friendModel);
            }
        });
    }
}
