/*
 * Shows each required certification item with its name, a status label derived from getIsTiJiao
 * and an icon. Value 1 (certified) also reveals the success mark and uses imgUrl rather than
 * imgUrl1.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.CertificationModel;

import java.util.List;

/**
 * 借款必填项
 */

public class NecessaryAdapter extends CommonAdapter<CertificationModel> {
    public NecessaryAdapter(Context context, List<CertificationModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CertificationModel certificationModel) {
        holder.setText(R.id.name,certificationModel.getName());
        // The success mark is hidden by default and shown again only in case 1.
        holder.setHide(R.id.iv_cerSucceed);
        String  status;
        switch (certificationModel.getIsTiJiao()) {
            case -1:
                status = "未认证";
                break;
            case 0:
                status = "审核中";
                break;
            case 1:
                status = "已认证";
                holder.setShow(R.id.iv_cerSucceed);
                break;
            // Every value other than -1, 0 or 1 (e.g. 2) is shown as "认证失败".
            default:
                status = "认证失败";
                break;
        }
        holder.setText(R.id.tv_status,status);
        // The certified state uses imgUrl. Every other state, including failure, uses imgUrl1.
        holder.setImageUrl(R.id.leftIcon,certificationModel.getIsTiJiao()==1?certificationModel.getImgUrl():certificationModel.getImgUrl1());
    }
}
