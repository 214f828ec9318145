/*
 * Settings screen actions, each started from its bound view. The destructive ones, clearing the
 * cache and logging out, run only after the user confirms in a BaseActivity dialog.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.event.UserEvent;
import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen with password change, cache clearing and logout.
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;

    @AfterViews
    void initView(){
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("设置");
    }
    @Click
    void mToolbarLeftIB(){
        finish();
    }
    @ViewById
    TextView tv_phone;

    /**
     * Opens the password screen through the intent builder that AndroidAnnotations generates.
     */
    @Click
    void pass_area(){
        ModifyPasswordActivity_.intent(this).start();
    }

    @Click
    void cache_area(){
        showDialog("提示", "确定要清除缓存?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both the disk and memory caches of the image loader are cleared, so images
                // already shown are downloaded again.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                MyToast.showToast(SettingActivity.this,"清除缓存成功");
            }
        });
    }

    @Click
    void logoutButton() {
        showDialog("提示", "确认要退出么?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The token is cleared before the event is posted, so EventBus subscribers that
                // react to loginEvent already see the session gone. The screen then finishes.
                PrefsUtil.setString(SettingActivity.this, "token", null);
                EventBus.getDefault().post(new UserEvent.loginEvent());
                finish();
            }
        });
    }


}
