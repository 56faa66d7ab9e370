package org.veltarel.finance.widget.livenews;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.trade.modules.LivesDataModel;
import org.veltarel.finance.trade.modules.LivesDataModelInfo;

/**
 * Rows of the 7×24 news widget, from the lives that UpdateNewsService keeps in the cache: a
 * headline with its time, or for economic data the figure, its stars and its effect on gold.
 */
public class NewsWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private List<LivesDataModel> lives = new ArrayList<LivesDataModel>();

    NewsWidgetFactory(Context context, Intent intent) {
        this.context = context;
        loadItems();
    }

    private void loadItems() {
        String json = CacheData.getInstance(context).getLivesJson();
        if (TextUtils.isEmpty(json)) {
            lives = new ArrayList<LivesDataModel>();
            return;
        }
        LivesDataModelInfo info = GsonHolder.getGson().fromJson(json, LivesDataModelInfo.class);
        lives = info == null || info.data == null ? new ArrayList<LivesDataModel>() : info.data;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        loadItems();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.news_list_item_widget_news);
        if (position >= lives.size()) {
            return rv;
        }
        LivesDataModel node = lives.get(position);
        rv.setViewVisibility(R.id.rlyt_lives_1, View.VISIBLE);
        String time = formatTime(node.time);
        if ("data".equals(node.type) && node.type_data != null) {
            rv.setViewVisibility(R.id.tv_news_title1, View.GONE);
            rv.setViewVisibility(R.id.tv_title_time1, View.GONE);
            rv.setViewVisibility(R.id.rlyt_data1, View.VISIBLE);
            rv.setTextViewText(R.id.tv_context_time1, time);
            rv.setTextViewText(R.id.tv_context1, Html.fromHtml(node.type_data.context).toString());
            rv.setTextViewText(R.id.tv_lastvalue1, "前值:" + node.type_data.lastValue);
            rv.setTextViewText(R.id.tv_forecast1, "预测值:" + node.type_data.forecast);
            rv.setTextViewText(R.id.tv_result1, "公布值:" + node.type_data.result);
            switch (node.type_data.level) {
                case 1:
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_1);
                    break;
                case 2:
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_2);
                    break;
                case 3:
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_3);
                    break;
                default:
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_null);
                    break;
            }
            switch (node.type_data.effect) {
                case -2:
                    rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_lkjy2);
                    rv.setTextViewText(R.id.tv_effect1, "利空金银");
                    break;
                case -1:
                    rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_lkjy1);
                    rv.setTextViewText(R.id.tv_effect1, "利空金银");
                    break;
                case 0:
                    rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_yxjx);
                    rv.setTextViewText(R.id.tv_effect1, "影响较小");
                    break;
                case 1:
                    rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_ldjy1);
                    rv.setTextViewText(R.id.tv_effect1, "利多金银");
                    break;
                case 2:
                    rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_ldjy2);
                    rv.setTextViewText(R.id.tv_effect1, "利多金银");
                    break;
                default:
                    break;
            }
        } else {
            rv.setViewVisibility(R.id.tv_title_time1, View.VISIBLE);
            rv.setViewVisibility(R.id.tv_news_title1, View.VISIBLE);
            rv.setViewVisibility(R.id.rlyt_data1, View.GONE);
            rv.setTextViewText(R.id.tv_title_time1, time);
            rv.setTextViewText(R.id.tv_news_title1, Html.fromHtml(node.context).toString());
            if ("红色".equals(node.color) || "蓝色".equals(node.color)) {
                rv.setTextColor(R.id.tv_news_title1, context.getResources().getColor(R.color.public_red_color));
            } else {
                rv.setTextColor(R.id.tv_news_title1, context.getResources().getColor(R.color.tr_widget_new_txt));
            }
        }
        return rv;
    }

    /** The lives' time is epoch milliseconds; shown as HH:mm. */
    private static String formatTime(String time) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
