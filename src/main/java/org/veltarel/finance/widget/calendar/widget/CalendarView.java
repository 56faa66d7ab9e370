/*
 * Hosts a RecyclerView calendar laid out seven columns wide and turns day taps into selections
 * stored in the shared DateRangeSelector. Callers set a CalendarConfig and optionally a
 * CalendarListener, then call setupCalendar, which builds the cells, attaches the adapter and a
 * sticky month header, and scrolls to the configured month. Each tap updates the selector,
 * notifies the listener through a null-safe proxy and redraws the grid. release clears the items
 * and the shared selector state.
 */
package org.veltarel.finance.widget.calendar.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welnolin.middleware.R;

import java.util.Date;
import java.util.HashMap;

import org.ellalix.utils.DateUtils2;
import org.veltarel.finance.widget.calendar.DateRangeSelector;

public class CalendarView extends FrameLayout {
    //日历控件
    RecyclerView recyclerView;

    //配置
    private CalendarConfig config;

    //适配器
    CalendarAdapter adapter;

    /**
     * Passed to DateRangeSelector.buildCalendarCells, then looked up with the config's month key
     * to choose the first visible position.
     */
    private HashMap<String, Integer> dayPositions = new HashMap<>();

    //回调
    private CalendarListener listener;

    /***
     * 代理外部回调，外部回调为空时不做处理
     */
    private CalendarListener innerListener = new CalendarListener() {
        @Override
        public void onDateSelected(Date date) {
            if (listener != null){
                listener.onDateSelected(date);
            }
        }

        @Override
        public void onRangeSelected(Date start, Date end) {
            if (listener != null){
                listener.onRangeSelected(start, end);
            }
        }

        @Override
        public boolean isRangeValid(int selectedDays, int position) {
            if (listener != null){
                return listener.isRangeValid(selectedDays, position);
            }
            return false;
        }
    };

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupCalendar() {
        // Does nothing until setCalendarConfig has supplied a config.
        if (config == null) return;
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_view, this, false);
        addView(view);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.adapter = new CalendarAdapter();
        adapter.setConfig(config);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 7);
        gridLayoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month rows take all 7 spans and so fill a whole row, while day cells take 1
                // each, giving seven days per row.
                if (CalendarItem.TYPE_MONTH == adapter.getItems().get(position).getItemType()) {
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager1);
        adapter.setItems(DateRangeSelector.buildCalendarCells(dayPositions, config));

        recyclerView.addItemDecoration(StickyHeaderDecoration.create());
        adapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    onDayClicked(adapter.getItems().get(position));
            }
        });

        // When the month key is not in the map, the calendar opens at the first item.
        Integer index = dayPositions.get(config.getMonthKey());
        if (index == null){
            index = 0;
        }

        // Called before setAdapter. RecyclerView keeps the pending position and applies it on the
        // layout that follows.
        recyclerView.scrollToPosition(index);
        recyclerView.setAdapter(adapter);
    }

    public void release() {
        if (adapter != null) {
            adapter.setItems(null);
        }
        if (dayPositions != null && dayPositions.size() > 0) {
            dayPositions.clear();
        }
        // Clears the shared selection so the next calendar does not start with this one's dates.
        DateRangeSelector.reset();
        this.config = null;
        this.listener = null;
        this.dayPositions = null;
    }

    /**
     * 不论是普通或者区间模式，点击处理。
     * @param calendarItem 被点击的日历日期。
     */
    private void onDayClicked(CalendarItem calendarItem) {
        if (calendarItem == null){
            return;
        }
        // Blank padding cells have no day text, so taps on them are ignored.
        if (TextUtils.isEmpty(calendarItem.getDayText())) {
            return;
        }
        if (config.isRangeMode()) {
            DateRangeSelector.getInstance().selectDate(calendarItem.date);
            // After the first tap of a range only the start exists. It is reported on its own, and
            // the grid is redrawn to show it.
            if (DateRangeSelector.getInstance().hasOnlyStart()) {
                innerListener.onDateSelected(DateRangeSelector.getInstance().getStartDate());
                adapter.notifyDataSetChanged();
            }
            if (DateRangeSelector.getInstance().isRangeSelected()) {

                // The day count from DateUtils2.daysBetween is passed to the listener together
                // with the config's position.
                int selectedDays = DateUtils2.daysBetween(
                        DateRangeSelector.getInstance().getStartDate(),
                        DateRangeSelector.getInstance().getEndDate());
                // 回调返回false时才通知所选区间
                if (!innerListener.isRangeValid(selectedDays, config.getPosition())) {
                    // Reached only when isRangeValid returned false. When it returns true, neither
                    // the range callback nor a redraw happens, so the grid keeps showing its
                    // previous state.
                    innerListener.onRangeSelected(
                            DateRangeSelector.getInstance().getStartDate(),
                            DateRangeSelector.getInstance().getEndDate());
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Single mode stores the tapped date, reports it and redraws, so the old selection
            // loses its highlight.
            DateRangeSelector.getInstance().setSingleDate(calendarItem.date);
            innerListener.onDateSelected(calendarItem.getDate());
            adapter.notifyDataSetChanged();
        }
    }

    public void setCalendarConfig(CalendarConfig config) {
        this.config = config;
    }

    public void setOnCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }
}
