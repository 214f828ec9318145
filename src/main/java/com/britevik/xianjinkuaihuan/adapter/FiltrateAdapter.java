/*
 * Shows one filter option: its name, plus a marker image that appears only while the model reports
 * itself as selected.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.FiltrateModel;

import java.util.List;

public class FiltrateAdapter extends CommonAdapter<FiltrateModel> {
    public FiltrateAdapter(Context context, List<FiltrateModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FiltrateModel filtrateModel) {
        holder.setText(R.id.tv_filtrate, filtrateModel.getName());
        // Both branches set visibility explicitly, so a recycled row never keeps the previous
        // option's marker.
        if (filtrateModel.getSelected()) {
            holder.setShow(R.id.iv_filtrate);
        } else {
            holder.setHide(R.id.iv_filtrate);
        }

    }
}
