package com.britevik.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.xianjinkuaihuan.R;

/**
 * The placeholder of a list with nothing to show. blankLayout is a ViewGroup of the screen; its
 * TextView @id/tv_blank (added from shared_blank.xml when the layout has none) gets the text, and a
 * tap on it calls retry.
 */
public class BlankViewDisplay {

    public static void setBlank(int count, Object owner, boolean ok, View blankLayout, View.OnClickListener retry) {
        setBlank(count, owner, ok, blankLayout, retry, "暂无数据~");
    }

    /**
     * Hidden when the load succeeded with rows; otherwise shown with emptyText (no rows) or the
     * network message (failed load). owner is the screen or callback asking; it isn't used.
     */
    public static void setBlank(int count, Object owner, boolean ok, View blankLayout, View.OnClickListener retry, String emptyText) {
        if (ok && count > 0) {
            blankLayout.setVisibility(View.GONE);
            return;
        }
        TextView text = (TextView) blankLayout.findViewById(R.id.tv_blank);
        if (text == null) {
            View.inflate(blankLayout.getContext(), R.layout.shared_blank, (ViewGroup) blankLayout);
            text = (TextView) blankLayout.findViewById(R.id.tv_blank);
        }
        text.setText(ok ? emptyText : "网络连接失败，点击重试");
        blankLayout.setOnClickListener(retry);
        blankLayout.setVisibility(View.VISIBLE);
    }
}
