package com.britevik.common.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Base of the app's fragments: paging state and refresh set-up of its own; the loading dialog,
 * toasts and confirm dialog are those of the host BaseActivity (none when not attached to one).
 */
public class BaseFragment extends Fragment {

    protected int pageIndex = 1;
    protected int pageSize = 10;

    private BaseActivity host() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void showBlackLoading() {
        if (host() != null) {
            host().showBlackLoading();
        }
    }

    public void showDialogLoading() {
        if (host() != null) {
            host().showDialogLoading();
        }
    }

    public void hideProgressDialog() {
        if (host() != null) {
            host().hideProgressDialog();
        }
    }

    public void showMiddleToast(String msg) {
        if (host() != null) {
            host().showMiddleToast(msg);
        }
    }

    public void showButtomToast(String msg) {
        if (host() != null) {
            host().showButtomToast(msg);
        }
    }

    public void showDialog(String title, String msg, DialogInterface.OnClickListener okListener) {
        if (host() != null) {
            host().showDialog(title, msg, okListener);
        }
    }

    public void initRefresh(TwinklingRefreshLayout refresh, boolean loadMore, RefreshListenerAdapter listener) {
        refresh.setEnableLoadmore(loadMore);
        refresh.setOnRefreshListener(listener);
    }
}
