/*
 * Shows one certification item with its name, a progress text and an image. With no saved token
 * every item reads 前往提交; otherwise the isTiJiao code picks the text.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.CertificationModel;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import java.util.List;

public class CertificationAdapter extends CommonAdapter<CertificationModel> {

    public CertificationAdapter(Context context, List<CertificationModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CertificationModel certificationModel) {
        holder.setText(R.id.cert_nameTV, certificationModel.getName());
        // A null token from prefs is treated as logged out, so the submission state is not used
        // for the text.
        if (PrefsUtil.getString(context, "token") == null) {
            holder.setText(R.id.cert_tipTV, "前往提交");
        } else {
            holder.setShow(R.id.cert_tipTV);
            // The codes map -1 to 前往提交, 0 to 审核中, 1 to 认证成功 and 2 to 认证失败; any other value sets no
            // text.
            if (certificationModel.getIsTiJiao() == -1) holder.setText(R.id.cert_tipTV, "前往提交");
            else if (certificationModel.getIsTiJiao() == 0)
                holder.setText(R.id.cert_tipTV, "审核中");
            else if(certificationModel.getIsTiJiao() == 1)
                holder.setText(R.id.cert_tipTV, "认证成功");
            else  if(certificationModel.getIsTiJiao() == 2)
                holder.setText(R.id.cert_tipTV,"认证失败");
        }
        //认证成功时显示第一张图
        holder.setImageUrl(R.id.cert_IV, certificationModel.getIsTiJiao() == 1 ? certificationModel.getImgUrl() : certificationModel.getImgUrl1());
    }
}
