/*
 * Fills a home info tile with the model's name as text and its ICON value as the image URL,
 * passing both through Global.clearNull first.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.HomeInfoModel;

import java.util.List;

public class HomeInfoAdapter extends CommonAdapter<HomeInfoModel> {
    public HomeInfoAdapter(Context context, List<HomeInfoModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, HomeInfoModel homeInfoModel) {

        viewHolder.setText(R.id.tv_homeinfo, Global.clearNull(homeInfoModel.getName()));

        viewHolder.setImageUrl(R.id.iv_homeinfo, Global.clearNull(homeInfoModel.getICON()));

    }


}
