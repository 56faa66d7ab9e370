/*
 * Home-screen widget provider that shows one bound quote per widget and refreshes it on a timer or
 * when tapped. onUpdate starts one Timer per widget id that has a bound quote id in Preferences
 * and keeps it in the static timers table. Each tick runs QuotesTask, which calls loadQuotes.
 * loadQuotes posts a signed request, and its async callback sends a message to updateHandler on
 * the main looper: what 2 carries the first returned QuotesBean to updateWidget, and what 3 shows
 * the closed-market state. Each render builds a fresh RemoteViews and rewires the title and
 * content click broadcasts that onReceive handles. The static appContext and packageName are
 * shared by all provider instances, and loadQuotes does nothing until appContext is set.
 */
package org.veltarel.finance.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class SingleQuotesWidget extends AppWidgetProvider {
    private Preferences preferences;

    // 涨的颜色
    static int upColor;

    // 跌的颜色
    static int downColor;

    // 平盘颜色
    static int flatColor;

    /**
     * One Timer per widget id. An entry exists from the first onUpdate that finds a bound quote
     * until onDeleted cancels and removes it. The table is static so it outlives the provider
     * instances, which the system creates anew for each broadcast.
     */
    public static Hashtable<Integer, Timer> timers = new Hashtable<Integer, Timer>();
    /**
     * Last widget id passed to showUpdating or updateWidget. The show_price_type branch of
     * onReceive refreshes this id instead of one read from the intent.
     */
    static int widgetId;

    /**
     * Each render method replaces this with a fresh RemoteViews, so nothing set by an earlier
     * render carries over into the pushed layout.
     */
    private static RemoteViews remoteViews;

    private static Context appContext;
    /**
     * Set by onUpdate, or by updateWidget while it is still empty. updateWidget uses it as the
     * RemoteViews package.
     */
    private static String packageName = "";

    /**
     * Bound to the main looper so results from network callbacks are applied to the widget on the
     * UI thread. msg.arg1 carries the widget id in each case, and for what 2 msg.obj holds the
     * QuotesBean to show.
     */
    static Handler updateHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 2: // 刷新布局
                    QuotesBean quoteItem = (QuotesBean) msg.obj;
                    int wdgId = msg.arg1;
                    updateWidget(appContext, quoteItem, wdgId);

                    break;

                case 4: // 更新中。。。
                    showUpdating(msg.arg1);
                    break;

                case 3: // 闭市

                    showMarketClosed(msg.arg1);
                    break;
                default:
                    break;
            }

        }

        ;
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIdArr) {
        super.onUpdate(context, appWidgetManager, widgetIdArr);

        preferences = Preferences.getInstance(context);
        // The application context is kept rather than the receiver context so the static handler
        // and the timer tasks can still use it after this broadcast returns.
        appContext = context.getApplicationContext();
        packageName = context.getPackageName();

        for (final int widgetId : widgetIdArr) {

            String quoteIds = Preferences.getInstance(context).getSimpleUpdateContent(widgetId);
            // A widget with no bound quote gets no timer, and onUpdate leaves its views unchanged.
            if (TextUtils.isEmpty(quoteIds)) {// 没有绑定行情不显示

            } else {

                // Prevents a second timer when onUpdate fires again for an id that is already
                // refreshing. The period is fixed when the timer is first scheduled, so a changed
                // getChartUpdateTime only takes effect once the entry is removed.
                if (!timers.containsKey(widgetId)) {
                    final Timer timer = new Timer();
                    timers.put(widgetId, timer);
                    // The first fetch runs after 1000 ms, and later ones run every
                    // getChartUpdateTime(widgetId) ms on the timer's own background thread.
                    timer.schedule(new QuotesTask(widgetId, quoteIds), 1000,
                            Preferences.getInstance(context).getChartUpdateTime(widgetId));
                } else {

                    Logger.logDebug("in else");
                }

            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = null;
        try {
            action = intent.getAction();

            // A broadcast without an action is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static context is refreshed on every broadcast, because static fields start empty
        // again whenever the process is restarted.
        appContext = context.getApplicationContext();

        // 软件名称（打开闪屏页）
        if (action.equals("org.veltarel.finance.widget.single.show")) {

            Intent i = new Intent(context, SplashActivity.class);

            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("launchTag", "s_w_22");
            context.startActivity(i);
        }

        // 点击更新图表
        if (action.equals("org.veltarel.finance.widget.single.update")) {

            // The id comes from the extra that the render methods put on the update intent; 1 is
            // used when the extra is absent.
            int wdgId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
            String quoteIds = Preferences.getInstance(context).getSimpleUpdateContent(wdgId);

            // The updating text appears right after the tap, before the reply arrives. If no quote
            // is bound, loadQuotes returns at once and the updating text stays.
            showUpdating(wdgId);
            loadQuotes(wdgId, quoteIds);
        }

        // 点击改变买入卖出价格
        if (action.equals("org.veltarel.finance.widget.single.show_price_type")) {

            String quoteIds = Preferences.getInstance(context).getSimpleUpdateContent(widgetId);
            showUpdating(widgetId);
            loadQuotes(widgetId, quoteIds);
        }
        if (action.equals("org.veltarel.finance.widget.single.change_hzlv")) {// 改变汇总管理的汇率
            if (timers != null) {
                // Refreshes every widget that has a running timer, which is each id that onUpdate
                // found bound in this process.
                Set<Integer> keys = timers.keySet();
                Iterator<Integer> it = keys.iterator();
                while (it.hasNext()) {
                    int wdgId = it.next();
                    String quoteIds = Preferences.getInstance(context).getSimpleUpdateContent(wdgId);

                    showUpdating(wdgId);
                    loadQuotes(wdgId, quoteIds);
                }
            }

        }

    }

    @Override
    public void onDeleted(Context context, int[] widgetIds) {
        super.onDeleted(context, widgetIds);
        appContext = context.getApplicationContext();

        for (int id : widgetIds) {
            // Cancelling stops further fetches for the deleted widget. The stored binding is then
            // removed so the quote id does not outlive the widget.
            if (timers.containsKey(id)) {
                timers.get(id).cancel();
                timers.remove(id);
            }

            Preferences.getInstance(context).removeSimpleUpdateContent(id);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Pushes a bare layout that shows only the updating text in the time field, with both click
     * targets rewired. The other fields show the layout defaults because updateAppWidget replaces
     * the whole view. Any exception, such as one caused by a null appContext, is logged.
     */
    public static void showUpdating(int wdgId) {
        try {
            widgetId = wdgId;
            // 更新中状态

            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.widget_single);
            remoteViews.setTextViewText(R.id.widget_single_time, "更新中...");
            // 点击标题栏
            Intent clickIntentTop = new Intent("org.veltarel.finance.widget.single.show");
            PendingIntent pendingIntentTop = PendingIntent.getBroadcast(appContext, widgetId, clickIntentTop, 0);
            remoteViews.setOnClickPendingIntent(R.id.rlyt_single_title, pendingIntentTop);

            // 点击想要获取行情信息
            Intent clickIntent = new Intent("org.veltarel.finance.widget.single.update");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wdgId);
            // The widget id is the request code, so each widget gets its own PendingIntent. With
            // flags 0 an existing match is reused with its original extras, which is why a shared
            // request code would send every widget's tap with the first widget's id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, wdgId, clickIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.lly_single_content, pendingIntent);

            AppWidgetManager appWidgetManagerTmp = AppWidgetManager.getInstance(appContext);
            appWidgetManagerTmp.updateAppWidget(wdgId, remoteViews);

        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    /**
     * Used both when a reply has no usable data and on a network error, so either case shows the
     * closed-market text until the next successful fetch.
     */
    public static void showMarketClosed(int wdgId) {
        // 显示闭市状态
        remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.widget_single);
        remoteViews.setTextViewText(R.id.widget_single_time, "今天休市");
        // 点击标题栏
        Intent clickIntentTop = new Intent("org.veltarel.finance.widget.single.show");
        // Request code 0 is enough here because the show intent carries no per-widget extras.
        PendingIntent pendingIntentTop = PendingIntent.getBroadcast(appContext, 0, clickIntentTop, 0);
        remoteViews.setOnClickPendingIntent(R.id.rlyt_single_title, pendingIntentTop);

        // 点击想要获取行情信息
        Intent clickIntent = new Intent("org.veltarel.finance.widget.single.update");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wdgId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, wdgId, clickIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.lly_single_content, pendingIntent);

        AppWidgetManager appWidgetManagerTmp = AppWidgetManager.getInstance(appContext);
        appWidgetManagerTmp.updateAppWidget(wdgId, remoteViews);

    }

    /**
     * A non-static inner class, so run can call the instance method loadQuotes. Each task keeps
     * the quote id string read when its timer was created, so a later change to the binding is not
     * seen until the timer is recreated.
     */
    class QuotesTask extends TimerTask {

        private int widgetId;
        private String quoteIds;

        public QuotesTask(int widgetId, String quoteIds) {
            this.widgetId = widgetId;
            this.quoteIds = quoteIds;
        }

        @Override
        public void run() {
            // Runs on the Timer thread; loadQuotes only starts the request, and the reply comes
            // back through the callback.
            loadQuotes(widgetId, quoteIds);
        }
    }

    private void loadQuotes(final int widgetId, String quoteIds) {
        // With no bound quote or no context yet, no request is sent and the widget keeps whatever
        // it is currently showing.
        if (TextUtils.isEmpty(quoteIds) || appContext == null) {
            return;
        }

        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("GetBatchQuotes");

        JSONArray ids = new JSONArray();
        // The whole stored string becomes one array element and is not split. For example, a
        // stored value X is sent as ids=["X"].
        ids.put(quoteIds);

        params.put("ids", ids.toString());
        params.put("from", "SingleQuotesWidget");

        // 1 为 POST 请求
        VolleyRequestManager.getInstance()
                .sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                        RequestSigner.sign(appContext.getApplicationContext(), params), params, QuotesModelInfo.class,
                        new VolleyRequestManager.RequestCallback() {
                            @Override
                            public void onResponse(Object object) {

                                QuotesModelInfo quotesModelInfo = (QuotesModelInfo) object;

                            }

                            @Override
                            public void onAsyncResponse(Object o) {

                                QuotesModelInfo quotesModelInfo = (QuotesModelInfo) o;
                                // Success requires status 1000 and a non-empty list. Only the
                                // first item is shown and cached, even if more are returned.
                                if (quotesModelInfo != null && quotesModelInfo.status == 1000
                                        && quotesModelInfo.data != null && quotesModelInfo.data.size() > 0) { // 刷新行情成功

                                    Message message = Message.obtain();
                                    message.what = 2;
                                    message.obj = quotesModelInfo.data.get(0);
                                    message.arg1 = widgetId;
                                    // The quote is cached before the message is posted, so the
                                    // cache holds it by the time the widget redraws.
                                    CacheData.getInstance(appContext).saveQuote(quotesModelInfo.data.get(0));
                                    updateHandler.sendMessage(message);

                                } else {
                                    // Any other status, a null reply, or an empty list falls back
                                    // to the closed-market view.
                                    updateHandler.sendMessage(updateHandler.obtainMessage(3, widgetId, 0));
                                }
                            }

                            // Network failures also show the closed-market text; the next timer
                            // tick tries again.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // 刷新行情失败

                                updateHandler.sendMessage(updateHandler.obtainMessage(3, widgetId, 0));

                            }
                        });
    }

    /**
     * Called on every render, so a change to the red-up setting shows on the next refresh. When
     * isColor is true, a rise maps to red and a fall to green; false swaps them, and a flat price
     * is always gray.
     */
    public static void loadColors(Context context) {
        if (context == null) {
            return;
        }

        if (SettingData.getInstance(context).isColor()) // 读取配置，是否为红涨绿跌
        {
            upColor = context.getResources().getColor(R.color.public_red_color); // 上涨时，设置为红色
            downColor = context.getResources().getColor(R.color.public_green_color); // 下跌时，设置为绿色

        } else {
            downColor = context.getResources().getColor(R.color.public_red_color); // 下跌时，设置为红色
            upColor = context.getResources().getColor(R.color.public_green_color); // 上涨时，设置为绿色

        }
        flatColor = context.getResources().getColor(R.color.tr_main_color_gray); // 平盘时设置为灰色
    }

    public static Handler getUpdateHandler() {
        return updateHandler;
    }

    /**
     * Renders one quote: the price is formatted with the user's price type, the margin text and
     * colors follow the sign of getMarginDouble, and the time field shows when the widget was
     * drawn.
     */
    private static void updateWidget(Context context, QuotesBean quotesItem, int widgetId) {

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // packageName is still empty if this process has not yet received an onUpdate.
        if (context != null && packageName.equals("")) {
            packageName = context.getPackageName();
        }

        remoteViews = new RemoteViews(packageName, R.layout.widget_single);

        SingleQuotesWidget.widgetId = widgetId;

        remoteViews.setTextViewText(R.id.widget_single_price,
                QuotesUtils.getFormattedPrice(quotesItem, SettingData.getInstance(context).getShowPriceType()));
        remoteViews.setTextViewText(R.id.widget_single_name, quotesItem.getName());

        String margin = "";
        loadColors(context);
        if (quotesItem.getMarginDouble() > 0) { // 上涨

            // For example, a margin of 1.5 with marginString "1.50" and percent "0.75%" gives
            // "+1.50  +0.75% ". The % is stripped and appended again so it never shows twice.
            margin = "+" + quotesItem.marginString + "  +" + quotesItem.getMarginPercent().replace("%", "") + "% ";
            remoteViews.setTextColor(R.id.widget_single_price, upColor);
            remoteViews.setTextColor(R.id.widget_single_margin, upColor);
        } else if (quotesItem.getMarginDouble() < 0) { // 下跌

            // No sign is added here, so any minus must already be in marginString and in the
            // percent text.
            margin = quotesItem.marginString + "   " + quotesItem.getMarginPercent().replace("%", "") + "% ";
            remoteViews.setTextColor(R.id.widget_single_price, downColor);
            remoteViews.setTextColor(R.id.widget_single_margin, downColor);

        } else { // 平盘，灰色

            // A zero change uses fixed text and ignores marginString.
            margin = "0.00   0.00% ";
            remoteViews.setTextColor(R.id.widget_single_price, flatColor);
            remoteViews.setTextColor(R.id.widget_single_margin, flatColor);

        }

        remoteViews.setTextViewText(R.id.widget_single_margin, margin);
        remoteViews.setTextViewText(R.id.widget_single_time, formatter.format(new Date()));

        // 点击标题栏
        Intent clickIntentTop = new Intent("org.veltarel.finance.widget.single.show");
        PendingIntent pendingIntentTop = PendingIntent.getBroadcast(context, widgetId, clickIntentTop, 0);
        remoteViews.setOnClickPendingIntent(R.id.rlyt_single_title, pendingIntentTop);

        // 点击想要获取行情信息
        Intent clickIntent = new Intent("org.veltarel.finance.widget.single.update");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The widget id is the request code for the same reason as in showUpdating: each widget's
        // tap must carry its own id extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, clickIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.lly_single_content, pendingIntent);

        AppWidgetManager appWidgetManagerTmp = AppWidgetManager.getInstance(context);
        appWidgetManagerTmp.updateAppWidget(widgetId, remoteViews);

    }

}
