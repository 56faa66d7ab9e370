/*
 * Gives the widget's list view a new NewsWidgetFactory each time the host asks for one, built with
 * the application context.
 */
package com.veltarel.news.widget.lives;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
		return new NewsWidgetFactory(getApplicationContext(), intent);
	}
}
