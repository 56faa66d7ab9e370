/*
 * Renders one flash-news row. onBind shows a day label only when the item's day differs from the
 * cached day, shows the headline while hiding the calendar data block, and styles the title and
 * time by the item's colour tag. The cached day is set in the constructor and changes only when
 * refreshToday is called, so the label follows a change of date only after a caller refreshes it.
 * Long presses on the row root go to the listener given to setLongClickListener.
 */
package com.veltarel.news.lives;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsLivesItemData;

import java.util.Date;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * 快讯
 */
public class LiveItemBinder implements ItemRenderer<NewsLivesItemData> {

    private Context context;

    public LiveItemBinder(Context context) {
        this.context = context;
        refreshToday();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_list_lives;
    }

    @Override
    public void onViewCreated(View view) {

    }

    /**
     * Day of the month (1 to 31) from Date.getDate in the device time zone; it is compared with
     * the item's day number, which the presenter fills in the same way.
     */
    private int today;

    public void refreshToday() {
        today = new Date().getDate();
    }

    @Override
    public void onBind(Object object, final NewsLivesItemData item, int position) {
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) object;
        // Only the day number is compared, not the month or year: with today set to 14, an item
        // from the 13th shows its "MM/dd" label, while an item from the 14th hides it.
        int date = item.getDate();
        StringBuilder sb = new StringBuilder();
        // the date label is only shown for items whose day differs from today
        if (today != date) {
            holder.setVisibility(R.id.tv_live_date, View.VISIBLE);
            sb.append(item.getFormatDate2());
            holder.setText(R.id.tv_live_date, sb.toString());
        } else {
            holder.setVisibility(R.id.tv_live_date, View.GONE);
        }

        holder.setText(R.id.text_create_time, item.getFormatDate1());
        holder.setVisibility(R.id.tv_live_title, View.VISIBLE);
        holder.setVisibility(R.id.rlyt_data, View.GONE);
        holder.setText(R.id.tv_live_title, item.getNodeTitle());

        // Text size is set in every branch, so a recycled TextView never keeps a previous row's
        // style. The "红色" and "蓝色" tags get a bold title and red title and time; any other tag
        // gets normal weight and the skin's text colour. getColor must not return null, because
        // equals is called on its result.
        TextView textView = (TextView) holder.findView(R.id.tv_live_title);
        if (item.getColor().equals("红色")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_text));
            textView.setTypeface(null, Typeface.BOLD);
            holder.setTextColor(R.id.tv_live_title, ContextCompat.getColor(context, R.color.quote_red_color));
            holder.setTextColor(R.id.text_create_time, ContextCompat.getColor(context, R.color.quote_red_color));
        } else if (item.getColor().equals("蓝色")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_text));
            textView.setTypeface(null, Typeface.BOLD);
            holder.setTextColor(R.id.tv_live_title, ContextCompat.getColor(context, R.color.quote_red_color));
            holder.setTextColor(R.id.text_create_time, ContextCompat.getColor(context, R.color.quote_red_color));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_text));
            textView.setTypeface(null, Typeface.NORMAL);
            holder.setTextColor(R.id.tv_live_title, SkinManager.getInstance().getColor(R.color.sk_main_text));
            holder.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
        }

        // The listener is attached to cl_base, the whole row, unlike the calendar binder, which
        // uses only its data block; returning false leaves the press unconsumed.
        holder.findView(R.id.cl_base).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLiveLongClick(item);
                }
                return false;
            }
        });

    }

    private OnLiveLongClickListener longClickListener;

    public void setLongClickListener(OnLiveLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void createPresenter() {

    }

    public interface OnLiveLongClickListener {
        void onLiveLongClick(NewsLivesItemData data);
    }
}
