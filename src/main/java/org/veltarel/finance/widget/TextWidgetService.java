/*
 * Keeps a four-slot quote home-screen widget up to date, with an optional long/short position
 * block for a logged-in user. onCreate builds the RemoteViews, colors, handlers and presenter, and
 * a refreshTask that reposts itself. onStartCommand uses the "type" extra to stop the service,
 * only schedule a refresh, or refresh at once and then schedule. refresh sends a batch quote
 * request whose callbacks post status messages to UpdateHandler, which stores the quotes and calls
 * refreshWidget to rebuild and push the widget on a TaskExecutor thread. Position data arrives
 * through the presenter callbacks, chaining account, then quote, then position, into the shared
 * position and views fields.
 */
package org.veltarel.finance.widget;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.module.PositionAccountItemModule;
import org.veltarel.finance.widget.module.PositionQuoteItemModule;
import org.veltarel.finance.widget.module.WidgetPositionModule;

public class TextWidgetService extends Service implements PositionDataView {

    int upColor, downColor, neutralColor, subTextColor;
    /**
     * Analytics event name, recorded each time UpdateHandler handles the updating-status message.
     */
    private static String updateEventId = "WIDGET_UPDATE";
    /**
     * Turns the current time into a 24-hour hour:minute:second string, which refreshWidget writes
     * into the update tip after each rebuild.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Set true in onStartCommand and false in onDestroy. Both handlers drop every message while it
     * is false, so status messages that arrive after destroy never touch the widget.
     */
    private boolean running;

    /**
     * Created in onCreate, so it runs on the service's main thread. refreshTask is posted to it,
     * and the network callbacks send it their status messages.
     */
    private UpdateHandler updateHandler;
    private ServiceHandler serviceHandler;

    /**
     * The view tree pushed to the widget. bindQuoteViews replaces it with a fresh instance on each
     * rebuild, so anything the position binds wrote earlier is lost unless they run again after
     * it, as refreshWidget does.
     */
    private RemoteViews views;
    private ComponentName widgetName;
    private AppWidgetManager widgetManager;

    /**
     * Broadcast intent aimed at TextWidgetProvider with the widget action. createPendingIntent
     * reuses this one object for every clickable view and only changes its "type" extra.
     */
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    private Runnable refreshTask;
    private Preferences preferences;

    /**
     * Latest batch quote list. The success message replaces its contents while holding the list's
     * own lock, and the background rebuild reads it under the same lock, so the rebuild never sees
     * a half-copied list.
     */
    private ArrayList<QuotesBean> quotes = new ArrayList<>();

    /**
     * Starts as an empty module, so the bind methods have an object before the presenter answers.
     * getPositionSuccess may set it to null, and the bind methods then return early.
     */
    private WidgetPositionModule position = new WidgetPositionModule();

    /**
     * First account from getAccountSuccess. getQuoteSuccess only requests a position while this is
     * non-null.
     */
    private PositionAccountItemModule accountItem;
    private PositionQuoteItemModule quoteItem;

    /**
     * Presenter that loads accounts, quotes and positions and answers through the PositionDataView
     * callbacks below. It is attached in onCreate and detached in onDestroy.
     */
    private WidgetPositionPresenter dataManager;

    /**
     * A TextWidgetProvider instance registered at runtime for screen on and off broadcasts, which
     * Android delivers only to receivers registered this way. It is unregistered in onDestroy.
     */
    BroadcastReceiver screenReceiver;

    /**
     * Holds the service through a weak reference, so a queued message does not keep a destroyed
     * service alive.
     */
    static class ServiceHandler extends Handler {
        private WeakReference<TextWidgetService> serviceRef;

        public ServiceHandler(TextWidgetService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            TextWidgetService service = serviceRef.get();

            // Drops the message once the service has been collected or has stopped running.
            if (service == null || !service.running) return;

            switch (msg.what) {
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Applies refresh status to the widget on the main thread. Like ServiceHandler, it holds the
     * service weakly so pending messages do not pin it in memory.
     */
    static class UpdateHandler extends Handler {
        private WeakReference<TextWidgetService> serviceRef;

        public UpdateHandler(TextWidgetService service) {
            serviceRef = new WeakReference<TextWidgetService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            TextWidgetService service = serviceRef.get();
            // A stopped or collected service ignores the message, so late network replies after
            // onDestroy change nothing.
            if (service == null || !service.running) return;

            switch (msg.what) {
                // Sent once from onCreate. It asks for a full rebuild, then sets the
                // loaded-success tip. Each status case first checks that the component name, views
                // and manager exist before pushing.
                case 3:
                    if (null != service.widgetName && null != service.views && null != service.widgetManager) {
                        Logger.logDebug("Loading complete... Thanks for you patient");
                        service.refreshWidget();
                        service.views.setTextViewText(R.id.widget_update_tips, "加载成功");
                        service.widgetManager.updateAppWidget(service.widgetName, service.views);
                    }
                    break;
                // Sent by requestQuotes just before each request. It records the analytics event
                // and shows the updating tip. The push is wrapped so that a failed widget update
                // does not crash the handler.
                case 3271:// 正在更新
                    if (null != service.widgetName && null != service.views && null != service.widgetManager) {
                        MobclickAgent.onEvent(service.getApplicationContext(), updateEventId);
                        service.views.setTextViewText(R.id.widget_update_tips, "正在更新...");
                        try {
                            service.widgetManager.updateAppWidget(service.widgetName, service.views);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // msg.obj is the quote list from onResponse. The cast is unchecked, and only a
                // list of QuotesBean is sent with this code. Copying it into quotes under the lock
                // and then calling refreshWidget is what gets new prices onto the screen.
                case 3272: // 更新成功
                    synchronized (service.quotes) {
                        service.quotes.clear();
                        service.quotes.addAll((ArrayList<QuotesBean>) msg.obj);
                    }
                    service.refreshWidget();
                    break;
                // Sent for a reply with a status other than 1000 or with no data, for a null
                // reply, and for a network error. The error text in msg.obj is not shown; the tip
                // switches to the delayed-quotes label instead.
                case 3273:// 更新失败
                    if (null != service.widgetName && null != service.views && null != service.widgetManager) {
                        service.views.setTextViewText(R.id.widget_update_tips, "延时行情");
                        try {
                            service.widgetManager.updateAppWidget(service.widgetName, service.views);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Shows the market-closed tip, under the same null checks and guarded push as the
                // other status cases.
                case 3274: // 收市
                    if (null != service.widgetName && null != service.views && null != service.widgetManager) {
                        Logger.logDebug("Market close, what a buzy day, take it easy, next update time is monday 7'am");
                        service.views.setTextViewText(R.id.widget_update_tips, "市场休市");
                        try {
                            service.widgetManager.updateAppWidget(service.widgetName, service.views);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


    @Override
    public void onCreate() {
        // Handlers and presenter are created first, because loadSavedPosition below calls
        // dataManager and the queued first message needs updateHandler.
        super.onCreate();
        updateHandler = new UpdateHandler(this);
        serviceHandler = new ServiceHandler(this);

        dataManager = new WidgetPositionPresenter(getApplicationContext());
        dataManager.attachView(this);

        views = new RemoteViews(this.getPackageName(), R.layout.widget_four);
        widgetManager = AppWidgetManager.getInstance(this);
        // The isRegistered check keeps onCreate from registering this service on the bus a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        widgetName = new ComponentName(this, TextWidgetProvider.class);


        preferences = Preferences.getInstance(getApplicationContext());
        // Initial colors from the skin manager. applyColorScheme overwrites upColor and downColor
        // before each quote bind, so these values only last until the first rebuild.
        upColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color);
        downColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color);
        neutralColor = getResources().getColor(R.color.public_white_color);
        subTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        // Only a logged-in user, meaning one with a non-empty access token, has a saved position
        // to reload.
        if (!TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
            loadSavedPosition();
        }

        updateIntent = new Intent(this, TextWidgetProvider.class);
        updateIntent.setAction(getApplicationContext().getString(R.string.widget_action));

        // Queues the first full rebuild. quotes is still empty here, so bindQuoteViews sets the
        // click targets and stops before any quote text.
        updateHandler.sendEmptyMessage(3);
        // Runs a refresh, then reposts itself after the configured interval. An interval of -1
        // disables repeating. For example, with 5000 the widget refreshes every 5 seconds until
        // the callback is removed.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                Logger.logWarning("TextWidget", "刷新");
                refresh();
                if (updateHandler == null) {
                    return;
                }
                long interval = Preferences.getInstance(getApplicationContext()).getUpdateTime();
                if (interval != -1) {
                    updateHandler.postDelayed(refreshTask, interval);
                }
            }
        };

        // Screen on and off broadcasts are routed to a provider instance so it can react to
        // display state.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new TextWidgetProvider();
        registerReceiver(screenReceiver, screenFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        updateHandler.removeCallbacks(refreshTask);
        running = true;

        long interval = Preferences.getInstance(getApplicationContext()).getUpdateTime();

        // A missing extra or a null intent, as on a sticky restart, leaves the flag at -1, which
        // falls into the branch that refreshes at once. 2 stops the service, and 0 only schedules
        // the next refresh without requesting now.
        int flag = -1;
        if (intent != null) {
            flag = intent.getIntExtra("type", -1);
        }

        if (flag == 2) {
            stopSelf();
        } else if (flag == 0) {
            if (interval != -1) {
                updateHandler.postDelayed(refreshTask, interval);
            }
        } else {
            refresh();
            if (interval != -1) {
                updateHandler.postDelayed(refreshTask, interval);
            }
        }

        // From Android O on, the service is kept in the foreground with a notification on the
        // "quotes_price" channel. START_STICKY makes the system recreate it after a kill and call
        // onStartCommand with a null intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(getApplicationContext(), "quotes_price").build();
            startForeground(1, notification);
        }
        return START_STICKY;
    }

    /**
     * Builds the "ids" parameter from the comma-separated quotation ids in preferences. For
     * example, "a,b,c" becomes the JSON array ["a","b","c"], and an empty string splits into one
     * empty id. The request is signed with RequestSigner and sent with method 1, which is Volley's
     * POST.
     */
    protected void requestQuotes() {
        RequestParams params = new RequestParams("GetBatchQuotes");
        String str = Preferences.getInstance(getApplicationContext()).getQuotationId();
        String[] temp = str.split(",");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < temp.length; i++) {
            jsonArray.put(temp[i]);
        }
        params.put("ids", jsonArray.toString());
        params.put("from", "TextWidgetService");

        // Queues the updating tip before the request leaves, so it always shows ahead of that
        // request's success or failure message.
        updateHandler.sendEmptyMessage(3271);
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(getApplicationContext(), params), params, QuotesModelInfo.class,
                new VolleyRequestManager.RequestCallback<QuotesModelInfo>() {
                    @Override
                    public void onAsyncResponse(QuotesModelInfo info) {
                    }

                    @Override
                    public void onResponse(QuotesModelInfo info) {
                        if (updateHandler == null) {
                            return;
                        }
                        if (info != null) {
                            // Status 1000 with a data list counts as success. A quote whose change
                            // is exactly zero gets "0.00" for both its percent and margin strings,
                            // so it displays 0.00 whatever the server sent.
                            if (info.status == 1000 && info.data != null) {
                                preferences.setMarketHasDataOnNotServer(true);
                                for (QuotesBean item : info.data) {
                                    if (item.getMarginDouble() == 0) {
                                        item.setMarginPercent("0.00");
                                        item.marginString = "0.00";
                                    }
                                }
                                updateHandler.obtainMessage(3272, info.data).sendToTarget();
                            } else {
                                updateHandler.obtainMessage(3273, info.desc).sendToTarget();
                            }
                        } else {
                            updateHandler.obtainMessage(3273, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (updateHandler == null) {
                            return;
                        }
                        updateHandler.obtainMessage(3273, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Bus callback: an empty-model event switches the widget straight to the no-position state.
     */
    public void onEvent(EmptyModelAc event) {
        showNoPosition();
    }

    /**
     * Bus callback: a trade step result with stepCode 1 cancels the presenter's pending requests.
     * Other step codes are ignored.
     */
    public void onEvent(TradeStepResult result) {
        if (result.stepCode == 1) {
            if (dataManager != null) {
                dataManager.cancelRequests();
            }
        }
    }

    /**
     * Reloads the position saved in preferences. If either JSON string is missing or does not
     * parse, the resulting exception is swallowed and nothing loads. The locals shadow the fields
     * of the same name, so accountItem and quoteItem are not changed here.
     */
    private void loadSavedPosition() {
        try {
            PositionAccountItemModule accountItem = GsonHolder.getGson().fromJson(Preferences.getInstance(getApplicationContext()).getWidgetAccountMsg(), PositionAccountItemModule.class);
            PositionQuoteItemModule quoteItem = GsonHolder.getGson().fromJson(Preferences.getInstance(getApplicationContext()).getWidgetQuoteMsg(), PositionQuoteItemModule.class);
            dataManager.loadPosition(quoteItem.qid, accountItem.id);
        } catch (Exception e) {
        }
    }

    /**
     * Returns before doing anything when views or the component name is missing. Otherwise it
     * marks the 4x4 widget as shown and does the rebuild off the main thread.
     */
    protected void refreshWidget() {
        if (null == views || null == widgetName) {
            return;
        }

        if (!Preferences.getInstance(getApplicationContext()).is44WidgetShow()){
            Preferences.getInstance(getApplicationContext()).setIs44WidgetShow(true);
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // bindQuoteViews builds a new views object, so every later write in this task
                    // goes into that fresh instance.
                    synchronized (quotes) {
                        bindQuoteViews();
                    }

                    String s = timeFormat.format(System.currentTimeMillis());

                    views.setTextViewText(R.id.widget_update_tips, s);

                    // Without a token, showNoPosition pushes the empty state itself, and the task
                    // ends before the push below.
                    if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getAccessToken())) {
                        showNoPosition();
                        return;
                    } else {
                        // Position rows are bound whenever isShowWarehouse is true. When it is
                        // false, the title and both position rows are blanked.
                        if (Preferences.getInstance(getApplicationContext()).isShowWarehouse() &&
                                Preferences.getInstance(getApplicationContext()).isShowProfitLoss()) {
                            bindBuyPosition();
                            bindSellPosition();
                        } else if (Preferences.getInstance(getApplicationContext()).isShowWarehouse()) {
                            bindBuyPosition();
                            bindSellPosition();
                        } else {
                            views.setTextViewText(R.id.widget_txt_title, "");
                            views.setTextViewText(R.id.widget_many_pos, "");
                            views.setTextViewText(R.id.widget_many_account, "");

                            views.setTextViewText(R.id.widget_empty_pos, "");
                            views.setTextViewText(R.id.widget_empty_account, "");
                        }
                    }
                    // One push carries the quote slots, the time tip and the position rows
                    // together.
                    if (widgetName != null && widgetManager != null) {
                        widgetManager.updateAppWidget(widgetName, views);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        });

    }

    /**
     * Both the quote request and the position reload report back asynchronously, through
     * UpdateHandler and the presenter callbacks respectively.
     */
    public void refresh() {
        requestQuotes();
        if (!TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
            loadSavedPosition();
        }
    }

    /**
     * Fills the long-side row. An empty buyNumber or the "--" placeholder hides the row and
     * returns before the title is set. The profit sign picks the color and prefix, using fixed red
     * and green resources rather than upColor and downColor. For example, buyFloatProfitLoss
     * "-12.5" gives green text showing the absolute value 12.5 formatted to two digits after the
     * loss prefix. Exceptions are swallowed.
     */
    protected void bindBuyPosition() {
        if (views == null) {
            views = new RemoteViews(this.getPackageName(), R.layout.widget_four);
        }
        if (null == position) {
            return;
        }
        try {
            views.setViewVisibility(R.id.widget_txt_title, View.VISIBLE);
            views.setViewVisibility(R.id.ll_position, View.VISIBLE);
            views.setViewVisibility(R.id.tv_empty, View.GONE);
            if (TextUtils.isEmpty(position.buyNumber) || TextUtils.equals("--", position.buyNumber)) {
                views.setViewVisibility(R.id.ll_many, View.GONE);
                return;
            } else {
                views.setViewVisibility(R.id.ll_many, View.VISIBLE);
            }
            String account = NumberFormatter.format(NumberUtils.parseDouble(position.buyFloatProfitLoss), 2, false);
            views.setTextViewText(R.id.widget_txt_title, position.baseName);
            StringBuffer sb = new StringBuffer("多 ");
            sb.append(" 持仓: " + position.buyNumber);
            views.setTextViewText(R.id.widget_many_pos, sb.toString());
            views.setTextViewText(R.id.widget_many_middle, "均价: " + position.buyAveragePrice);
            if (NumberUtils.parseDouble(position.buyFloatProfitLoss) > 0) {
                views.setTextColor(R.id.widget_many_account, getResources().getColor(R.color.public_red_color));
                views.setTextViewText(R.id.widget_many_account, "赚 " + account);
            } else if (NumberUtils.parseDouble(position.buyFloatProfitLoss) < 0) {
                views.setTextColor(R.id.widget_many_account, getResources().getColor(R.color.public_green_color));
                views.setTextViewText(R.id.widget_many_account, "亏 " + NumberFormatter.format(Math.abs(NumberUtils.parseDouble(position.buyFloatProfitLoss)), 2, false));
            } else {
                views.setTextColor(R.id.widget_many_account, getResources().getColor(R.color.public_main_color));
                views.setTextViewText(R.id.widget_many_account, "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the empty-position state and pushes it at once. The title comes from the saved quote
     * JSON when there is one; otherwise the title is hidden.
     */
    protected void showNoPosition() {
        if (views == null) {
            views = new RemoteViews(this.getPackageName(), R.layout.widget_four);
        }
        if (!TextUtils.isEmpty(preferences.getWidgetQuoteMsg())) {
            quoteItem = GsonHolder.getGson().fromJson(preferences.getWidgetQuoteMsg(),
                    PositionQuoteItemModule.class);
            if (quoteItem != null) {
                views.setTextViewText(R.id.widget_txt_title, quoteItem.baseName);
                views.setViewVisibility(R.id.widget_txt_title, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.widget_txt_title, View.GONE);
            }
        } else {
            views.setViewVisibility(R.id.widget_txt_title, View.GONE);
        }


        views.setViewVisibility(R.id.ll_position, View.GONE);
        views.setViewVisibility(R.id.tv_empty, View.VISIBLE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        appWidgetManager.updateAppWidget(new ComponentName(getApplicationContext(), TextWidgetProvider.class), views);
    }

    /**
     * Refreshes the color and icon schemes first, because the slot colors and arrows below read
     * upColor, downColor, upIcon and downIcon. It then rebuilds views from the layout, so click
     * targets must be attached again on each call. With fewer than four quotes it returns before
     * any quote text and before pushing.
     */
    protected void bindQuoteViews() {

        applyColorScheme(this);
        applyIconScheme(this);

        int color = neutralColor;
        try {
            views = new RemoteViews(this.getApplicationContext().getPackageName(), R.layout.widget_four);

            views.setOnClickPendingIntent(R.id.widget_logo, createPendingIntent(this.getApplicationContext(), R.id.widget_logo));
            views.setOnClickPendingIntent(R.id.widget_image_update, createPendingIntent(this.getApplicationContext(), R.id.widget_image_update));
            views.setOnClickPendingIntent(R.id.widget_setting, createPendingIntent(this.getApplicationContext(), R.id.widget_setting));
            views.setOnClickPendingIntent(R.id.widget_layout_1, createPendingIntent(this.getApplicationContext(), R.id.widget_layout_1));
            views.setOnClickPendingIntent(R.id.widget_layout_2, createPendingIntent(this.getApplicationContext(), R.id.widget_layout_2));
            views.setOnClickPendingIntent(R.id.widget_layout_3, createPendingIntent(this.getApplicationContext(), R.id.widget_layout_3));
            views.setOnClickPendingIntent(R.id.widget_layout_4, createPendingIntent(this.getApplicationContext(), R.id.widget_layout_4));
            views.setOnClickPendingIntent(R.id.kind_1_margin_lly, createPendingIntent(this.getApplicationContext(), R.id.kind_1_margin_lly));
            views.setOnClickPendingIntent(R.id.kind_2_margin_lly, createPendingIntent(this.getApplicationContext(), R.id.kind_2_margin_lly));
            views.setOnClickPendingIntent(R.id.kind_3_margin_lly, createPendingIntent(this.getApplicationContext(), R.id.kind_3_margin_lly));
            views.setOnClickPendingIntent(R.id.kind_4_margin_lly, createPendingIntent(this.getApplicationContext(), R.id.kind_4_margin_lly));

            if (quotes == null || quotes.size() < 4) {
                return;
            }

            int priceType = SettingData.getInstance(getApplicationContext()).getShowPriceType();
            boolean showMargin = Preferences.getInstance(getApplicationContext()).isShowMargin();

            // Fills slots 1 to 4 from the first four quotes. The sign of the change picks the
            // price color and arrow, and zero uses the neutral color and a gray background. With
            // showMargin set, the slot shows the absolute change string. Otherwise it shows the
            // percent: for example, "1.234%" has the "%" stripped, goes through formatDecimal, and
            // gets "%" back. A "+" is added only for a positive change.
            for (int i = 0, len = 4; i < len; i++) {
                switch (i) {
                    case 0:
                        views.setTextViewText(R.id.kind_1, quotes.get(i).getName());
                        double item1 = quotes.get(i).getMarginDouble();
                        if (item1 > 0) {
                            color = upColor;
                            views.setImageViewResource(R.id.kind_1_margin_iv, upIcon);
                        } else if (item1 < 0) {
                            color = downColor;
                            views.setImageViewResource(R.id.kind_1_margin_iv, downIcon);
                        } else {
                            color = neutralColor;
                            views.setImageViewResource(R.id.kind_1_margin_iv, R.drawable.public_button_bg_gray);
                        }
                        views.setTextColor(R.id.kind_1_price, color);
                        String price1 = QuotesUtils.getFormattedPrice(quotes.get(i), priceType);
                        views.setTextViewText(R.id.kind_1_price, price1);
                        if (showMargin) {
                            views.setTextViewText(R.id.kind_1_margin, item1 > 0 ? "+" + quotes.get(i).marginString : quotes.get(i).marginString + "");
                        } else {
                            String p = NumberUtils.formatDecimal(quotes.get(i).getMarginPercent().replace("%", "")) + "%";
                            views.setTextViewText(R.id.kind_1_margin, item1 > 0 ? "+" + p : p);
                        }
                        break;
                    case 1:
                        views.setTextViewText(R.id.kind_2, quotes.get(i).getName());
                        double item2 = quotes.get(i).getMarginDouble();
                        if (item2 > 0) {
                            color = upColor;
                            views.setImageViewResource(R.id.kind_2_margin_iv, upIcon);
                        } else if (item2 < 0) {
                            color = downColor;
                            views.setImageViewResource(R.id.kind_2_margin_iv, downIcon);
                        } else {
                            color = neutralColor;
                            views.setImageViewResource(R.id.kind_2_margin_iv, R.drawable.public_button_bg_gray);
                        }
                        views.setTextColor(R.id.kind_2_price, color);
                        String price2 = QuotesUtils.getFormattedPrice(quotes.get(i), priceType);
                        views.setTextViewText(R.id.kind_2_price, price2);

                        if (showMargin) {
                            views.setTextViewText(R.id.kind_2_margin, item2 > 0 ? "+" + quotes.get(i).marginString : quotes.get(i).marginString + "");
                        } else {
                            String p2 = NumberUtils.formatDecimal(quotes.get(i).getMarginPercent().replace("%", "")) + "%";
                            views.setTextViewText(R.id.kind_2_margin, item2 > 0 ? "+" + p2 : p2);
                        }
                        break;
                    case 2:
                        views.setTextViewText(R.id.kind_3, quotes.get(i).getName());
                        double item3 = quotes.get(i).getMarginDouble();
                        if (item3 > 0) {
                            color = upColor;
                            views.setImageViewResource(R.id.kind_3_margin_iv, upIcon);
                        } else if (item3 < 0) {
                            color = downColor;
                            views.setImageViewResource(R.id.kind_3_margin_iv, downIcon);
                        } else {
                            color = neutralColor;
                            views.setImageViewResource(R.id.kind_3_margin_iv, R.drawable.public_button_bg_gray);
                        }
                        views.setTextColor(R.id.kind_3_price, color);
                        String price3 = QuotesUtils.getFormattedPrice(quotes.get(i), priceType);
                        views.setTextViewText(R.id.kind_3_price, price3);
                        if (showMargin) {
                            views.setTextViewText(R.id.kind_3_margin, item3 > 0 ? "+" + quotes.get(i).marginString : quotes.get(i).marginString + "");
                        } else {
                            String p3 = NumberUtils.formatDecimal(quotes.get(i).getMarginPercent().replace("%", "")) + "%";
                            views.setTextViewText(R.id.kind_3_margin, item3 > 0 ? "+" + p3 : p3);
                        }
                        break;
                    case 3:
                        views.setTextViewText(R.id.kind_4, quotes.get(i).getName());
                        double item4 = quotes.get(i).getMarginDouble();
                        if (item4 > 0) {
                            color = upColor;
                            views.setImageViewResource(R.id.kind_4_margin_iv, upIcon);
                        } else if (item4 < 0) {
                            color = downColor;
                            views.setImageViewResource(R.id.kind_4_margin_iv, downIcon);
                        } else {
                            color = neutralColor;
                            views.setImageViewResource(R.id.kind_4_margin_iv, R.drawable.public_button_bg_gray);
                        }
                        views.setTextColor(R.id.kind_4_price, color);
                        String price4 = QuotesUtils.getFormattedPrice(quotes.get(i), priceType);
                        views.setTextViewText(R.id.kind_4_price, price4);
                        if (showMargin) {
                            views.setTextViewText(R.id.kind_4_margin, item4 > 0 ? "+" + quotes.get(i).marginString : quotes.get(i).marginString + "");
                        } else {
                            String p4 = NumberUtils.formatDecimal(quotes.get(i).getMarginPercent().replace("%", "")) + "%";
                            views.setTextViewText(R.id.kind_4_margin, item4 > 0 ? "+" + p4 : p4);
                        }
                        break;
                    default:
                        break;
                }
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            appWidgetManager.updateAppWidget(new ComponentName(getApplicationContext(), TextWidgetProvider.class), views);
        } catch (Exception e) {
            // A failure is logged and the failure tip is written into views. This method does not
            // push it.
            Logger.logError(e);
            views.setTextViewText(R.id.widget_update_tips, "更新失败");
        }
    }

    /**
     * The view id doubles as the request code, so each clickable view gets its own PendingIntent
     * even though all of them share one intent. FLAG_UPDATE_CURRENT refreshes the "type" extra on
     * a PendingIntent that already exists for that id. The extra carries the tapped view id to the
     * provider.
     */
    private PendingIntent createPendingIntent(Context ctx, int id) {
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent.putExtra("type", id);
        pendingIntent = PendingIntent.getBroadcast(ctx, id, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Fills the short-side row in the same way as bindBuyPosition, using the ll_empty row and the
     * sell fields. Unlike the buy side, it sets the title before checking sellNumber.
     */
    private void bindSellPosition() {
        if (views == null) {
            views = new RemoteViews(this.getPackageName(), R.layout.widget_four);
        }
        if (null == position) {
            return;
        }
        try {
            views.setViewVisibility(R.id.widget_txt_title, View.VISIBLE);
            views.setViewVisibility(R.id.ll_position, View.VISIBLE);
            views.setViewVisibility(R.id.tv_empty, View.GONE);
            views.setTextViewText(R.id.widget_txt_title, position.baseName);
            if (TextUtils.isEmpty(position.sellNumber) || TextUtils.equals("--", position.sellNumber)) {
                views.setViewVisibility(R.id.ll_empty, View.GONE);
                return;
            } else {
                views.setViewVisibility(R.id.ll_empty, View.VISIBLE);
            }
            String account = NumberFormatter.format(NumberUtils.parseDouble(position.sellFloatProfitLoss), 2, false);
            StringBuffer sb = new StringBuffer("空 ");
            sb.append(" 持仓: " + position.sellNumber);
            views.setTextViewText(R.id.widget_empty_pos, sb.toString());
            views.setTextViewText(R.id.widget_empty_middle, "均价: " + position.sellAveragePrice);
            if (NumberUtils.parseDouble(position.sellFloatProfitLoss) > 0) {
                views.setTextColor(R.id.widget_empty_account, getResources().getColor(R.color.public_red_color));
                views.setTextViewText(R.id.widget_empty_account, "赚 " + account);
            } else if (NumberUtils.parseDouble(position.sellFloatProfitLoss) < 0) {
                views.setTextColor(R.id.widget_empty_account, getResources().getColor(R.color.public_green_color));
                views.setTextViewText(R.id.widget_empty_account, "亏 " + NumberFormatter.format(Math.abs(NumberUtils.parseDouble(position.sellFloatProfitLoss)), 2, false));
            } else {
                views.setTextColor(R.id.widget_empty_account, getResources().getColor(R.color.public_main_color));
                views.setTextViewText(R.id.widget_empty_account, "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * isColor true means red for up and green for down, and false reverses them. Because this runs
     * before each quote bind, a changed setting takes effect on the next rebuild.
     */
    public void applyColorScheme(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (SettingData.getInstance(ctx).isColor()) { // 红涨绿跌
            upColor = ctx.getResources().getColor(R.color.public_red_color);
            downColor = ctx.getResources().getColor(R.color.public_green_color);
        } else {
            downColor = ctx.getResources().getColor(R.color.public_red_color); // 绿涨红跌
            upColor = ctx.getResources().getColor(R.color.public_green_color);
        }
    }

    /**
     * Drawable ids picked by applyIconScheme. They are zero until it first runs, which
     * bindQuoteViews does before reading them.
     */
    int upIcon, downIcon;

    public void applyIconScheme(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (SettingData.getInstance(ctx).isColor()) { // 红涨绿跌
            upIcon = R.drawable.public_corner_bg_red;
            downIcon = R.drawable.public_corner_bg_green;
        } else {
            downIcon = R.drawable.public_corner_bg_red; // 绿涨红跌
            upIcon = R.drawable.public_corner_bg_green;
        }
    }

    /**
     * A null position pushes the empty state. Otherwise both rows are written into the current
     * views without a push; they appear at the next refreshWidget, which binds them again into its
     * fresh views.
     */
    @Override
    public void getPositionSuccess(WidgetPositionModule position) {
        this.position = position;
        if (this.position == null) {
            showNoPosition();
        } else {
            bindSellPosition();
            bindBuyPosition();
        }
    }

    /**
     * First link of the chain. An empty account list shows the empty state and clears both saved
     * JSON strings, so loadSavedPosition finds nothing next time. Otherwise the first account is
     * kept and its quotes are requested, which leads to getQuoteSuccess.
     */
    @Override
    public void getAccountSuccess(List<PositionAccountItemModule> list) {
        if (list == null || list.size() == 0) {
            showNoPosition();
            Preferences.getInstance(getApplicationContext()).setWidgetQuoteMsg("");
            Preferences.getInstance(getApplicationContext()).setWidgetAccountMsg("");
            return;
        }
        accountItem = list.get(0);
        dataManager.loadQuotes(list.get(0).id);
    }

    /**
     * Second link. An empty quote list clears only the saved account JSON. Otherwise the position
     * for the first quote and the kept account is requested, which leads to getPositionSuccess.
     */
    @Override
    public void getQuoteSuccess(List<PositionQuoteItemModule> list) {
        if (list == null || list.size() == 0) {
            showNoPosition();
            Preferences.getInstance(getApplicationContext()).setWidgetAccountMsg("");
            return;
        }
        if (accountItem != null) {
            dataManager.loadPosition(list.get(0).qid, accountItem.id);
        }
    }

    /**
     * Clearing running first makes both handlers drop any messages still queued. Removing
     * refreshTask ends the refresh chain. The notification, presenter, receiver and bus
     * registration are then released before the superclass call.
     */
    @Override
    public void onDestroy() {
        running = false;
        if (updateHandler != null) {
            updateHandler.removeCallbacks(refreshTask);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        dataManager.detachView();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private String[] metalNames = {"纸白银", "美白银", "纸黄金", "美黄金"};

}
