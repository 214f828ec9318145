/*
 * Fills a community list row with an FAQModel's title and added time, passing each through
 * Global.clearNull before display.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.FAQModel;

import java.util.List;

public class CommuntiyAdapter extends CommonAdapter<FAQModel> {
    public CommuntiyAdapter(Context context, List<FAQModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FAQModel faqModel) {
        holder.setText(R.id.tv_communtiyTitle, Global.clearNull(faqModel.getTitle()));
        holder.setText(R.id.tv_communtiyTime, Global.clearNull(faqModel.getAddTime()));
    }
}
