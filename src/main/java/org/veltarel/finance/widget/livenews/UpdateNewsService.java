/*
 * Fetches the first page of live news for the home-screen widget and pushes the result to it.
 * onStartCommand records the widget id, if the intent carries one, and starts the request. The
 * callback posts either the JSON of a status-1000 reply or a failure to uiHandler. On success the
 * handler saves that JSON to CacheData; in both cases it then calls updateWidget. updateWidget
 * binds the list to WidgetService, restores the refresh button, stamps the time, wires the click
 * intents and notifies AppWidgetManager. On O and later the service runs in the foreground, since
 * WidgetProvider starts it with startForegroundService.
 */
package org.veltarel.finance.widget.livenews;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.common.ServerUrls;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.LivesDataModelInfo;
import org.veltarel.finance.util.AppUtils;

public class UpdateNewsService extends Service {

    /**
     * The message codes uiHandler switches on.
     */
    private static final int WEIDGET_LIVES_NOTIFY = 53642;
    private static final int WEIDGET_LIVES_FAILED_NOTIFY = 53643;

    private PendingIntent clickIntent;
    private Intent refreshIntent;
    /**
     * Widget id from the latest start intent that carried one. It stays 0 until then and is kept
     * across later starts.
     */
    private int appWidgetId = 0;
    RemoteViews widgetViews;

    @Override
    public void onCreate() {
        super.onCreate();
        refreshIntent = new Intent(this, WidgetProvider.class);
        refreshIntent.setAction("org.veltarel.finance.widget.news.refresh");
        // One RemoteViews instance is built here and reused for every widget update.
        widgetViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout_news);

        // A service started with startForegroundService must call startForeground soon after, or
        // the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(getApplicationContext(), "quotes_price").build();
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // After a sticky restart the intent is null, so the previous appWidgetId is kept.
        if (intent != null && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }

        requestLives();
        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // delivers a null intent.
        return START_STICKY;
    }


    private void requestLives() {

        RequestParams getDayDetailRequest = new RequestParams("RealTime");
        getDayDetailRequest.put("page", "1");
        // Requests page 1 of "RealTime" and parses the reply as LivesDataModelInfo. The callbacks
        // route the result to uiHandler, never to the widget directly.
        VolleyRequestManager.getInstance().sendRequest(
                0,
                ServerUrls.quoteClientUrl,
                AppUtils.getRequestParams(getApplicationContext(), getDayDetailRequest),
                getDayDetailRequest, LivesDataModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncLives((LivesDataModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleLives((LivesDataModelInfo) o);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The failure message travels in obj, but the handler ignores it and only
                        // refreshes the widget.
                        uiHandler.obtainMessage(WEIDGET_LIVES_FAILED_NOTIFY, AppUtils.getErrorMessage()).sendToTarget();
                    }

                    public void onAsyncLives(LivesDataModelInfo datas) {

                    }

                    public void handleLives(LivesDataModelInfo livesData) {
                        // Only status 1000 counts as success. The object is serialized back to
                        // JSON, so the cache stores the same shape the request parsed.
                        if (null != livesData) {
                            if (livesData.status == 1000) {
                                String results = GsonHolder.getGson().toJson(livesData);
                                uiHandler.obtainMessage(WEIDGET_LIVES_NOTIFY, results).sendToTarget();
                            } else {
                                uiHandler.obtainMessage(WEIDGET_LIVES_FAILED_NOTIFY, livesData.desc).sendToTarget();
                            }
                        } else {
                            uiHandler.obtainMessage(WEIDGET_LIVES_FAILED_NOTIFY, AppUtils.getErrorMessage()).sendToTarget();
                        }
                    }

                });
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper; here that is the
     * main thread creating the service. Both outcomes call updateWidget, so the progress bar set
     * by WidgetProvider on refresh is replaced by the refresh button even when the request fails.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WEIDGET_LIVES_NOTIFY: //通知7*24实时快讯刷新
                    String jsonStr = (String) msg.obj;
                    CacheData.getInstance(getApplicationContext()).saveLivesJson(jsonStr);
                    updateWidget();
                    break;
                case WEIDGET_LIVES_FAILED_NOTIFY: //失败
                    updateWidget();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds a broadcast back to WidgetProvider carrying the refresh action. viewId serves as the
     * request code, so each view gets its own PendingIntent. FLAG_UPDATE_CURRENT puts the latest
     * appWidgetId into the existing intent.
     */
    private PendingIntent createClickIntent(Context context, int viewId) {
        refreshIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        refreshIntent.putExtra("type", viewId);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        clickIntent = PendingIntent.getBroadcast(
                context,
                viewId,
                refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return clickIntent;
    }


    private void updateWidget() {

        Intent widgetService = new Intent(this, WidgetService.class);
        widgetService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent matching ignores extras, so the intent's own URI is set as its data to make it
        // differ per widget id. Without this, RemoteViewsService could reuse one factory for every
        // widget.
        widgetService.setData(Uri.parse(widgetService.toUri(Intent.URI_INTENT_SCHEME)));

        widgetViews.setViewVisibility(R.id.rlyt_refresh, View.VISIBLE);
        widgetViews.setViewVisibility(R.id.p_bar, View.GONE);
        widgetViews.setRemoteAdapter(R.id.listViewWidget, widgetService);
        widgetViews.setTextViewText(R.id.tv_update_time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss"));
        widgetViews.setOnClickPendingIntent(R.id.rlyt_refresh, createClickIntent(getApplicationContext(), R.id.rlyt_refresh));


        // Tapping the icon opens SplashActivity with extras that select the news tab.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("cur_tab", "news");
        intent.putExtra("launchTag", "s_w_442");
        intent.putExtra("toWhich", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetViews.setOnClickPendingIntent(R.id.iv_icon, pendingIntent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName componentName = new ComponentName(getApplicationContext(), WidgetProvider.class);
        // This makes the list for appWidgetId query its factory again. updateAppWidget with the
        // component then applies the views to every instance of this provider.
        appWidgetManager1.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
        appWidgetManager.updateAppWidget(componentName, widgetViews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification together with the service.
            stopForeground(true);
        }
    }
}
