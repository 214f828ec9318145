/*
 * Binds a product row showing its number, an applicant/pass-rate/processing-time summary, the
 * amount, the day count and the service fee. Every field passes through Global.clearNull before
 * display.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.ProductModel;

import java.util.List;

/**
 * 产品列表适配器
 */

public class ProductAdapter extends CommonAdapter<ProductModel> {
    public ProductAdapter(Context context, List<ProductModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, ProductModel productModel) {

        // The order number is prefixed with "产品编号：".
        holder.setText(R.id.tv_cpbh,"产品编号："+Global.clearNull(productModel.getOrderNo()));//设置产品编号

        String timeDes;
        // A timeDes that is empty after Global.clearNull falls back to "24小时", so the summary
        // always names a processing time.
        if(Global.clearNull(productModel.getTimeDes()).isEmpty())//如果为空 默认24小时
        {
            timeDes = "24小时";
        }
        else
        {
            timeDes = productModel.getTimeDes();
        }
        // For example, applySum 5, throughputRate 60 and an empty timeDes give "5人申请 | 60%通过 |
        // 24小时处理".
        holder.setText(R.id.tv_sqInfo,Global.clearNull(productModel.getApplySum())+"人申请"+" | "+Global.clearNull(productModel.getThroughputRate())+"%通过 | "+timeDes+"处理");
        holder.setText(R.id.tv_product_cjje, Global.clearNull(productModel.getMoney()));
        holder.setText(R.id.tv_product_jksc,Global.clearNull(productModel.getDay()));
        holder.setText(R.id.tv_product_tqbjg,Global.clearNull(productModel.getServiceMoney()));

    }
}
