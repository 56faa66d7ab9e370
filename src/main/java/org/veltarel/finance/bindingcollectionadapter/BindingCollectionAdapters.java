package org.veltarel.finance.bindingcollectionadapter;

import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.listener.PositionClickListener;
import org.veltarel.finance.binding.command.LoadMoreCommand;
import org.veltarel.finance.binding.command.RefreshCommand;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshBindingRecycleView;

/**
 * Binding adapters that put a view model's item list, commands and list state on list views.
 */
public class BindingCollectionAdapters {

    /**
     * Builds (or reuses) the list view's adapter and hands it the items.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(AdapterView adapterView, ItemBinding<T> itemBinding, Integer itemTypeCount,
                                      List<T> items, BindingListViewAdapter<T> adapter, int dropDownItemLayout,
                                      BindingListViewAdapter.ItemIds<? super T> itemIds,
                                      BindingListViewAdapter.ItemIsEnabled<? super T> itemIsEnabled) {
        if (itemBinding == null) {
            throw new IllegalArgumentException("itemBinding must not be null");
        }
        BindingListViewAdapter<T> oldAdapter = unwrap(adapterView.getAdapter());
        if (adapter == null) {
            if (oldAdapter == null) {
                adapter = new BindingListViewAdapter<T>(itemTypeCount != null ? itemTypeCount : 1);
            } else {
                adapter = oldAdapter;
            }
        }
        adapter.setItemBinding(itemBinding);
        adapter.setDropDownItemLayout(dropDownItemLayout);
        adapter.setItemIds(itemIds);
        adapter.setItemIsEnabled(itemIsEnabled);
        adapter.setItems(items);
        if (oldAdapter != adapter) {
            adapterView.setAdapter(adapter);
        }
    }

    /** A ListView with header or footer rows wraps the adapter it was given. */
    @SuppressWarnings("unchecked")
    private static <T> BindingListViewAdapter<T> unwrap(Object adapter) {
        if (adapter instanceof android.widget.WrapperListAdapter) {
            ListAdapter wrapped = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
            adapter = wrapped;
        }
        return adapter instanceof BindingListViewAdapter ? (BindingListViewAdapter<T>) adapter : null;
    }

    /**
     * Builds (or reuses) the recycler view's adapter and hands it the items.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setItems(PullToRefreshBindingRecycleView recyclerView, ItemBinding<T> itemBinding,
                                    List<T> items, BindingAdapter<T> adapter,
                                    BindingAdapter.OnItemBind<? super T> onItemBind,
                                    BindingAdapter.ViewHolderFactory viewHolderFactory) {
        if (itemBinding == null) {
            throw new IllegalArgumentException("itemBinding must not be null");
        }
        BindingAdapter<T> oldAdapter = (BindingAdapter<T>) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = oldAdapter != null ? oldAdapter : new BindingAdapter<T>();
        }
        adapter.setItemBinding(itemBinding);
        adapter.setOnItemBind((BindingAdapter.OnItemBind<T>) onItemBind);
        adapter.setViewHolderFactory(viewHolderFactory);
        adapter.setItems(items);
        if (oldAdapter != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Pull-down runs the refresh command, pull-up the load-more command; taps go to the listener.
     */
    public static void setCommands(final PullToRefreshBindingRecycleView recyclerView, final RefreshCommand refreshCommand,
                                   final LoadMoreCommand loadMoreCommand, PositionClickListener itemClickListener) {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshBindingRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshCommand != null) {
                    refreshCommand.execute();
                }
            }

            @Override
            public void onLoadMore() {
                if (loadMoreCommand != null) {
                    loadMoreCommand.execute();
                }
            }

            @Override
            public void onRefreshComplete() {
            }
        });
        recyclerView.setOnItemClickListener(itemClickListener);
        if (recyclerView.getAdapter() instanceof BindingAdapter) {
            ((BindingAdapter) recyclerView.getAdapter()).setOnItemClickListener(itemClickListener);
        }
    }

    /** True once a refresh has finished: the header shows the result and closes. */
    public static void setRefreshFinished(PullToRefreshBindingRecycleView recyclerView, Boolean finished) {
        if (finished != null && finished && recyclerView.getAdapter() != null) {
            recyclerView.refreshComplete(true);
        }
    }

    /** True once a load-more has finished: the footer closes and the next load may start. */
    public static void setLoadMoreFinished(PullToRefreshBindingRecycleView recyclerView, boolean finished) {
        if (finished) {
            recyclerView.loadMoreComplete();
        }
    }

    /** Whether pulling up loads more. */
    public static void setHasMore(PullToRefreshBindingRecycleView recyclerView, boolean hasMore) {
        recyclerView.setAutoLoadMore(hasMore);
    }

    /** With no more data the footer says so and stops loading. */
    public static void setNoMoreData(PullToRefreshBindingRecycleView recyclerView, boolean noMoreData) {
        if (noMoreData) {
            recyclerView.showNoMoreData();
        } else {
            recyclerView.hideNoMoreData();
        }
    }
}
