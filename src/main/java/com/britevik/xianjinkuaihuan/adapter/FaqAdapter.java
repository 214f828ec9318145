/*
 * Binds an FAQ list row by writing only the model's title into tv_name; nothing else on the row is
 * set.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.FAQModel;

import java.util.List;

public class FaqAdapter extends CommonAdapter<FAQModel> {
    public FaqAdapter(Context context, List<FAQModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FAQModel model) {
        holder.setText(R.id.tv_name,model.getTitle());
    }
}
