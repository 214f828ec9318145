/*
 * Lists lenders by name and mobile, each with a tv_xzt button that hands that row's FriendModel to
 * the BtnClicklistener given at construction. Null name or mobile values go through
 * Global.clearNull before display.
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

/**
 * 出借人
 */

public class LenderAdapter extends CommonAdapter<FriendModel> {
    /**
     * Caller-supplied callback shared by every row. Each click reports the clicked row's model.
     */
    private BtnClicklistener xztBlock;

    public LenderAdapter(Context context, List<FriendModel> datas, int layoutId, BtnClicklistener btnClicklistener) {
        super(context, datas, layoutId);
        xztBlock = btnClicklistener;
    }

    @Override
    public void convert(ViewHolder holder, final FriendModel friendModel) {
        holder.setText(R.id.tv_name, Global.clearNull(friendModel.getTrueName()));
        holder.setText(R.id.tv_mobile, Global.clearNull(friendModel.getMobile()));
        TextView xzt = (TextView) holder.getView(R.id.tv_xzt);
        // A new listener is set on every convert, replacing the previous one. It captures this
        // call's friendModel, so a click always reports the model bound most recently.
        xzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xztBlock.Click(friendModel);
            }
        });
    }

    /**
     * Implemented by the screen that owns the list. Click receives the model of the row whose
     * tv_xzt was tapped.
     */
    public interface BtnClicklistener {
        void Click(FriendModel model);
    }
}
