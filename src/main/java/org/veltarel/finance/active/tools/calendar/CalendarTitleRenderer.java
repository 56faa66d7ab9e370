package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.FinanceCalendarModule;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * The published / unpublished heading row (viewType 0 and 2) of CalendarView's list.
 */
public class CalendarTitleRenderer implements ItemRenderer<FinanceCalendarModule> {
    private HeaderFooterAdapter.ItemViewHolder viewHolder;

    public CalendarTitleRenderer(Context context) {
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
        viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;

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
