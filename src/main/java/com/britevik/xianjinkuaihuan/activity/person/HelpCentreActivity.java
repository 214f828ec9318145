/*
 * Help-centre menu whose rows open the FAQ, customer service or suggestion screens. The suggestion
 * row first checks for a stored token and sends the user to login instead when none exists.
 */
package com.britevik.xianjinkuaihuan.activity.person;

import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.activity.Login.LoginActivity_;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_help_centre)
public class HelpCentreActivity extends BaseActivity {

    @ViewById
    TextView  mToolbarTitleTV;

    @AfterViews
    void initHelpView(){
        mToolbarTitleTV.setText("帮助中心");
    }
    @Click
    void FAQ_Rela(){
        FAQActivity_.intent(this).start();
    }
    @Click
    void kf_Rela(){
        ServiceActivity_.intent(this).start();
    }
    @Click
    void word_Rela(){
        // A null stored token is treated as not logged in; an empty string would still count as
        // logged in.
        if (PrefsUtil.getString(this,"token") == null){
            LoginActivity_.intent(this).start();
        }else{
            SuggestActivity_.intent(this).start();
        }

    }

 @Click
    void mToolbarLeftIB() {
        finish();
    }

}
