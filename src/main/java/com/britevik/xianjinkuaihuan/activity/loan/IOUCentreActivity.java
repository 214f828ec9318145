/*
 * Hosts one order-list fragment under a back-button toolbar. The fragment is built and given its
 * status filter before it is added into R.id.fl_content. The back button only finishes the screen.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.fragment.person.CashOrderFragment;
import com.britevik.xianjinkuaihuan.fragment.person.CashOrderFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The member's orders of every status, in one CashOrderFragment.
 */
@EActivity(R.layout.activity_iou_centre)
public class IOUCentreActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("借条中心");
        CashOrderFragment fragment = CashOrderFragment_.builder().build();
        // This is set before the transaction, so the fragment already has its filter when it first
        // loads. -1 lies outside LoanDetailStatus's values of 0 to 5.
        fragment.setOrderStatus(-1);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
