/*
 * Renders the empty row of the personal home page list: it supplies only a layout, and its
 * creation, view setup and bind hooks do nothing, so the row shows the layout as inflated.
 */
package com.veltarel.circle.moduleme.adapter;

import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class EmptyItemAdapter implements ItemRenderer<PersonalHomePageModel> {

    @Override
    public int getLayoutId() {
        return R.layout.circle_adapter_home_page_empty;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void bind(Object holder, PersonalHomePageModel model, int position) {

    }
}
