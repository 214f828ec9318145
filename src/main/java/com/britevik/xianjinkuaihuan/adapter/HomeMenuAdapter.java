/*
 * Draws one loan-term card on the home screen. The status picks the background image. Status 1
 * hides every detail view, and other statuses show the details and fill them with the amount,
 * success count, description and coupon count.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.britevik.common.ImageLoadTool;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.LoanTermModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeMenuAdapter extends CommonAdapter<LoanTermModel> {

    public HomeMenuAdapter(Context context, List<LoanTermModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, LoanTermModel homeMenuModel) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_bg);
        // Status 0 loads getImgBgUrl and any other status loads getImgBgUrlJS, through the shared
        // ImageLoader with ImageLoadTool.homeOptions.
        ImageLoader.getInstance().displayImage(
                homeMenuModel.getStatus() == 0 ? homeMenuModel.getImgBgUrl() : homeMenuModel.getImgBgUrlJS(), imageView, ImageLoadTool.homeOptions);
        // Only status 1 hides the seven views, so a status of 2 gets the getImgBgUrlJS background
        // but with all details shown.
        if (homeMenuModel.getStatus() == 1) {
            holder.setHide(R.id.ll_status);
            holder.setHide(R.id.money_TV);
            holder.setHide(R.id.iv_icon);
            holder.setHide(R.id.tip_TV);
            holder.setHide(R.id.yhq_TV);
            holder.setHide(R.id.m_TV);
            holder.setHide(R.id.tv_num);
        } else {
            // Each view is shown explicitly because a recycled row may still have them hidden from
            // a status 1 card.
            holder.setShow(R.id.ll_status);
            holder.setShow(R.id.money_TV);
            holder.setShow(R.id.iv_icon);
            holder.setShow(R.id.tip_TV);
            holder.setShow(R.id.yhq_TV);
            holder.setShow(R.id.m_TV);
            holder.setShow(R.id.tv_num);
            holder.setText(R.id.tv_num, " 成功借款" + homeMenuModel.getSuccessSum() + "次 > ");
            holder.setText(R.id.ll_status, homeMenuModel.getStatus() == 1 ? "暂未开启，敬请期待" : "去借款");
            holder.setText(R.id.money_TV, "" + homeMenuModel.getMoney());
            holder.setImageResource(R.id.iv_icon, homeMenuModel.getStatus() == 0 ? R.mipmap.icon_loan : R.mipmap.icon_lock);
            holder.setText(R.id.tip_TV, homeMenuModel.getDesc());
            holder.setText(R.id.yhq_TV, "优惠券：" + homeMenuModel.getUseYHQ() + "张可用");
        }
    }
}
