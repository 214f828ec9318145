/*
 * Binds a name/detail pair of a repayment breakdown. Both texts share one colour: the model's
 * colour resource when it is non-zero, otherwise repayment_text.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.RepaymentDetailModel;

import java.util.List;

public class RepaymentDetailAdapter extends CommonAdapter<RepaymentDetailModel> {
    public RepaymentDetailAdapter(Context context, List<RepaymentDetailModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RepaymentDetailModel model) {
        holder.setText(R.id.tv_name,model.getName());
        holder.setText(R.id.tv_detail,model.getDetail());
        TextView tv_name = (TextView)holder.getView(R.id.tv_name);
        TextView tv_detail = (TextView)holder.getView(R.id.tv_detail);
        // getColor holds a colour resource id. Zero means none was given, and both views then fall
        // back to repayment_text.
        if (model.getColor() != 0) {
            tv_name.setTextColor(context.getResources().getColor(model.getColor()));
            tv_detail.setTextColor(context.getResources().getColor(model.getColor()));
        } else {
            tv_name.setTextColor(context.getResources().getColor(R.color.repayment_text));
            tv_detail.setTextColor(context.getResources().getColor(R.color.repayment_text));
        }
    }
}
