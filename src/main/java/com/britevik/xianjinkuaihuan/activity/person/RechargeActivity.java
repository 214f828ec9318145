/*
 * Turns the string array into one RelationModel per amount and shows them in a grid with a single
 * selection. The chosen amount's text goes to ConfirmRechargeActivity. selectedIndex is shared
 * between the grid click handler and the next button.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.RechargeAdapter;
import com.britevik.xianjinkuaihuan.model.RelationModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Picks a recharge amount from R.array.recharge_amounts and goes on to ConfirmRechargeActivity.
 */
@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    GridView gv_recharge;

    List<RelationModel> amountList = new ArrayList<>();
    RechargeAdapter rechargeAdapter;
    /**
     * -1 means nothing is picked; any other value is an index into amountList.
     */
    private int selectedIndex = -1;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("充值");
        // Array order is kept, so grid position i is amountList index i.
        for (String amount : getResources().getStringArray(R.array.recharge_amounts)) {
            RelationModel model = new RelationModel();
            model.setName(amount);
            model.setRechargeSelected(false);
            amountList.add(model);
        }
        rechargeAdapter = new RechargeAdapter(this, amountList, R.layout.item_recharge);
        gv_recharge.setAdapter(rechargeAdapter);
        gv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped grid position is kept for btn_next, which reads the same index.
                selectedIndex = i;
                // Every item is rewritten, so exactly one stays selected. For example, tapping 2
                // after 0 clears 0.
                for (int j = 0; j < amountList.size(); j++) {
                    amountList.get(j).setRechargeSelected(j == i);
                }
                rechargeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Click
    void btn_next() {
        if (selectedIndex == -1) {
            showButtomToast("请选择充值金额");
            return;
        }
        // The amount goes on as the array's text, unparsed.
        ConfirmRechargeActivity_.intent(this).money(amountList.get(selectedIndex).getName()).start();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
