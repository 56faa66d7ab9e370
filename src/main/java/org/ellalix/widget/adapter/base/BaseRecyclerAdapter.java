package org.ellalix.widget.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are bound through {@link ViewHolder}: one layout for every row, or
 * the layout and view type that an {@link ItemTypeSupport} picks per item.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected int layoutId;
    protected ItemTypeSupport<T> itemTypeSupport;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.layoutId = layoutId;
    }

    public BaseRecyclerAdapter(Context context, List<T> datas, ItemTypeSupport<T> itemTypeSupport) {
        this.mContext = context;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.itemTypeSupport = itemTypeSupport;
    }

    /**
     * Binds item to the row of holder.
     */
    public abstract void convert(int position, ViewHolder holder, T item);

    /** No rows while the data is unset (a subclass may hand on a list it has not loaded yet). */
    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Null past the held data (a subclass counting its rows from a model of its own holds none). */
    @Override
    public T getItem(int position) {
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return itemTypeSupport == null ? 1 : itemTypeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypeSupport == null ? 0 : itemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layout = itemTypeSupport == null ? layoutId : itemTypeSupport.getLayoutId(position, item);
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layout, position);
        convert(position, holder, item);
        return holder.getConvertView();
    }

    public List<T> getDataList() {
        return mDatas;
    }
}
