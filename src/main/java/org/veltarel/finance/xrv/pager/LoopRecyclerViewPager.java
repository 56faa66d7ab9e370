package org.veltarel.finance.xrv.pager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerViewPager whose pages repeat without end: the adapter's items are shown over and over
 * in both directions, starting from the first one in the middle of the range.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(middleStart(adapter.getItemCount()));
        }
    }

    /** The adapter the pager was given. */
    public RecyclerView.Adapter getWrappedAdapter() {
        RecyclerView.Adapter adapter = getAdapter();
        return adapter instanceof LoopAdapter ? ((LoopAdapter) adapter).wrapped : adapter;
    }

    private int actualItemCount() {
        RecyclerView.Adapter adapter = getWrappedAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The first item's position nearest the middle of the repeated range. */
    private static int middleStart(int count) {
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % count;
    }

    /** The item shown, as a position in the given adapter. */
    public int getActualCurrentPosition() {
        int count = actualItemCount();
        return count == 0 ? 0 : getCurrentPosition() % count;
    }

    /** Moves on to the next page. */
    public void scrollToNext() {
        if (actualItemCount() > 0) {
            smoothScrollToPosition(getCurrentPosition() + 1);
        }
    }

    /**
     * Shows the wrapped adapter's items repeatedly.
     */
    private static class LoopAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        final RecyclerView.Adapter<VH> wrapped;
        private final RecyclerView.AdapterDataObserver observer;

        LoopAdapter(RecyclerView.Adapter<VH> wrapped) {
            this.wrapped = wrapped;
            observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            wrapped.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            wrapped.unregisterAdapterDataObserver(observer);
            super.onDetachedFromRecyclerView(recyclerView);
        }

        private int actual(int position) {
            return position % wrapped.getItemCount();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            wrapped.onBindViewHolder(holder, actual(position));
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(actual(position));
        }

        @Override
        public int getItemCount() {
            return wrapped.getItemCount() > 0 ? Integer.MAX_VALUE : 0;
        }
    }
}
