package org.ellalix.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose items are bound through {@link RecyclerViewHolder}: one layout for
 * every item, or the view type and layout that an {@link ItemTypeSupport} gives.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    protected Context mContext;
    protected List<T> mDatas;
    protected int layoutId;
    protected ItemTypeSupport<T> itemTypeSupport;
    protected OnItemClickListener<T> onItemClickListener;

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
     * Binds item to holder.
     */
    public abstract void convert(int position, RecyclerViewHolder holder, T item);

    @Override
    public int getItemViewType(int position) {
        return itemTypeSupport == null ? 0 : itemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = itemTypeSupport == null ? layoutId : itemTypeSupport.getLayoutId(viewType);
        View itemView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new RecyclerViewHolder(itemView, layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final T item = getItem(position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapterPosition, getItem(adapterPosition));
                    }
                }
            });
        }
        convert(position, holder, item);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getData() {
        return mDatas;
    }

    /**
     * Shows list in place of the items (an empty list for null).
     */
    public void setData(List<T> list) {
        this.mDatas = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }
}
