/*
 * Hosts the loan-order tabs under a header that shows balances or a login prompt. On first
 * visibility a ViewPager gets one IOUOrderFragment per title in R.array.IOU_order: the first is
 * set to order type 1 and the rest to 0. Whether a token is stored decides between the logged-out
 * and logged-in header rows; this is checked when views are bound and again on each login event.
 * Balance taps open login when there is no token, and otherwise the borrow list or balance screen.
 * The toolbar, title, balance panel and balance text views are public so child fragments can
 * collapse or expand the panel and fill in balances.
 */
package com.britevik.xianjinkuaihuan.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevik.common.SaveFragmentPagerAdapter;
import com.britevik.common.third.WechatTab;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.person.BalanceActivity_;
import com.britevik.xianjinkuaihuan.activity.person.BorrowListActivity_;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.fragment.common.BaseLazyFragment;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_kuaihuanmain)
public class KuaiHuanMainFragment extends BaseLazyFragment {

    @ViewById
    WechatTab mTabs;
    @ViewById
    ViewPager mViewPager;
    String[] fragmentTitles;
    IOUOrderFragment fragment;

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    public Toolbar mToolbar;
    @ViewById
    public TextView mToolbarTitleTV;
    @ViewById
    LinearLayout line_wdl,line_ydl;
    @ViewById
    public RelativeLayout rela_jeInfo;
    @ViewById
    public TextView  tv_jc,tv_jr,tv_zhye;

    @AfterViews
    void init(){
        // A stored token means logged in; line_wdl is the logged-out row and line_ydl the
        // logged-in one.
        if (PrefsUtil.getString(getContext(),"token") == null){
            line_wdl.setVisibility(View.VISIBLE);
            line_ydl.setVisibility(View.GONE);
        }else{
            line_wdl.setVisibility(View.GONE);
            line_ydl.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void line_jcje(){
        if (PrefsUtil.getString(getContext(),"token") == null){
            LoginActivity_.intent(getContext()).startForResult(100);
        }else{
            // Loan type 0 here and 1 in line_jrje; status -1 opens the list unfiltered, like the
            // child's initial status.
            BorrowListActivity_.intent(getContext()).loantype(0).status(-1).start();
        }
    }

    @Click
    void line_jrje(){
        if (PrefsUtil.getString(getContext(),"token") == null){
            LoginActivity_.intent(getContext()).startForResult(100);
        }else{
            BorrowListActivity_.intent(getContext()).loantype(1).status(-1).start();
        }
    }

    @Click
    void line_ye(){
        if (PrefsUtil.getString(getContext(),"token") == null){
            LoginActivity_.intent(getContext()).startForResult(100);
        }else{
            BalanceActivity_.intent(getContext()).start();
        }
    }

    @Click
    void btnRetry(){
        LoginActivity_.intent(getContext()).start();
    }

    @Override
    public void onFirstUserVisible() {
        mToolbarLeftIB.setVisibility(View.GONE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The tab count equals the length of this array.
        fragmentTitles = getResources().getStringArray(R.array.IOU_order);
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Converts 2 dp to pixels for the current screen density.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabs.setViewPager(mViewPager);
        mTabs.setIndicatorColorResource(R.color.common_nav_bg);
        mTabs.setSelectedTextColorResource(R.color.common_nav_bg);
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    class MyPagerAdapter extends SaveFragmentPagerAdapter {
        protected MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {return fragmentTitles.length; }
        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment and overwrites the field, so the field holds the
            // last page built.
            fragment = IOUOrderFragment_.builder().build();
            if (position == 0){
                fragment.setOrderType(1);
            }else{
                fragment.setOrderType(0);
            }
            saveFragment(fragment);
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {  return fragmentTitles[position]; }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The child fragments also subscribe; this handler only switches the header rows by token
     * presence.
     */
    @Subscribe
    public void onMessage(UserEvent.loginEvent message) {
        if (PrefsUtil.getString(getContext(),"token") == null){
            line_wdl.setVisibility(View.VISIBLE);
            line_ydl.setVisibility(View.GONE);
        }else{
            line_wdl.setVisibility(View.GONE);
            line_ydl.setVisibility(View.VISIBLE);
        }
    }
}
