package org.veltarel.finance.view.pulltorefreshrecycleview.item;

import android.view.View;

/**
 * A row renderer of PullToRefreshAdapter: the list widget's ItemRenderer, whose views are set up
 * in initView.
 */
public interface ItemRenderer<T> extends org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer<T> {

    @Override
    default void initItemView(View contentView) {
        initView(contentView);
    }

    default void initView(View contentView) {
    }
}
