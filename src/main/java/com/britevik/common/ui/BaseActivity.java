package com.britevik.common.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.event.CertificationEvent;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Base of the app's screens: the loading dialog (one at a time), toasts, a confirm dialog, the
 * refresh layout set-up and the paging state of list screens.
 */
public class BaseActivity extends AppCompatActivity {

    /** The page a list screen asks for next, from 1. */
    protected int pageIndex = 1;
    protected int pageSize = 10;

    private Dialog progressDialog;

    public void showBlackLoading() {
        showBlackLoading("加载中...");
    }

    /** A spinner with msg on a dark box, until hideProgressDialog(). */
    public void showBlackLoading(String msg) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shared_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tv_loading)).setText(msg);
        showProgress(dialog);
    }

    /** The system progress dialog, until hideProgressDialog(). */
    public void showDialogLoading() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("请稍候...");
        showProgress(dialog);
    }

    private void showProgress(Dialog dialog) {
        hideProgressDialog();
        if (!isFinishing()) {
            dialog.setCanceledOnTouchOutside(false);
            progressDialog = dialog;
            dialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showMiddleToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** A toast in the usual place, at the bottom. */
    public void showButtomToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** A question with 确定 (calls okListener) and 取消. */
    public void showDialog(String title, String msg, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .show();
    }

    /** Pull down calls listener.onRefresh; pull up calls onLoadMore only when loadMore. */
    public void initRefresh(TwinklingRefreshLayout refresh, boolean loadMore, RefreshListenerAdapter listener) {
        refresh.setEnableLoadmore(loadMore);
        refresh.setOnRefreshListener(listener);
    }

    /** Tells the screens showing certification state to load it again. */
    public void reloadCert(Context context) {
        EventBus.getDefault().post(new CertificationEvent.reloadEvent());
    }

    /**
     * The answer to a request that ends this screen: the loading hides, the server's message shows
     * and, on success, event (when not null) is posted and the screen finishes with RESULT_OK.
     */
    public APIManager.APIManagerInterface.baseBlock finishOnSuccess(final Object event) {
        return new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                showMiddleToast(response.optString("message"));
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        };
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }
}
