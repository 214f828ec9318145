package com.britevik.xianjinkuaihuan.fragment.common;

import android.os.Bundle;

import com.britevik.common.ui.BaseFragment;

/**
 * A pager page that loads when the user first sees it. The callbacks come once its views are
 * injected (AndroidAnnotations does that in onViewCreated, before onActivityCreated) and then as
 * the pager shows or leaves the page (setUserVisibleHint).
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean viewReady, firstVisibleDone, firstInvisibleDone;

    /** The user sees the page for the first time. */
    public abstract void onFirstUserVisible();

    /** The user sees the page again. */
    public abstract void onUserVisible();

    /** The user leaves the page for the first time. */
    public abstract void onFirstUserInvisible();

    public abstract void onUserInvisible();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        if (getUserVisibleHint() && !firstVisibleDone) {
            firstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewReady) {
            return;
        }
        if (isVisibleToUser) {
            if (firstVisibleDone) {
                onUserVisible();
            } else {
                firstVisibleDone = true;
                onFirstUserVisible();
            }
        } else if (firstInvisibleDone) {
            onUserInvisible();
        } else {
            firstInvisibleDone = true;
            onFirstUserInvisible();
        }
    }
}
