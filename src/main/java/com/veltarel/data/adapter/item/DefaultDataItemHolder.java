/*
 * Placeholder renderer that inflates item_data_default_item and leaves view creation and binding
 * empty; as a raw ItemRenderer it accepts items of any type.
 */
package com.veltarel.data.adapter.item;

import android.view.View;

import com.veltarel.data.R;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class DefaultDataItemHolder implements ItemRenderer {

    @Override
    public int getLayoutId() {
        return R.layout.item_data_default_item;
    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public void onBind(Object holder, Object item, int position) {

    }

    @Override
    public void createPresenter() {

    }
}
