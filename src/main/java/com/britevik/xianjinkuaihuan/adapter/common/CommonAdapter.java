/*
 * Subclasses supply only convert. getView gets a recycled or new row through ViewHolder and passes
 * it the item at that position. The list stays the caller's: it is read directly on every call, so
 * changes show after notifyDataSetChanged.
 */
package com.britevik.xianjinkuaihuan.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list (the caller changes it, then calls
 * notifyDataSetChanged()), one layoutId row per item, filled by convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never reached with it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with their holder, so lookups are not repeated.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
