/*
 * Supplies only a layout for a fixed row. View creation, binding and presenter setup all do
 * nothing, so the row shows its layout exactly as inflated.
 */
package com.veltarel.data.adapter.item;

import android.view.View;

import com.veltarel.data.R;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class LastDataItem implements ItemRenderer{

    @Override
    public int getLayoutId() {
        return R.layout.item_data_last;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object obj, Object item, int position) {

    }

    @Override
    public void createPresenter() {

    }
}
