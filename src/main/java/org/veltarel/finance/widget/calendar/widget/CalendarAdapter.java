/*
 * Feeds a seven-column calendar grid with month header rows and day cells, and styles each day
 * from a CalendarConfig and the shared DateRangeSelector state. setConfig must be called before
 * any view holder is created or bound, because both day resizing and styling read the config
 * without a null check. Binding picks a range-mode or plain-mode style for each day. Clicks go out
 * as adapter positions through OnItemClickListener, and CalendarView reacts by updating the
 * selector and calling notifyDataSetChanged, so every visible cell is restyled.
 */
package org.veltarel.finance.widget.calendar.widget;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.widget.calendar.DateRangeSelector;
import cn.feng.skin.manager.loader.SkinManager;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty. setItems can replace it with null, as release does, and getItemCount turns
     * that into zero items so nothing is bound afterwards.
     */
    private List<CalendarItem> items = new ArrayList<>();

    /**
     * Copied from the config in setConfig, so a later change to the config's night flag has no
     * effect until setConfig is called again.
     */
    private boolean nightMode = false;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;

        DayViewHolder(View view) {
            super(view);
            dayText = (TextView) view.findViewById(R.id.tv_day);
        }

        /**
         * Converts 33 by 29 dp to pixels with the current screen density; for example, 33 dp at
         * density 2.0 gives 66 px. When the text view has no layout params, new centered ones are
         * created; otherwise only width and height are overwritten and the existing gravity stays.
         */
        public void resizeDayView() {
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) dayText.getLayoutParams());
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, ContextHolder.getContext().getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, ContextHolder.getContext().getResources().getDisplayMetrics());
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            dayText.setLayoutParams(layoutParams);
        }
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;

        MonthViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_calendar_month, viewGroup, false));
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
        }
    }

    /**
     * Dereferenced in onCreateViewHolder and onBindViewHolder, so it must be set through setConfig
     * before the RecyclerView creates or binds any holder.
     */
    private CalendarConfig config;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is the item's own type from getItemViewType; any value other than TYPE_DAY
        // produces a month holder.
        if (i == CalendarItem.TYPE_DAY) {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_calendar_day, viewGroup, false);
            final DayViewHolder holder = new DayViewHolder(view);
            // Range-mode cells keep the size from the day layout file.
            if (!config.isRangeMode()) {//普通模式下调整日期视图大小
                holder.resizeDayView();
            }
            // The listener is attached once per holder and reads the position only when clicked,
            // so a recycled holder reports its current position. Clicks are dropped while no
            // listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
            return holder;
        } else {
            //Month Type
            return new MonthViewHolder(viewGroup);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Month holders only show the label. Day holders show the day number, which is empty for
        // blank cells, and are then styled according to the config's mode.
        if (holder instanceof MonthViewHolder) {
            ((MonthViewHolder) holder).monthText.setText(items.get(position).getLabel());
        } else {
            ((DayViewHolder) holder).dayText.setText(items.get(position).getDayText());
            CalendarItem item = items.get(position);
            if (config.isRangeMode()) {
                applyRangeStyle(((DayViewHolder) holder), item);
            } else {
                applyPlainStyle(((DayViewHolder) holder), item);
            }
        }
    }

    /**
     * Out-of-bounds days are disabled and dimmed only when the config is selectable. When it is
     * not, every day stays enabled and is styled like an in-bounds day. Each path sets the text
     * color and the text background explicitly, so a recycled holder does not keep the previous
     * day's look.
     */
    private void applyPlainStyle(DayViewHolder viewHolder, CalendarItem calendarItem) {
        //普通模式
        if (DateRangeSelector.isAfterDay(calendarItem.getDate(), config.getCalendar())
                || DateRangeSelector.isBeforeDate(calendarItem.getDate(), config.getDate())) {//禁用 config.getCalendar() 之后和config.getDate()之前的日期
            if (config.isSelectable()) {
                viewHolder.itemView.setEnabled(false);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.dayText.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.dayText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_40alph));
            } else {
                viewHolder.itemView.setEnabled(true);
                // The day that matches the selector's single date gets a filled background, whose
                // color depends on night mode, and white text.
                if (DateRangeSelector.isSameDay(DateRangeSelector.getInstance().getSingleDate(), calendarItem.date)) {//选中日期
                    if (nightMode) {
                        viewHolder.dayText.setBackgroundColor(Color.parseColor("#568cf4"));
                    } else {
                        viewHolder.dayText.setBackgroundColor(Color.parseColor("#417BC1"));
                    }
                    viewHolder.dayText.setTextColor(Color.WHITE);
                } else {
                    viewHolder.dayText.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.dayText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            }
        } else {
            viewHolder.itemView.setEnabled(true);
            if (DateRangeSelector.isSameDay(DateRangeSelector.getInstance().getSingleDate(), calendarItem.date)) {//选中日期
                if (nightMode) {
                    viewHolder.dayText.setBackgroundColor(Color.parseColor("#568cf4"));
                } else {
                    viewHolder.dayText.setBackgroundColor(Color.parseColor("#417BC1"));
                }
                viewHolder.dayText.setTextColor(Color.WHITE);
            } else {
                viewHolder.dayText.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.dayText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }
    }

    /**
     * The start and end days get white text on a mode-specific drawable plus a tinted cell
     * background. Days between them get only the tinted cell, and other enabled days are
     * transparent. Night mode swaps both the cell color and the drawables.
     */
    private void applyRangeStyle(DayViewHolder viewHolder, CalendarItem calendarItem) {
        // Clears any start or end drawable left on a recycled holder, because the branches below
        // set a drawable only for start and end days.
        viewHolder.dayText.setBackground(null);
        //区间模式
        if (!(DateRangeSelector.isAfterDay(calendarItem.getDate(), config.getCalendar())
                || DateRangeSelector.isBeforeDate(calendarItem.getDate(), config.getDate()))
                || !config.isSelectable()) {//可用的日期
            // A day is enabled when it lies within the two config bounds, or whenever the config
            // is not selectable. With selectable false, a day after the maximum date can still
            // become a start or end day.
            viewHolder.itemView.setEnabled(true);
            // Start is checked before end, so a date the selector reports as both is drawn with
            // the start drawable.
            if (DateRangeSelector.getInstance().isStartDay(calendarItem.getDate())) {// is start Day
                viewHolder.dayText.setTextColor(Color.WHITE);
                if (nightMode) {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#262793F0"));
                    viewHolder.dayText.setBackgroundResource(R.drawable.date_choice_stard_night);
                } else {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#2E2793F0"));
                    viewHolder.dayText.setBackgroundResource(R.drawable.date_choice_start);
                }
            } else if (DateRangeSelector.getInstance().isEndDay(calendarItem.getDate())) {// is end Day
                viewHolder.dayText.setTextColor(Color.WHITE);
                if (nightMode) {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#262793F0"));
                    viewHolder.dayText.setBackgroundResource(R.drawable.date_choice_end_night);
                } else {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#2E2793F0"));
                    viewHolder.dayText.setBackgroundResource(R.drawable.date_choice_end);
                }
            } else if (DateRangeSelector.getInstance().isInRange(calendarItem.getDate())) {//in range
                if (nightMode) {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#262793F0"));
                } else {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#2E2793F0"));
                }
                viewHolder.dayText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            } else {//else day
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.dayText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else {//禁用的日期
            // Disabled days ignore clicks and use the dimmed text color; their text background was
            // already cleared above.
            viewHolder.itemView.setEnabled(false);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.dayText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_40alph));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the TYPE_DAY or TYPE_MONTH value stored on the item, which onCreateViewHolder
        // then receives.
        return items.get(position).getItemType();
    }

    /**
     * Stores the config and takes a snapshot of its night flag; call this before the adapter is
     * attached.
     */
    public void setConfig(CalendarConfig config) {
        this.config = config;
        this.nightMode = config.isNightMode();
    }

    public List<CalendarItem> getItems() {
        return items;
    }

    public void setItems(List<CalendarItem> items) {
        // The list is stored by reference. After replacing it while the adapter is attached, the
        // caller must call a notify method itself.
        this.items = items;
    }

    /**
     * Receives the clicked day cell's view and its layout position in the items list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
