/*
 * Loads both certification lists with cert_CertSetInfo and shows them through two adapters that
 * share one tap handler. The screen stays registered on EventBus from onCreate to onDestroy, so a
 * reloadEvent posted by another screen runs getCertInfo again. Each load replaces the list
 * contents in place and then notifies both adapters. Taps on items whose Code is neither web code
 * do nothing.
 */
package com.britevik.xianjinkuaihuan.activity.certification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.adapter.CertificationAdapter;
import com.britevik.xianjinkuaihuan.adapter.NecessaryAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.customview.NoScrollListView;
import com.britevik.xianjinkuaihuan.event.CertificationEvent;
import com.britevik.xianjinkuaihuan.model.CertificationModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The certification items: the required ones first, then the optional ones. The items that
 * WebActivity serves (Code "PhoneH5" and "CreditCard") open their page; a finished certification
 * reloads the lists.
 */
@EActivity(R.layout.activity_necessary)
public class NecessaryActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    NoScrollListView list_necessary, list_optional;

    /**
     * The adapters keep these same list objects, so the lists must be refilled in place, never
     * reassigned.
     */
    List<CertificationModel> necessaryList = new ArrayList<>();
    List<CertificationModel> optionalList = new ArrayList<>();
    NecessaryAdapter necessaryAdapter;
    CertificationAdapter certificationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the screen's whole life so certification finished elsewhere reloads these
        // lists; onDestroy unregisters so the bus drops the finished screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Main thread because getCertInfo touches dialogs and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CertificationEvent.reloadEvent event) {
        getCertInfo();
    }

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("信用认证");
        necessaryAdapter = new NecessaryAdapter(this, necessaryList, R.layout.item_necessary);
        list_necessary.setAdapter(necessaryAdapter);
        certificationAdapter = new CertificationAdapter(this, optionalList, R.layout.item_certification);
        list_optional.setAdapter(certificationAdapter);
        // getItemAtPosition reads from the tapped list's own adapter, so one listener serves both
        // lists.
        AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openCert((CertificationModel) adapterView.getItemAtPosition(i));
            }
        };
        list_necessary.setOnItemClickListener(itemClick);
        list_optional.setOnItemClickListener(itemClick);
        getCertInfo();
    }

    void getCertInfo() {
        // BaseActivity hides any earlier loading dialog first, so overlapping reloads never stack
        // dialogs.
        showBlackLoading();
        APIManager.getInstance().cert_CertSetInfo(this, new APIManager.APIManagerInterface.CertSetInfoList() {
            @Override
            public void Success(Context context, List bblist, List kxList, PageInfo pageInfo) {
                hideProgressDialog();
                necessaryList.clear();
                necessaryList.addAll(bblist);
                optionalList.clear();
                optionalList.addAll(kxList);
                // Both adapters are notified only after both lists are refilled.
                necessaryAdapter.notifyDataSetChanged();
                certificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
                MyJsonResponse.showMsg(context, response);
            }
        });
    }

    void openCert(CertificationModel model) {
        // Calling equals on the constant means an item with a null code matches nothing instead of
        // throwing.
        if ("PhoneH5".equals(model.getCode())) {
            WebActivity_.intent(this).pagePolicyCode(WebActivity.PagePolicyCode.PhoneH5).start();
        } else if ("CreditCard".equals(model.getCode())) {
            WebActivity_.intent(this).pagePolicyCode(WebActivity.PagePolicyCode.CreditCard).start();
        }
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
