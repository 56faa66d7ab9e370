/*
 * Home-screen widget receiver that drives UpdateNewsService. onUpdate starts the service with the
 * first widget id. A refresh broadcast from the widget's refresh button swaps that button for a
 * progress bar and starts the service again with the id it carries. onDisabled stops the service.
 * On O and later it uses startForegroundService, which requires the service to call
 * startForeground promptly.
 */
package org.veltarel.finance.widget.livenews;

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

import org.veltarel.finance.R;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * 创建桌面Widget时调用
     *
     * @param context 上下文
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * 删除桌面Widget时调用
     *
     * @param context 上下文
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Intent intent = new Intent(context, UpdateNewsService.class);
        context.stopService(intent);
    }


    /**
     * 首次添加或者桌面重启时系统会回调
     *
     * @param context          上下文
     * @param appWidgetManager 桌面Widget的管理类
     * @param appWidgetIds     桌面Widget的ID数组
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = null;
        // Only appWidgetIds[0] is passed to the service; any other ids in the array are not sent.
        // An empty array starts nothing.
        if (0 < appWidgetIds.length) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(context, UpdateNewsService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[0]);

                context.startForegroundService(intent);
            } else {
                intent = new Intent(context, UpdateNewsService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[0]);

                context.startService(intent);
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * 每次窗口小部件被点击、广播之后回到的方法
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled, so the code below only adds refresh handling.
        super.onReceive(context, intent);

        if (intent != null || !TextUtils.isEmpty(intent.getAction())) {
            try {
                // A broadcast with no action returns here without any refresh.
                if (TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This string must match the action UpdateNewsService sets on refreshIntent.
            if (intent.getAction().equals("org.veltarel.finance.widget.news.refresh")) {//刷新功能
                //1.更新刷新的状态
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_news);
                // The progress bar shows at once, before the fetch starts;
                // UpdateNewsService.updateWidget reverses these two visibilities when it finishes.
                views.setViewVisibility(R.id.rlyt_refresh, View.GONE);
                views.setViewVisibility(R.id.p_bar, View.VISIBLE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, WidgetProvider.class);
                appWidgetManager.updateAppWidget(componentName, views);

                //2.更新状态之后，和上面逻辑一样
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                Intent in = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    in = new Intent(context, UpdateNewsService.class);
                    in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                    context.startForegroundService(in);
                } else {
                    in = new Intent(context, UpdateNewsService.class);
                    in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                    context.startService(in);
                }
            }

        }
    }


}
