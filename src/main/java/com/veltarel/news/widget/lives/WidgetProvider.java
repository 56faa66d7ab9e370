/*
 * Handles the widget's lifecycle broadcasts and its custom refresh broadcast by starting
 * UpdateNewsService with a widget id. On Android O and later the service is started as a
 * foreground service. A refresh tap first shows the progress bar in place of the refresh button,
 * and UpdateNewsService switches them back when it redraws. onDisabled stops the service.
 */
package com.veltarel.news.widget.lives;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.veltarel.news.R;

public class WidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent intent = new Intent(context, UpdateNewsService.class);
		context.stopService(intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {

		if (appWidgetIds.length > 0) {
			// Only the first id is passed on, so the service tracks a single widget.
			int appWidgetId = appWidgetIds[0];
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Intent intent = new Intent(context, UpdateNewsService.class);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				context.startForegroundService(intent);
			} else {
				Intent intent = new Intent(context, UpdateNewsService.class);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				context.startService(intent);
			}
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass handles the standard widget actions, which then reach onUpdate, onEnabled
		// or onDisabled.
		super.onReceive(context, intent);
		
		if(intent == null || TextUtils.isEmpty(intent.getAction())) return;
		
		try{
			if(TextUtils.isEmpty(intent.getAction())) return;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(TextUtils.equals(intent.getAction(),"org.veltarel.finance.widget.news.refresh")){
			// The progress bar is shown at once, before the reload runs in the service.
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.news_widget_layout_news);
			remoteViews.setViewVisibility(R.id.rlyt_refresh, View.GONE);
			remoteViews.setViewVisibility(R.id.p_bar, View.VISIBLE);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(new ComponentName(context,WidgetProvider.class), remoteViews);
			// Falls back to 0 when the broadcast carries no id.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Intent intentInner = new Intent(context, UpdateNewsService.class);
				intentInner.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				context.startForegroundService(intentInner);
			} else {
				Intent intentInner = new Intent(context, UpdateNewsService.class);
				intentInner.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				context.startService(intentInner);
			}
		}
	}
}
