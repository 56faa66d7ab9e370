/*
 * Supplies the rows of the live-news widget list from the list that NewsDataManager holds for the
 * widget. That list is read when the factory is built and read again on every onDataSetChanged.
 * Each row shows one of two layouts. A "data" item shows a release with its previous, forecast and
 * published values, a star level and an effect label. Any other item shows a plain headline with
 * its time, coloured by the item's colour field.
 */
package com.veltarel.news.widget.lives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsLivesItemData;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class NewsWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
	
	private Context context;
	/**
	 * Replaced as a whole by each loadItems call; the cast expects NewsDataManager to hand back an
	 * ArrayList, and the list may be null, which getCount treats as zero rows.
	 */
	private ArrayList<NewsLivesItemData> newsItems; 
	
	NewsWidgetFactory(Context context, Intent intent){
		this.context = context;
		this.newsItems = new ArrayList<NewsLivesItemData>();
		// Loaded in the constructor so the first getCount already has data.
		loadItems();
	}
	
	private void loadItems(){
		newsItems = (ArrayList<NewsLivesItemData>) NewsDataManager.getInstance().getWidgetList();
	}
	
	@Override
	public void onCreate() {
		
	}

	@Override
	public void onDataSetChanged() {
		// Runs after UpdateNewsService calls notifyAppWidgetViewDataChanged, and picks up the list
		// that showLives stored.
		loadItems();
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public int getCount() {
		return newsItems == null ? 0 : newsItems.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.news_list_item_widget_news);

		// Returns the bare layout if the list was emptied after the count was taken.
		if(newsItems.size() == 0) return rv;

		NewsLivesItemData node = newsItems.get(position);
		if(node != null){

			rv.setViewVisibility(R.id.rlyt_lives_1, View.VISIBLE);

			if(node.getType().equals("data")){
				rv.setViewVisibility(R.id.tv_news_title1, View.GONE);
				rv.setViewVisibility(R.id.tv_title_time1, View.GONE);
				rv.setViewVisibility(R.id.rlyt_data1, View.VISIBLE);
				rv.setTextViewText(R.id.tv_context_time1, node.getFormatDate1());
				rv.setTextViewText(R.id.tv_context1, node.getNodeTitle());
				rv.setTextViewText(R.id.tv_lastvalue1, "前值:" + node.getLastValue());
				rv.setTextViewText(R.id.tv_forecast1, "预测值:" + node.getForecast());
				rv.setTextViewText(R.id.tv_result1, "公布值:" + node.getResult());
				// The level string "1", "2" or "3" picks a star image, and any other value, null
				// included, shows the empty-star image.
				if("1".equals(node.getLevel())){
					rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_1);
				}else if("2".equals(node.getLevel())){
					rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_2);
				}else if("3".equals(node.getLevel())){
					rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_3);
				}else{
					rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_null);
				}

				// Only effects -2 to 2 are handled; any other value leaves the effect image and
				// text as the layout defines them.
				switch (node.getEffect()){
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
				}
			}else{
				rv.setViewVisibility(R.id.tv_title_time1, View.VISIBLE);
				rv.setViewVisibility(R.id.tv_news_title1, View.VISIBLE);
				rv.setViewVisibility(R.id.rlyt_data1, View.GONE);

				rv.setTextViewText(R.id.tv_title_time1, node.getFormatDate1());
				rv.setTextViewText(R.id.tv_news_title1, node.getNodeTitle());
				// Either of the two listed colour values gives the title public_red_color, and any
				// other value gives the widget's normal text colour.
				if(node.getColor().equals("红色") || node.getColor().equals("蓝色")){
					rv.setTextColor(R.id.tv_news_title1, context.getResources().getColor(R.color.public_red_color));
				}else{
					rv.setTextColor(R.id.tv_news_title1, context.getResources().getColor(R.color.tr_widget_new_txt));
				}

			}
		}else{
			// A null entry hides the row but keeps its space.
			rv.setViewVisibility(R.id.rlyt_lives_1, View.INVISIBLE);
			rv.setViewVisibility(R.id.tv_news_title1, View.INVISIBLE);
		}
		
		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null makes the widget host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, and hasStableIds reports true.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

}
