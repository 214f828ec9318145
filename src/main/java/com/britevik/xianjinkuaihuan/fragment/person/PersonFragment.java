/*
 * Shows the member's profile summary (avatar, phone, real name, balance, lent and borrowed totals)
 * and sends each row tap to its screen, or to login for a result when no token is stored. A null
 * "token" string in PrefsUtil is the only logged-out test used throughout. Loading runs through
 * the pull-to-refresh listener: a swipe, login, register and refresh events, and a first visit
 * with a token but no user on the host all call startRefresh, which reaches getUserDataWithAPI. A
 * successful fetch is posted as an updateUserInfoEvent that this fragment itself subscribes to, so
 * the view is redrawn from that event handler rather than from the fetch callback.
 */
package com.britevik.xianjinkuaihuan.fragment.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ImageLoadTool;
import com.britevik.common.widget.CircleImageView;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.certification.NecessaryActivity_;
import com.britevik.xianjinkuaihuan.activity.friend.FriendActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity;
import com.britevik.xianjinkuaihuan.activity.person.BalanceActivity_;
import com.britevik.xianjinkuaihuan.activity.person.BorrowListActivity_;
import com.britevik.xianjinkuaihuan.activity.person.ServiceActivity_;
import com.britevik.xianjinkuaihuan.activity.person.SettingActivity_;
import com.britevik.xianjinkuaihuan.activity.person.SuggestActivity_;
import com.britevik.xianjinkuaihuan.activity.person.UserInfoActivity_;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.cEnum.LoanDetailStatus;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.fragment.common.BaseLazyFragment;
import com.britevik.xianjinkuaihuan.model.UserModel;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.britevik.xianjinkuaihuan.utils.VersionUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EFragment(R.layout.fragment_person)
public class PersonFragment extends BaseLazyFragment {
    /**
     * Request code passed to every startForResult call in this class, for the login screen and for
     * NecessaryActivity_ alike.
     */
    private final static int LOGIN_RESULT = 100;
    @ViewById
    CircleImageView img_head;
    @ViewById
    TextView name_TV;
    @ViewById
    TextView phone_TV;
    @ViewById
    TextView tv_ye;
    @ViewById
    TextView tv_jcje;
    @ViewById
    TextView tv_jrje;
    @ViewById
    TextView tv_dsje;
    @ViewById
    TextView tv_dhje;
    @ViewById
    TextView banben_text;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    ImageView iv_shiming;

    @Click
    void sysm_Rela() {
        WebActivity_.intent(getContext()).pagePolicyCode(WebActivity.PagePolicyCode.Instructions).start();
    }

    @Click
    void help_Rela() {
        // A null token opens the login screen for a result instead of the target; the same guard
        // is repeated in the other login-gated handlers below.
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            SuggestActivity_.intent(getContext()).start();
        }


    }

    @Click
    void kf_Rela() {
        ServiceActivity_.intent(getContext()).start();
    }

    @Click
    void set_Rela() {
        SettingActivity_.intent(getContext()).start();

    }

    @Click
    void rela_share() {

        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            FriendActivity_.intent(getContext()).start();
        }


    }

    @Click
    void law_Rela() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            // Uses LOGIN_RESULT as its request code too, so its result cannot be told apart from a
            // login result by code alone.
            NecessaryActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        }
    }

    /**
     * Latest member data, written by the fetch callback and by updateUserInfoEvent; while null,
     * setUserInfoToView shows the logged-out placeholders even if a token exists.
     */
    private UserModel userModel;

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, not just while visible, so login and
        // update events still arrive while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Must mirror the register call in onCreate; without it EventBus keeps a reference to the
        // destroyed fragment and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void init() {
        // Every startRefresh call in this class relies on this listener to reach
        // getUserDataWithAPI, which also stops the spinner.
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getUserDataWithAPI();
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            setUserInfoToView();
        } else if (((MainActivity) getActivity()).userModel == null) {
            // Logged in: the host is cast to MainActivity; its user is reused when already loaded,
            // otherwise fresh data is pulled.
            refresh.startRefresh();
        } else {
            setUserInfoToView();
        }
        try {
            // If reading the version name throws, the trace is printed and the label keeps its
            // layout text.
            banben_text.setText("当前版本号：" + VersionUtils.getVersionName(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void login_Rela() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            UserInfoActivity_.intent(getContext()).start();
        }
    }

    @Override
    public void onFirstUserInvisible() {

    }
    @Click
    void line_ye(){
        //余额
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            BalanceActivity_.intent(getContext()).start();
        }
    }
    @Click
    void line_jcje(){
        //借出金额
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            // The four amount rows open the same list screen and differ only in loantype (0 or 1)
            // and status (-1 or the value of LoanDetailStatus.Status_Passed).
            BorrowListActivity_.intent(getContext()).loantype(0).status(-1).start();
        }
    }
    @Click
    void line_jrje(){
        //借入金额
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            BorrowListActivity_.intent(getContext()).loantype(1).status(-1).start();
        }
    }
    @Click
    void line_dsje(){
        //待收金额
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            BorrowListActivity_.intent(getContext()).loantype(0).status(LoanDetailStatus.Status_Passed.getVal()).start();
        }
    }
    @Click
    void line_dhje(){
        //待还金额
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            BorrowListActivity_.intent(getContext()).loantype(1).status(LoanDetailStatus.Status_Passed.getVal()).start();
        }
    }
    @Click
    void line_jbxx(){
        //基本信息
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            UserInfoActivity_.intent(getContext()).start();

        }
    }

    void setUserInfoToView() {

        // Both a token and a loaded model are required; a token alone, such as right after login
        // before the fetch returns, still yields the placeholders.
        if (PrefsUtil.getString(getContext(), "token") != null && userModel != null) {

            ImageLoader.getInstance().displayImage(userModel.getHeadImg(), img_head, ImageLoadTool.options);

            phone_TV.setText(userModel.getMobile());

            // The real-name label and the verification icon appear together only when TrueName is
            // non-empty; an empty or null name hides both.
            if (!TextUtils.isEmpty(userModel.getTrueName())) {
                name_TV.setText(userModel.getTrueName());
                name_TV.setVisibility(View.VISIBLE);
                iv_shiming.setVisibility(View.VISIBLE);

            } else {
                name_TV.setVisibility(View.GONE);
                iv_shiming.setVisibility(View.GONE);

            }
            tv_ye.setText(Global.clearNull(userModel.getBalance()));
            tv_jcje.setText(Global.clearNull(userModel.getCBalance()));
            tv_jrje.setText(Global.clearNull(userModel.getJBalance()));


        } else {

            phone_TV.setText("请点击登录");
            name_TV.setVisibility(View.GONE);
            iv_shiming.setVisibility(View.GONE);
            tv_ye.setText("0.00");
            tv_jcje.setText("0.00");
            tv_jrje.setText("0.00");
            // An empty URI drops the previous user's avatar from this view; what shows instead is
            // decided by ImageLoadTool.options.
            ImageLoader.getInstance().displayImage("", img_head, ImageLoadTool.options);
        }
    }

    /**
     * Login, register and plain refresh events arrive on the main thread and all reload the same
     * way, by starting the refresh animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.loginEvent event) {
        refresh.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.registerEvent event) {
        refresh.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.refreshEvent event) {
        refresh.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessage(UserEvent.updateUserInfoEvent event) {
        // Replaces the model whoever posted the event, then redraws; the fetch below reaches the
        // view only through this handler.
        userModel = event.userModel;
        setUserInfoToView();
    }


    void getUserDataWithAPI() {
        // With no token there is nothing to fetch, so the placeholders are drawn and the spinner
        // started by startRefresh is stopped at once.
        if (PrefsUtil.getString(getContext(), "token") == null) {
            setUserInfoToView();
            refresh.finishRefreshing();
        } else {
            new APIManager().member_MemberInfo(getContext(), new APIManager.APIManagerInterface.common_object() {
                @Override
                public void Success(Context context, Object object) {
                    refresh.finishRefreshing();
                    // The cast assumes member_MemberInfo hands back a UserModel; posting it
                    // instead of drawing here gives every subscriber, this fragment included, the
                    // same object.
                    userModel = (UserModel) object;
                    EventBus.getDefault().post(new UserEvent.updateUserInfoEvent(userModel));
                }

                @Override
                public void Failure(Context context, JSONObject jsonObject) {
                    // On failure only the spinner stops; the previous model and view stay as they
                    // were.
                    refresh.finishRefreshing();
                }
            });
        }
    }
}
