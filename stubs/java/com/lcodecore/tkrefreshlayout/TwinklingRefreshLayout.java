// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written for this
// app. A FrameLayout around one scrolling child: pulling down at the child's top refreshes, pulling
// up at its bottom loads more (when enabled). Each calls the listener and shows a spinner until the
// screen calls finishRefreshing() / finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class TwinklingRefreshLayout extends FrameLayout {

    private final ProgressBar spinner;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean refreshing, loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        spinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        refreshing = true;
        showSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        updateSpinner();
    }

    public void finishLoadmore() {
        loadingMore = false;
        updateSpinner();
    }

    /**
     * Only the down and up events count in this stub: a release more than 48dp from the press
     * starts refresh or load more. The library instead moves its header or footer with the finger
     * during the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            View content = getChildAt(0);
            float slop = 48 * getResources().getDisplayMetrics().density;
            if (content != null && content != spinner) {
                if (dy > slop && !content.canScrollVertically(-1)) {
                    startRefresh();
                } else if (dy < -slop && enableLoadmore && !content.canScrollVertically(1)) {
                    loadingMore = true;
                    showSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showSpinner(int gravity) {
        ((LayoutParams) spinner.getLayoutParams()).gravity = gravity;
        spinner.setVisibility(VISIBLE);
        spinner.requestLayout();
    }

    private void updateSpinner() {
        spinner.setVisibility(refreshing || loadingMore ? VISIBLE : GONE);
    }
}
