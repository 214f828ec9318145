/*
 * Inflates a row once, tags the row view with its holder, and caches each child view by id on
 * first use. The setters all go through getView, so each id is looked up in the layout only once
 * per row.
 */
package com.britevik.xianjinkuaihuan.adapter.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.common.ImageLoadTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One row of a CommonAdapter: its views, looked up once by id.
 */
public class ViewHolder {

    /**
     * This is a per-row cache keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new row of layoutId. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view is assumed to come from this class with the same layout; any other tag
        // fails the cast.
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id caches null, which reads as a miss, so it is looked up again on the
            // next call.
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setShow(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
    }

    public void setHide(int viewId) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        getView(viewId).setVisibility(View.GONE);
    }

    public void setImageUrl(int viewId, String url) {
        // The image loads asynchronously with the shared options, so a recycled row may briefly
        // show its old image.
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId), ImageLoadTool.options);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setBackGround(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
    }
}
