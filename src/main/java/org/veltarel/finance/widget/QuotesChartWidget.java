/*
 * App widget provider that keeps chart widgets refreshed. onUpdate starts one repeating Timer per
 * widget id that has a stored chart URL. The custom update broadcast reloads every widget of this
 * provider at once. onDeleted cancels a widget's timer and drops its stored URL. Each load runs on
 * TaskExecutor and posts codes 0 to 2 to uiHandler, which rebuilds that widget's RemoteViews.
 * activeTimers is static and shared with QuotesChartConfigActivity, so the two never schedule two
 * timers for one widget id.
 */
package org.veltarel.finance.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.a.RequestParams;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.log.Logger;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.network.NetworkDispatcher;

/**
 * 行情走势页面widget
 * <p/>
 * 使用{@link java.util.Timer}做定时更新任务 使用Map缓存Timer
 */
public class QuotesChartWidget extends AppWidgetProvider {
    /**
     * Formats the moment of the last successful load as an hour:minute:second tip.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Overwritten on every onUpdate and onReceive, and read later by uiHandler and loadChart, so
     * one of those callbacks must run before any load.
     */
    private Context context;

    /**
     * Synchronised map from widget id to its refresh Timer. Entries are added here and by the
     * config screen, and removed only in onDeleted.
     */
    public static Hashtable<Integer, Timer> activeTimers = new Hashtable<Integer, Timer>();

    private Handler uiHandler = new Handler() {
        // arg1 carries the widget id. Each branch replaces the widget's views with a newly built
        // RemoteViews.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Loading state, posted by loadChart before the stream is opened.
                case 0:
                    RemoteViews loadingView = new RemoteViews(
                            context.getPackageName(),
                            R.layout.widget_single_chart);
                    loadingView.setTextViewText(R.id.widget_update_tips,
                            "正在更新...");
                    loadingView.setViewVisibility(R.id.quotes_progress,
                            View.VISIBLE);
                    AppWidgetManager.getInstance(context).updateAppWidget(
                            msg.arg1, loadingView);
                    break;
                case 1:

                    // A null bitmap, meaning the decode failed, leaves the widget unchanged.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        RemoteViews successView = new RemoteViews(
                                context.getPackageName(),
                                R.layout.widget_single_chart);
                        successView.setImageViewBitmap(
                                R.id.widget_chart_imageview, bitmap);
                        successView.setViewVisibility(R.id.quotes_progress,
                                View.GONE);
                        successView.setTextViewText(R.id.widget_update_tips,
                                timeFormat.format(new Date()));
                        AppWidgetManager.getInstance(context).updateAppWidget(
                                msg.arg1, successView);
                    }

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    break;
                case 2:
                    // Posted from loadChart's catch block: hides the spinner and shows the
                    // delayed-quote tip without setting an image.
                    RemoteViews errorView = new RemoteViews(
                            context.getPackageName(),
                            R.layout.widget_single_chart);
                    errorView.setViewVisibility(R.id.quotes_progress,
                            View.GONE);
                    errorView.setTextViewText(R.id.widget_update_tips, "延时行情");
                    AppWidgetManager.getInstance(context).updateAppWidget(
                            msg.arg1, errorView);
                    break;
                case 3:
                    // Market-closed tip with the spinner hidden.
                    RemoteViews closeView = new RemoteViews(
                            context.getPackageName(),
                            R.layout.widget_single_chart);
                    closeView.setViewVisibility(R.id.quotes_progress,
                            View.GONE);
                    closeView.setTextViewText(R.id.widget_update_tips, "市场休市");
                    AppWidgetManager.getInstance(context).updateAppWidget(
                            msg.arg1, closeView);
                    break;
            }

        }
    };

    @Override
    public void onUpdate(final Context context, final AppWidgetManager manager, int[] appWidgetIds) {
        super.onUpdate(context, manager, appWidgetIds);

        this.context = context;

        int appWidgetId;
        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetId = appWidgetIds[i];
            // Only widgets with a stored URL get a timer. A widget still being configured has none
            // here, so the config screen starts its timer after the first image instead.
            if (Preferences.getInstance(context).getChartUpdateContent(
                    appWidgetId) != null) {
                // Repeated onUpdate calls for the same id would otherwise stack extra timers.
                if (!activeTimers.containsKey(appWidgetId)) {
                    Timer timer = new Timer();
                    activeTimers.put(appWidgetId, timer);
                    // First load after 1000 ms, then repeats at the period stored for the widget,
                    // in milliseconds.
                    timer.schedule(new ChartUpdateTask(appWidgetId, Preferences
                                    .getInstance(context).getChartUpdateContent(
                                            appWidgetId)), 1000,
                            Preferences.getInstance(context).getChartUpdateTime(
                                    appWidgetId));
                }
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadChart(final int widgetId, final String url) {

        // Same sequence as the config screen's loader, but with codes 0 (loading), 1 (bitmap) and
        // 2 (failure). Any exception, including one from closing the stream, becomes code 2.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = widgetId;
                    uiHandler.sendMessage(message);

                    InputStream inputStream = NetworkDispatcher.getInstance(context).openStream(url, new RequestParams(), 0);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    message = Message.obtain();

                    message.what = 1;
                    message.obj = bitmap;
                    message.arg1 = widgetId;
                    uiHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    message.arg1 = widgetId;
                    uiHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 定时更新任务
     *
     */
    class ChartUpdateTask extends TimerTask {

        /**
         * Fixed at scheduling time; a changed preference does not reach a running task.
         */
        private int widgetId;
        private String url;

        public ChartUpdateTask(int widgetId, String url) {
            this.widgetId = widgetId;
            this.url = url;
        }

        @Override
        public void run() {
            loadChart(widgetId, url);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        this.context = context;

        // super.onReceive has already dispatched the standard widget broadcasts to onUpdate and
        // onDeleted; anything without an action stops here.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        // Custom action carried by the refresh click intent built in QuotesChartConfigActivity. It
        // loads every widget of this provider right away, apart from their timers.
        if (intent.getAction().equals(
                "org.veltarel.finance.widget.chart.update")) {
            Logger.d(new Object[]{"QuotesCharWidget--", "刷新"});
            int[] appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(
                            new ComponentName(context,
                                    QuotesChartWidget.class));
            if (appWidgetIds != null) {
                for (int i = 0; i < appWidgetIds.length; i++) {
                    loadChart(appWidgetIds[i], Preferences.getInstance(context)
                            .getChartUpdateContent(appWidgetIds[i]));
                }
            }
        }

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        int widgetId;
        for (int i = 0; i < appWidgetIds.length; i++) {
            widgetId = appWidgetIds[i];
            // Cancelling before removal stops the Timer's thread. Removing the stored URL keeps a
            // later onUpdate from starting a timer for this id again.
            if (activeTimers.containsKey(widgetId)) {
                activeTimers.get(widgetId).cancel();
                activeTimers.remove(widgetId);
            }
            Preferences.getInstance(context).removeChartUpdateContent(widgetId);
        }
    }
}
