/*
 * Renders the section tag row of the finance calendar list. onBind shows the divider above the tag
 * on every position except 1 and writes the tag text according to the item's viewType. The
 * constructor and lifecycle hooks do nothing, so each bind depends only on the holder, the item
 * and the position passed in.
 */
package com.veltarel.calendar.reminder;

import android.content.Context;
import android.view.View;

import com.veltarel.calendar.R;
import com.veltarel.calendar.model.FinanceCalendarModule;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class CalendarTagItem implements ItemRenderer<FinanceCalendarModule> {
    /**
     * Keeps the most recently bound holder; each call to onBind replaces it.
     */
    private HeaderFooterAdapter.ItemViewHolder viewHolder;

    public CalendarTagItem(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_calender_tag;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object holder, FinanceCalendarModule item, int position) {
        // The adapter passes an untyped holder, so it is cast to
        // HeaderFooterAdapter.ItemViewHolder, the adapter type this renderer expects.
        viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;

        // At position 1 the divider is removed; at every other position it is shown.
        if (position == 1) {
            viewHolder.setVisibility(R.id.view_tag_splite, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.view_tag_splite, View.VISIBLE);
        }

        if (item.viewType == FinanceCalendarModule.TYPE_TAG_PUBLISHED) {
            viewHolder.setText(R.id.textView_tag, "");
        } else {
            viewHolder.setText(R.id.textView_tag, "");
        }
    }

    @Override
    public void createPresenter() {

    }
}
