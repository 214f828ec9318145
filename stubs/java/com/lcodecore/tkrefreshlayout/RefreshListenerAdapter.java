// Stand-in for TwinklingRefreshLayout's listener (com.lcodecore.tkrefreshlayout), written for this
// app. Screens override the callbacks they need; the defaults do nothing.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
