/*
 * Fetches live news through NewsLivesPresenter on every start command and redraws the home-screen
 * widget whether the fetch succeeds or fails. A successful list is stored in NewsDataManager,
 * where NewsWidgetFactory reads it. updateWidget binds the list to WidgetService, swaps the
 * progress bar back to the refresh button and stamps the update time. It also points the refresh
 * button at a broadcast to WidgetProvider and the logo at the app's launch intent. On Android O
 * and later the service runs in the foreground.
 */
package com.veltarel.news.widget.lives;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.lives.NewsLivesPresenter;
import com.veltarel.news.lives.NewsLivesView;
import com.veltarel.news.model.NewsLivesItemData;

import java.util.List;

import org.ellalix.router.Router;
import org.veltarel.finance.util.RequestSigner;

public class UpdateNewsService extends Service implements NewsLivesView{

	/**
	 * Kept across start commands, so a command without the extra reuses the last id.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	RemoteViews remoteViews;

	private Intent refreshIntent;
	private NewsLivesPresenter newsLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		refreshIntent = new Intent(this, WidgetProvider.class);
		refreshIntent.setAction("org.veltarel.finance.widget.news.refresh");

		remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
								R.layout.news_widget_layout_news);

        // WidgetProvider starts this service with startForegroundService on O and later, so
        // startForeground has to be called soon after start.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            Notification notification = new Notification.Builder(getApplicationContext(), "quotes_price").build();
            startForeground(1, notification);
        }

        newsLoader = new NewsLivesPresenter(getApplicationContext());
		// Attaching routes the presenter's showLives and showError callbacks to this service;
		// onDestroy detaches it.
		newsLoader.attachView(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		if(intent != null && intent.hasExtra("appWidgetId")){
			appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		loadNews();
		
		// START_STICKY lets the system restart the service with a null intent, which the null
		// check above handles by keeping the old id.
		return START_STICKY;
	}

	private void loadNews(){
		newsLoader.loadLives("1");
	}

	private PendingIntent createPendingIntent(Context context, int eventType) {

		refreshIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The view id is used both as the "type" extra and as the PendingIntent request code, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the current
		// widget id.
		refreshIntent.putExtra("type", eventType);
		refreshIntent.putExtra("appWidgetId",appWidgetId);
		return PendingIntent.getBroadcast(context, eventType,refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private void updateWidget(){

	    // 内容刷新
		Intent intent = new Intent ( this, WidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Intent equality ignores extras, so the intent's own URI is set as its data; this makes
		// intents for different widget ids distinct.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // Reverses what WidgetProvider shows on a refresh tap (refresh button hidden, progress bar
        // visible).
        remoteViews.setViewVisibility(R.id.rlyt_refresh, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.p_bar, View.GONE);

		remoteViews.setRemoteAdapter(R.id.listViewWidget, intent);
		remoteViews.setTextViewText(R.id.tv_update_time,RequestSigner.formatTime(System.currentTimeMillis(),"HH:mm:ss"));

        // 刷新功能
		remoteViews.setOnClickPendingIntent(R.id.rlyt_refresh,createPendingIntent(getApplicationContext(), R.id.rlyt_refresh));

        // 点击LOGO
        Intent appIntent = (Intent) Router.getInstance().getResult(301989894);
        // The logo is wired only when the Router returns an Intent.
        if(appIntent != null) {
            PendingIntent pendIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_icon, pendIntent);
        } 
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

		// 通知ListView更新数据和UI
		AppWidgetManager awm = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName provider = new ComponentName(getApplicationContext(), WidgetProvider.class);

		// Makes the list call NewsWidgetFactory.onDataSetChanged, which reloads the stored list.
		awm.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
		// Updating by provider component applies these views to every instance of this widget.
		appWidgetManager.updateAppWidget(provider, remoteViews); // 更新widget视图
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public void showLives(List<NewsLivesItemData> data) {
        NewsDataManager.getInstance().setWidgetList(data);

        updateWidget();
    }

    @Override
    public void showError(String msg) {
        // Redrawing on error still hides the progress bar, and the list keeps whatever was stored
        // before.
        updateWidget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            stopForeground(true);
        }

        newsLoader.detachView();
    }
}
