package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.model.RelationModel;

import java.util.List;

public class PaymentMethodAdapter extends CommonAdapter<RelationModel> {
    public PaymentMethodAdapter(Context context, List<RelationModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RelationModel relationModel) {
        holder.setText(R.id.tv_paymentmethod,relationModel.getName());
        // Only the value 1 marks the selected method. Every other value hides the tick.
        if(relationModel.getSelectedMethod() == 1) {
            holder.setShow(R.id.iv_selectedMethod);
        } else {
            holder.setHide(R.id.iv_selectedMethod);
        }
    }
}
