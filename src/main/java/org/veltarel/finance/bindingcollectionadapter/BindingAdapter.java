package org.veltarel.finance.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewHeader;
import org.ellalix.widget.pulltorefreshrecycleview.listener.PositionClickListener;

/**
 * RecyclerView adapter laid out as [refresh header][header view][items][load-more footer]; each
 * item inflates the layout its ItemBinding names and receives the item through the binding
 * variable. Item clicks report the adapter position (items start after the header rows).
 */
public class BindingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = -100;
    private static final int TYPE_FOOTER = -101;
    private static final int TYPE_HEADER_VIEW = -102;

    /** Height of an item row once one has been laid out; 0 before. */
    public int itemHeight;

    private ItemBinding<T> itemBinding;
    private List<T> items = new ArrayList<T>();
    private OnItemBind<T> onItemBind;
    private ViewHolderFactory viewHolderFactory;
    private LayoutInflater inflater;

    private RecycleViewHeader recyclerViewHeader;
    private RecycleViewFooter recyclerViewFooter;
    private View headerView;
    private boolean refresh = true;
    private boolean loadMore = true;
    private PositionClickListener onItemClickListener;

    public void setItemBinding(ItemBinding<T> itemBinding) {
        this.itemBinding = itemBinding;
    }

    public ItemBinding<T> getItemBinding() {
        return itemBinding;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemBind(OnItemBind<T> onItemBind) {
        this.onItemBind = onItemBind;
    }

    public void setViewHolderFactory(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public void setRecyclerViewHeader(RecycleViewHeader header) {
        this.recyclerViewHeader = header;
    }

    public void setRecyclerViewFooter(RecycleViewFooter footer) {
        this.recyclerViewFooter = footer;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setOnItemClickListener(PositionClickListener listener) {
        this.onItemClickListener = listener;
    }

    private boolean hasRefreshHeader() {
        return refresh && recyclerViewHeader != null;
    }

    private boolean hasFooter() {
        return loadMore && recyclerViewFooter != null;
    }

    /** Rows before the first item: the refresh header and the header view. */
    public int getHeaderCount() {
        return (hasRefreshHeader() ? 1 : 0) + (headerView != null ? 1 : 0);
    }

    /** Rows that are not items. */
    public int getExtraItemCount() {
        return getHeaderCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return items.size() + getExtraItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasRefreshHeader() && position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (headerView != null && position == (hasRefreshHeader() ? 1 : 0)) {
            return TYPE_HEADER_VIEW;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        int index = position - getHeaderCount();
        if (onItemBind != null) {
            onItemBind.onItemBind(itemBinding, index, items.get(index));
        }
        return itemBinding.layoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new FixedViewHolder(withFullWidth(recyclerViewHeader));
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(withFullWidth(recyclerViewFooter));
        }
        if (viewType == TYPE_HEADER_VIEW) {
            return new FixedViewHolder(withFullWidth(headerView));
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        final RecyclerView.ViewHolder holder = viewHolderFactory != null
                ? viewHolderFactory.createViewHolder(binding) : new BindingViewHolder(binding);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        return holder;
    }

    private static View withFullWidth(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Every binding keeps itself as its root view's tag.
        ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag();
        itemBinding.bind(binding, items.get(position - getHeaderCount()));
        binding.executePendingBindings();
        if (itemHeight == 0) {
            itemHeight = holder.itemView.getHeight();
        }
    }

    /**
     * Chooses the ItemBinding for an item before it is inflated.
     */
    public interface OnItemBind<T> {
        void onItemBind(ItemBinding itemBinding, int position, T item);
    }

    /**
     * Makes the holder for a newly inflated item binding.
     */
    public interface ViewHolderFactory {
        RecyclerView.ViewHolder createViewHolder(ViewDataBinding binding);
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(view);
        }
    }
}
