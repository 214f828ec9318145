/*
 * Drives the home tab: a pull-to-refresh fetch of home info fills a banner of ads, a scrolling
 * message marquee, a grid of entry items and one separate entry tile, and the tile and shortcut
 * buttons open other screens. Loading starts in initMainView, which triggers a refresh whose
 * handler calls getHomeInfo. A successful response flows into fillView, which rewrites the shared
 * lists behind the grid and the banner. Most shortcuts check the stored token first and send a
 * user without one to login.
 */
package com.britevik.xianjinkuaihuan.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevik.common.ImageLoadTool;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.WebActivity;
import com.britevik.xianjinkuaihuan.WebActivity_;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.activity.certification.NecessaryActivity_;
import com.britevik.xianjinkuaihuan.activity.friend.FriendActivity_;
import com.britevik.xianjinkuaihuan.activity.loan.IOUCentreActivity_;
import com.britevik.xianjinkuaihuan.activity.main.MainActivity;
import com.britevik.xianjinkuaihuan.activity.person.MessageActivity_;
import com.britevik.xianjinkuaihuan.adapter.HomeInfoAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.fragment.common.BaseLazyFragment;
import com.britevik.xianjinkuaihuan.model.AdContentModel;
import com.britevik.xianjinkuaihuan.model.HomeInfoModel;
import com.britevik.xianjinkuaihuan.model.MessageModel;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseLazyFragment {
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    ConvenientBanner convenientBanner;
    @ViewById
    MarqueeView marqueeview;
    @ViewById
    GridView grid_info;
    @ViewById
    LinearLayout line_hyzq;
    @ViewById
    LinearLayout line_jtys;
    @ViewById
    LinearLayout line_jtzx;
    /**
     * Created in initMainView over homeInfoModelList, so fillView changes that same list in place
     * and then only notifies the adapter.
     */
    HomeInfoAdapter homeInfoAdapter;
    private List<String> adStringlist = new ArrayList<>();
    List<HomeInfoModel> homeInfoModelList = new ArrayList<HomeInfoModel>();
    List<AdContentModel> adContentModelList = new ArrayList<AdContentModel>();

    @Override
    public void onFirstUserVisible() {
    }

    @ViewById
    TextView tv_jtys;

    /**
     * Holds the HomeList entry at index 5, which is kept out of the grid and shown in tv_jtys. It
     * stays null until a successful load, and line_jtys uses that to choose between fetching and
     * opening.
     */
    private HomeInfoModel jtysModel = null;

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {
    }

    @Override
    public void onUserInvisible() {
    }

    /**
     * Both callbacks end the refresh animation and hide any loading dialog, so neither a pull nor
     * a tap on line_jtys leaves a spinner running. Only a success reaches fillView; a failure
     * leaves the current content as it is.
     */
    void getHomeInfo() {
        APIManager.getInstance().tool_HomeInfo(getContext(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context mContext, JSONObject response, int result) {
                refresh.finishRefreshing();
                hideProgressDialog();
                fillView(response);
            }

            @Override
            public void Failure(Context mContext, JSONObject response, int result) {
                refresh.finishRefreshing();
                hideProgressDialog();
            }
        });
    }

    /**
     * Everything is read from the string field "dynamic", which holds JSON itself and is parsed
     * again before HomeList, AdContentList and MessageLIst are read from it. A JSONException skips
     * the rest, so a missing key leaves the later sections unchanged.
     */
    void fillView(JSONObject response) {
        try {
            JSONObject jsonObject = new JSONObject(response.getString("dynamic"));

            homeInfoModelList.clear();
            List<HomeInfoModel> list = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("HomeList"), HomeInfoModel.class);
            // Example: with 8 entries, the sixth (i == 5) becomes jtysModel and the other 7 go to
            // the grid, so grid positions from 5 on are one behind the server list. With 5 or
            // fewer entries, jtysModel keeps its previous value.
            for (int i = 0; i < list.size(); i++) {
                if (i == 5) {
                    jtysModel = list.get(i);
                    tv_jtys.setText(jtysModel.getName());
                } else {
                    homeInfoModelList.add(list.get(i));
                }
            }
            homeInfoAdapter.notifyDataSetChanged();

            List<AdContentModel> adContentModels = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("AdContentList"), AdContentModel.class);

            // The list is cleared and refilled rather than replaced, because the banner pages are
            // bound to this list object.
            adContentModelList.clear();
            adContentModelList.addAll(adContentModels);

            // Pages turn automatically every 3000 ms. Looping is switched off when there is
            // exactly one ad, so a single page does not cycle onto itself.
            convenientBanner.startTurning(3000);
            if (adContentModelList.size() == 1) {
                convenientBanner.setCanLoop(false);
            } else {
                convenientBanner.setCanLoop(true);
            }
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {

                    return new ServiceBannerLoader();
                }
            }, adContentModelList).setPointViewVisible(true)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            List<MessageModel> messageModels = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("MessageLIst"), MessageModel.class);

            // The marquee takes plain strings, so only each message's content is kept.
            List<String> mlist = new ArrayList<>();

            for (MessageModel messageModel : messageModels) {
                mlist.add(messageModel.getContent());
            }
            marqueeview.startWithList(mlist);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @AfterViews
    void initMainView() {

        // The second argument is false here, while the order list passes true and handles
        // load-more; this refresh handler just fetches the whole home info again.
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getHomeInfo();
            }
        });
        homeInfoAdapter = new HomeInfoAdapter(getContext(), homeInfoModelList, R.layout.item_home_info);
        grid_info.setAdapter(homeInfoAdapter);
        grid_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes homeInfoModelList, which lacks the index-5 entry, so it is not
                // the server's HomeList position.
                HomeInfoModel item = homeInfoModelList.get(position);
                WebActivity_.intent(getContext()).title(item.getName()).homeID(item.getID()).start();
            }
        });
        // Starting the refresh runs onRefresh above, which performs the first getHomeInfo for this
        // view.
        refresh.startRefresh();
    }


    @Click
    void iv_message() {
        // A null stored token is taken to mean the user is not logged in. The same check guards
        // the other shortcuts, except line_jtys.
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        } else
            MessageActivity_.intent(this).start();
    }

    @Click
    void line_cxy() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        } else {
            NecessaryActivity_.intent(getContext()).start();
        }
    }

    @Click
    void line_hyzq() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        } else
            FriendActivity_.intent(getContext()).start();
    }

    @Click
    void line_jtys() {
        // Before any successful load there is nothing to open, so the tap shows a loading overlay
        // and fetches again. getHomeInfo's callbacks hide the overlay, and a later tap opens the
        // page.
        if (jtysModel == null) {
            showBlackLoading();
            getHomeInfo();
        } else {
            WebActivity_.intent(this).title(jtysModel.getName()).homeID(jtysModel.getID()).start();
        }
    }

    @Click
    void line_jtzx() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        } else {
            IOUCentreActivity_.intent(getContext()).start();
        }
    }

    //我要借款
    @Click
    void line_wyjk() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        }
        // Requires the fragment to be hosted by MainActivity. Nothing further happens when that
        // activity's userModel is null.
        MainActivity parentActivity = (MainActivity) getActivity();
        if (parentActivity.userModel != null) {
            // A getIsTG() value of 0 goes straight to borrowing. Any other value asks for
            // certification first; confirming opens the NecessaryActivity screen and dismisses the
            // dialog.
            if (parentActivity.userModel.getIsTG() == 0) {
                parentActivity.jumpBorrow();
            } else {
                //Alert 认证信息
                DialogUIUtils.showAlertHorizontal(getActivity(), "提示", "请先前往查信用模块完成必备的信息认证,是否立即前往？", new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        NecessaryActivity_.intent(getContext()).start();
                        DialogUIUtils.dismiss();
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds no reference beyond this
        // fragment's life.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessage(UserEvent.loginEvent event) {

    }

    /**
     * One holder serves each banner page. createView builds the ImageView that UpdateUI then loads
     * and wires, so the two calls must run in that order on the same holder.
     */
    private class ServiceBannerLoader implements Holder<AdContentModel> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the ad image to the page bounds whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final AdContentModel data) {
            ImageLoader.getInstance().displayImage(data.getPic(), imageView, ImageLoadTool.bannerOptions1);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an ad opens its URL in the web screen under the Link policy, not by
                    // home ID.
                    WebActivity_.intent(getContext()).url(data.getUrl()).pagePolicyCode(WebActivity.PagePolicyCode.Link).start();
                }
            });
        }
    }
}
