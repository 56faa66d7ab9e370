package org.veltarel.finance.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host with the one update it lacks: views pushed for a provider (its ComponentName)
 * go to each placed widget of that provider, as the system's AppWidgetManager does.
 */
@Implements(AppWidgetManager.class)
public class ProviderWidgets extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
