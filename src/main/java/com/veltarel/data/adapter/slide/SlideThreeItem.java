/*
 * Slide menu row that differs from the base renderer only by its layout, item_data_slide_three.
 */
package com.veltarel.data.adapter.slide;

import android.content.Context;
import android.view.View;

import com.veltarel.data.R;
import com.veltarel.data.model.DataSlideMenuModel;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;

public class SlideThreeItem extends SlideMenuItem {
    public SlideThreeItem(Context context, HeaderFooterAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_slide_three;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object viewHolder, DataSlideMenuModel model, final int position) {
        // Delegates wholly to SlideMenuItem.onBind, so colors, arrow and the debounced click
        // behave as in the base.
        super.onBind(viewHolder, model, position);
    }

    @Override
    public void createPresenter() {

    }
}
