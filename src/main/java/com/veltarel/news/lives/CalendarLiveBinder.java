/*
 * Renders one economic-calendar entry into a list row for the pull-to-refresh adapter. The adapter
 * inflates the layout from getLayoutId and calls onBind for each item. onBind hides the plain
 * headline, shows the data block, and fills in the time, the country image and the previous,
 * forecast and published values. It then paints a five-star importance rating and an effect tag.
 * Each bind calls the two star helpers once, so all five star views get their visibility and
 * colour together, and a long-press on the data block is passed to whatever listener is set when
 * the press happens.
 */
package com.veltarel.news.lives;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsLivesItemData;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * 财经日历
 */
public class CalendarLiveBinder implements ItemRenderer<NewsLivesItemData> {

    /**
     * Used both for Glide loads and for resolving colour resources; it is assigned once in the
     * constructor and never replaced.
     */
    private Context context;

    public CalendarLiveBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_list_lives_calendar;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object object, final NewsLivesItemData item, int position) {
        // The adapter passes its holder as a plain Object; the cast assumes this renderer is used
        // with HeaderFooterAdapter, and any other holder type throws ClassCastException here.
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) object;
        holder.setText(R.id.text_create_time, item.getFormatDate1());
        // Loads the item's image URL into the recycled ImageView, so the picture from the row's
        // previous binding is replaced on every bind.
        Glide.with(context)
                .load(item.image)
                .into((ImageView) holder.findView(R.id.imageView_country));
        // The calendar and flash-news layouts use the same ids for the headline and the data
        // block; this binder hides the headline and shows the data block, the reverse of
        // LiveItemBinder, so a reused view never keeps the other binder's choice.
        holder.setVisibility(R.id.tv_live_title, View.GONE);
        holder.setVisibility(R.id.rlyt_data, View.VISIBLE);
        holder.setText(R.id.tv_context, item.getNodeTitle());
        holder.setText(R.id.tv_lastvalue, "前值:" + item.getLastValue());
        holder.setText(R.id.tv_forecast, "预测值:" + item.getForecast());
        holder.setText(R.id.tv_result, "公布值:" + item.getResult());

        // Stars appear only for the level strings "1" to "5"; any other value, including null,
        // hides all five, because TextUtils.equals accepts null.
        if (TextUtils.equals("5", item.getLevel()) || TextUtils.equals("4", item.getLevel()) || TextUtils.equals("3", item.getLevel()) || TextUtils.equals("2", item.getLevel()) || TextUtils.equals("1", item.getLevel()))
            setStarVisibility(holder, View.VISIBLE);
        else
            setStarVisibility(holder, View.GONE);

        // Level n lights the first n stars and greys the rest, e.g. "3" gives three star-coloured
        // and two grey; the final else greys all five even though they are hidden, so no colour
        // carries over from a recycled row.
        if ("1".equals(item.getLevel())) {
            setStarColors(holder, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
        } else if ("2".equals(item.getLevel())) {
            setStarColors(holder, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
        } else if ("3".equals(item.getLevel())) {
            setStarColors(holder, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
        } else if ("4".equals(item.getLevel())) {
            setStarColors(holder, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color);
        } else if ("5".equals(item.getLevel())) {
            setStarColors(holder, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color);
        } else {
            setStarColors(holder, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
        }
        // The title colour comes from SkinManager, so it follows the active skin instead of a
        // fixed resource.
        holder.setTextColor(R.id.tv_context, SkinManager.getInstance().getColor(R.color.sk_main_text));
        // Positive effects get the "利多金银" label in red and negative ones the "利空金银" label in
        // green; magnitude 2 uses a filled tag with white text and magnitude 1 a hollow tag with
        // coloured text, while 0 gives the "影响较小" tag. Any other value matches no case, so
        // tv_effect and the time colour stay as the recycled view had them.
        switch (item.getEffect()) {
            case 2:
                holder.setBackgroundResource(R.id.tv_effect, R.drawable.gkd_tag_effect_more_solid_red_shape);//实心
                holder.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.public_white_color));
                holder.setText(R.id.tv_effect, "利多金银");
                holder.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case -2:
                holder.setBackgroundResource(R.id.tv_effect, R.drawable.gkd_tag_effect_empty_solid_green_shape);
                holder.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.public_white_color));
                holder.setText(R.id.tv_effect, "利空金银");
                holder.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case 1:
                holder.setBackgroundResource(R.id.tv_effect, R.drawable.gkd_tag_effect_more_hollow_red_shape);//空心
                holder.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.quote_red_color));
                holder.setText(R.id.tv_effect, "利多金银");
                holder.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case -1:
                holder.setBackgroundResource(R.id.tv_effect, R.drawable.gkd_tag_effect_empty_hollow_green_shape);
                holder.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.quote_green_color));
                holder.setText(R.id.tv_effect, "利空金银");
                holder.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case 0:
                holder.setBackgroundResource(R.id.tv_effect, R.drawable.gkd_tag_effect_light_shape);
                holder.setTextColor(R.id.tv_effect, SkinManager.getInstance().getColor(R.color.sk_light_text_color));
                holder.setText(R.id.tv_effect, "影响较小");
                holder.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
        }

        // A new listener is attached on every bind so that it captures this row's item; returning
        // false reports the long press as not consumed.
        holder.findView(R.id.rlyt_data).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLiveLongClick(item);
                }
                return false;
            }
        });
    }

    /**
     * Applies the five colour resource ids, in order, to star views 1 to 5, resolving each through
     * ContextCompat with the stored context.
     */
    private void setStarColors(HeaderFooterAdapter.ItemViewHolder holder, int colorId1, int colorId2, int colorId3, int colorId4, int colorId5) {
        holder.setTextColor(R.id.tv_star1, ContextCompat.getColor(context, colorId1));
        holder.setTextColor(R.id.tv_star2, ContextCompat.getColor(context, colorId2));
        holder.setTextColor(R.id.tv_star3, ContextCompat.getColor(context, colorId3));
        holder.setTextColor(R.id.tv_star4, ContextCompat.getColor(context, colorId4));
        holder.setTextColor(R.id.tv_star5, ContextCompat.getColor(context, colorId5));
    }

    private void setStarVisibility(HeaderFooterAdapter.ItemViewHolder holder, int visibility) {
        holder.setVisibility(R.id.tv_star1, visibility);
        holder.setVisibility(R.id.tv_star2, visibility);
        holder.setVisibility(R.id.tv_star3, visibility);
        holder.setVisibility(R.id.tv_star4, visibility);
        holder.setVisibility(R.id.tv_star5, visibility);
    }

    /**
     * Optional; while it is null, long presses do nothing. It is read inside the click callback,
     * so setting it after rows are bound still affects them.
     */
    private OnLiveLongClickListener longClickListener;

    public void setLongClickListener(OnLiveLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Receives the item whose row was long-pressed.
     */
    public interface OnLiveLongClickListener {
        void onLiveLongClick(NewsLivesItemData data);
    }

    @Override
    public void createPresenter() {

    }
}
