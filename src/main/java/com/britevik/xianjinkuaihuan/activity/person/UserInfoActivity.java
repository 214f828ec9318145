/*
 * Requests the member's info once the views exist and fills the avatar and five text fields from
 * the returned UserModel. A failure only hides the loading dialog and shows the server's message,
 * leaving the fields as laid out.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ImageLoadTool;
import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.model.UserModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Shows the logged-in member's basic information.
 */
@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ImageView img_head;
    @ViewById
    TextView tv_name, tv_phone, tv_company, tv_gzAddress, tv_jtAddress;

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("基本信息");
        // Both callbacks hide this dialog.
        showBlackLoading();
        APIManager.getInstance().member_MemberInfo(this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                hideProgressDialog();
                // The callback hands back a plain Object, so it is cast to the model this request
                // returns.
                UserModel userModel = (UserModel) model;
                // The avatar loads asynchronously with the app's shared image options.
                ImageLoader.getInstance().displayImage(userModel.getHeadImg(), img_head, ImageLoadTool.options);
                // TextUtils.isEmpty covers both null and "", so a member without a real name sees
                // the unverified label instead.
                tv_name.setText(TextUtils.isEmpty(userModel.getTrueName()) ? "未实名认证" : userModel.getTrueName());
                tv_phone.setText(Global.clearNull(userModel.getMobile()));
                tv_company.setText(Global.clearNull(userModel.getCompanyName()));
                tv_gzAddress.setText(Global.clearNull(userModel.getGZAddress()));
                tv_jtAddress.setText(Global.clearNull(userModel.getJTAddress()));
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
                MyJsonResponse.showMsg(context, response);
            }
        });
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
