package org.ellalix.widget.pulltorefreshrecycleview.listener;

import android.view.View;

public interface ItemRenderer<T> {

    /**
     * Layout inflated once for each new holder.
     */
    int getLayoutId();

    /**
     * Called once per holder, right after inflation.
     */
    void onViewCreated(View contentView);

    /**
     * View内容绑定
     */
    void onBind(Object holder, T data, int position);

    void createPresenter();
}
