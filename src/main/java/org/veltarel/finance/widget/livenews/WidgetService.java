/*
 * Supplies the widget list's RemoteViewsFactory: a NewsWidgetFactory built from the application
 * context and the intent UpdateNewsService passed to setRemoteAdapter.
 */
package org.veltarel.finance.widget.livenews;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 为widget提供数据，继承RemoteViewsService
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int widgetID = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        return new NewsWidgetFactory(getApplicationContext(), intent);
    }

}
