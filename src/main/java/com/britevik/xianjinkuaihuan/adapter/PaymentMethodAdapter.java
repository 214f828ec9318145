/*
 * Binds payment-method names with a tick for the selected one. showIn wires an empty adapter into
 * a ListView, makes taps single-select, and fills the list asynchronously from
 * APIManager.tool_TermInfo(0, 9) while a loading overlay is shown. getSelected then reads the
 * choice back from the same datas list.
 */
package com.britevik.xianjinkuaihuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.common.CommonAdapter;
import com.britevik.xianjinkuaihuan.adapter.common.ViewHolder;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.RelationModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter extends CommonAdapter<RelationModel> {
    public PaymentMethodAdapter(Context context, List<RelationModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RelationModel relationModel) {
        holder.setText(R.id.tv_paymentmethod,relationModel.getName());
        // Only the value 1 shows the tick. Any other value hides it.
        if(relationModel.getSelectedMethod() == 1) {
            holder.setShow(R.id.iv_selectedMethod);
        } else {
            holder.setHide(R.id.iv_selectedMethod);
        }
    }

    /**
     * Shows the server's payment methods (type 0, property 9) in list; a tap ticks that method alone.
     */
    public static PaymentMethodAdapter showIn(final BaseActivity activity, ListView list) {
        // The adapter starts with an empty list, so the ListView is blank until the request
        // succeeds.
        final PaymentMethodAdapter adapter = new PaymentMethodAdapter(activity, new ArrayList<RelationModel>(), R.layout.item_paymentmethod);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Sets position's item to 1 and every other item to 0, so after a tap exactly one
                // item is ticked.
                for (int j = 0; j < adapter.datas.size(); j++) {
                    adapter.datas.get(j).setSelectedMethod(j == position ? 1 : 0);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The overlay is hidden in both Success and Failure, so it cannot stay up after a reply.
        activity.showBlackLoading();
        APIManager.getInstance().tool_TermInfo(activity, 0, 9, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                activity.hideProgressDialog();
                if (list != null) {
                    // Results are appended to datas. A null list leaves it unchanged, and a
                    // Failure leaves it empty.
                    adapter.datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                activity.hideProgressDialog();
            }
        });
        return adapter;
    }

    /** The ticked method, or null. */
    public RelationModel getSelected() {
        // Returns the first item whose selectedMethod is 1. Before any tap this finds only items
        // the server already marked, and null if there are none.
        for (RelationModel relationModel : datas) {
            if (relationModel.getSelectedMethod() == 1) {
                return relationModel;
            }
        }
        return null;
    }
}
