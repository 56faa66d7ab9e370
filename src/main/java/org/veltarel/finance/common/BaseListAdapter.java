package org.veltarel.finance.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.ellalix.widget.adapter.base.ViewHolder;

/**
 * A list adapter over data whose rows are bound through {@link ViewHolder}; the
 * {@link ItemCallback} names each item's row layout and view type. The list may be null (no rows)
 * and may be swapped by subclasses; call notifyDataSetChanged afterwards.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> data;
    protected ItemCallback<T> callback;

    public BaseListAdapter(Context context, List<T> data, ItemCallback<T> callback) {
        this.mContext = context;
        this.data = data;
        this.callback = callback;
    }

    /**
     * Binds item to the row of holder.
     */
    public abstract void convert(int position, ViewHolder holder, T item);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return callback.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return callback.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, callback.getLayoutId(position, item), position);
        convert(position, holder, item);
        return holder.getConvertView();
    }
}
