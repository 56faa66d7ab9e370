/*
 * Renderer for a static bottom row of the slide menu: it only supplies its layout and binds no
 * data, creates no views and no presenter.
 */
package com.veltarel.data.adapter.slide;

import android.view.View;

import com.veltarel.data.R;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class SlideBottomItem implements ItemRenderer {
    @Override
    public int getLayoutId() {
        return R.layout.item_data_slide_bottom;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object viewHolder, Object object, int position) {

    }

    @Override
    public void createPresenter() {

    }
}
