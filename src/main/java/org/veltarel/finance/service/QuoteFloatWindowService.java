/*
 * Keeps a desktop floating quote window filled with data, combining a TCP quote subscription with
 * HTTP batch requests. onCreate seeds quotesList from the cache, builds the TCP client and
 * registers for screen broadcasts and EventBus events; onStartCommand puts the service in the
 * foreground and shows the small window. refreshWindows rebuilds displayQuotes and quoteIds, posts
 * message 123 and resubscribes. Message 123 leads to requestBatchQuotes, whose result returns as
 * 0xCC8 or 0xCC9 and replaces or marks quotesList. TCP pushes patch displayQuotes and post 124 to
 * redraw, and screen-off and screen-on stop and restart the repeating alarm.
 */
package org.veltarel.finance.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.Gson;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.me.setting.SettingQuoteNotifyActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.event.EmptyModelI;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.event.CustomQuotesChangedEvent;
import org.veltarel.finance.event.FloatQuoteRefreshEvent;
import org.veltarel.finance.event.EnabledFlag;
import org.veltarel.finance.floatwindow.MyWindowManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 安卓桌面悬浮窗后台服务，轮询更新悬浮窗中的行情数据
 *
 */
public class QuoteFloatWindowService extends Service {
    /**
     * Full quote list, drawn by updateWindow. It is seeded from the cache, replaced by each
     * successful batch response and refilled on custom-list changes.
     */
    private ArrayList<QuotesBean> quotesList;
    /**
     * Beans for the currently subscribed ids. refreshWindows rebuilds it, TCP pushes patch it in
     * place, and updateDisplayWindow draws it.
     */
    private ArrayList<QuotesBean> displayQuotes;
    /**
     * Ids handed to the TCP subscription; refreshWindows assigns a fresh list on every call.
     */
    private ArrayList<String> quoteIds;

    /**
     * All window updates and the batch request are routed through this handler's messages.
     */
    private ServiceHandler handler;
    private Timer timer = null;
    private RefreshTask timerTask = null;
    private Gson gson = GsonHolder.getGson();

    private ScreenStateReceiver screenReceiver;

    /**
     * Read once in onCreate and multiplied by 1000 before being passed to the TCP client's
     * setInterval.
     */
    private long refreshSeconds;

    /**
     * True from startAlarm until stopAlarm, so onStartCommand and USER_PRESENT can skip re-arming
     * an alarm that is already set.
     */
    private boolean alarmRegistered;
    /**
     * Set by onDestroy and cleared by onStartCommand; ServiceHandler drops every message while it
     * is true.
     */
    private boolean destroyed;

    /**
     * Selects the big or small window in refreshWindows, updateWindow and updateDisplayWindow;
     * only EnabledFlag events change it.
     */
    private boolean isBigWindow;
    MyWindowManager windowManager;
    Preferences preferences;
    SettingData settingData;

    @Override
    public void onCreate() {
        super.onCreate();
        settingData=SettingData.getInstance(getApplicationContext());
        preferences = Preferences.getInstance(getApplicationContext());
        handler = new ServiceHandler(this);
        // The refresh time comes from the common.data Preferences class, not the
        // common.Preferences held in the field above.
        refreshSeconds=org.veltarel.finance.common.data.Preferences.getInstance(getApplicationContext()).getAutoRefreshTime();


        // One receiver instance is registered with three single-action filters, covering screen
        // off, screen on and user unlock.
        screenReceiver = new ScreenStateReceiver();
        // 注册监听屏幕状态广播
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        IntentFilter screenFilterOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        IntentFilter screenFilterUser = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, screenFilter);
        registerReceiver(screenReceiver, screenFilterOn);
        registerReceiver(screenReceiver, screenFilterUser);

        //建立socket客户端，tcp行情接口
        if (quotesClient == null) {
            quotesClient = QuotesRequestBuilder.create(this, QuotesBean.class);
            quotesClient.setInterval((int) (refreshSeconds * 1000));
            quotesClient.setListener(new QuotesListener() {
                @Override
                public void onAsyncQuotesDataChanged(ArrayList ids, Object object) {
                    updateQuoteBean(ids, (QuotesBean) object);
                }

                public void updateQuoteBean(ArrayList<String> ids, QuotesBean baseInfo) {
                    Logger.d("DEVQUOTESSS --- --- 悬浮窗onAsyncQuotesDataChanged "+ids);
                    //更新数据
                    for (int i = 0; i < displayQuotes.size(); i++) {
                        QuotesBean bean = displayQuotes.get(i);
                        if (baseInfo.id.equals(bean.id)) {
                            displayQuotes.get(i).cloneFloatBean(baseInfo);
                            handler.sendEmptyMessage(124);
                            return;
                        }
                    }
                }

                @Override
                public void onHttpQuotesRequest(ArrayList quotesBeen) {
                    // The list passed in is not used; message 123 triggers a fresh batch request
                    // instead.
                    handler.sendEmptyMessage(123);
                }
            });
        }

        // Must run before startAlarm, because startAlarm calls refreshWindows, which iterates
        // quotesList.
        quotesList = loadCachedQuotes();
        startAlarm(10 * 1000);
        // Resets the hot-closed flag that onDestroy reads to decide between stopping the TCP
        // client and only unsubscribing.
        preferences.setHotClosed(false);
        EventBus.getDefault().register(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With network, a titled foreground notification is shown only when the setting asks for
        // it. Without network, a bare notification with id 2 puts the service in the foreground
        // regardless of the setting.
        if (GloableData.isNetworkAvailable){
            if (settingData.isFloatWindowShowNotification()) {
                try {
                    Notification.Builder builder = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        builder = new Notification.Builder(getApplicationContext());
                    } else {
                        // From Android O the builder takes a channel id, here "message".
                        builder = new Notification.Builder(getApplicationContext(), "message");
                    }

                    builder.setContentTitle("行情助手");
                    builder.setContentText("为交易而生");
                    builder.setSmallIcon(R.drawable.jpush_notification_icon);
                    //设置点击跳转
                    final Intent clickIntent = new Intent(this, SettingQuoteNotifyActivity.class);
                    PendingIntent backIntent = PendingIntent.getActivity(this,
                            0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(backIntent);

                    Notification notification = builder.build();
                    notification.icon = R.drawable.ic_icon_small;//设置状态栏图标
                    notification.tickerText = "桌面悬浮窗增强功能开启";

                    // Any exception from building the notification or from startForeground is
                    // printed and otherwise ignored.
                    startForeground(1, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder = new Notification.Builder(getApplicationContext());
            } else {
                builder = new Notification.Builder(getApplicationContext(), "message");
            }
            builder.setSmallIcon(R.drawable.jpush_notification_icon);
            Notification notification = builder.build();
            startForeground(2, notification);
        }

        // Clears the flag so ServiceHandler processes messages again.
        destroyed = false;
        if (windowManager==null){
            windowManager = new MyWindowManager(this);
        }

        // Re-arms the alarm only when it is not registered and the floating window setting is on.
        if (!alarmRegistered) {
            if (settingData.isFloatWindowOpen()) {//判断是否打开
                startAlarm(10 * 1000);
            }
        }

        if (settingData.isFloatWindowOpen()) {

            // 先显示小悬浮窗
            if (quotesList != null && quotesList.size() > 0) {
                try {
                    windowManager.createSmallWindow(getApplicationContext(), quotesList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            refreshWindows();
        }
        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * EventBus callback: enabled true switches to the small window and false to the big one. The
     * old window is removed before the new one is created, and refreshWindows then rebuilds the
     * ids for the new mode.
     */
    public void onEvent(EnabledFlag event) {
        if (windowManager==null){
            return;
        }
        if (event.enabled) {
            isBigWindow = false;
            windowManager.removeBigWindow(this);
            windowManager.createSmallWindow(this, quotesList);

        } else {
            isBigWindow = true;
            windowManager.removeSmallWindow(this);
            windowManager.createBigWindow(this, quotesList);

        }
        refreshWindows();
    }

    /**
     * Applies the colour change through the window manager, then redraws from quotesList without
     * fetching anything.
     */
    public void onEvent(EmptyModelJ event) {
        if (windowManager==null){
            return;
        }
        windowManager.setColor();
        updateWindow();
    }

    /**
     * Same pattern as the colour event, for the buy/sell display setting.
     */
    public void onEvent(EmptyModelI event) {
        if (windowManager==null){
            return;
        }
        windowManager.setBuyOrSell();
        updateWindow();
    }

    /**
     * 行情自选列表修改监听
     */
    public void onEvent(CustomQuotesChangedEvent event) {
        // Rebuilds quotesList in the custom store's key order. Each stored bean's values are put
        // into a new QuotesBean with cloneFloatBean, and refreshWindows then resubscribes.
        LinkedHashMap<String, QuotesBean> priceMap = new LinkedHashMap<>();
        priceMap.putAll(CustomQuotesData.getInstance(getApplicationContext()).getQuotes());
        Iterator<String> iterator = priceMap.keySet().iterator();
        quotesList.clear();
        while (iterator.hasNext()) {
            String id = iterator.next();
            QuotesBean baseInfo = priceMap.get(id);
            QuotesBean quotesBean = new QuotesBean();
            quotesBean.cloneFloatBean(baseInfo);
            quotesList.add(quotesBean);
        }
        refreshWindows();
    }

    public void onEvent(FloatQuoteRefreshEvent event) {

        refreshWindows();
    }

    /**
     * Schedules a repeating ELAPSED_REALTIME_WAKEUP broadcast of the alarm_float action every
     * interval milliseconds (10 000 at every call site), then refreshes the windows. If the
     * floating window is off, it cancels the alarm instead.
     */
    private void startAlarm(long interval) {

        if (!SettingData.getInstance(getApplicationContext()).isFloatWindowOpen()) {// 未开启悬浮窗
            stopAlarm();
            return;
        }
        Intent intent = new Intent("org.veltarel.finance.alarm_float");
        // Request code 10 and the action must match the PendingIntent built in stopAlarm so that
        // cancel finds this alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 10, intent, 0);
        // The first trigger is the current elapsed time, so the alarm fires at once.
        long firstime = SystemClock.elapsedRealtime();

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, interval, sender);
        //刷新悬浮窗信息
        refreshWindows();
        alarmRegistered = true;
    }

    /**
     * Cancels the alarm that startAlarm scheduled, calls request on the TCP client, and marks the
     * alarm unregistered so screen-on or unlock can re-arm it.
     */
    private void stopAlarm() {
        Intent intent = new Intent("org.veltarel.finance.alarm_float");
        PendingIntent sender = PendingIntent.getBroadcast(this, 10, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(sender);
        quotesClient.request();
        alarmRegistered = false;
    }

    /**
     * 悬浮窗重新显示刷新用：拼接所有所需订阅与更新行情的id签名，http接口更新与订阅长连接
     */
    private void refreshWindows() {
        // The setting holds a comma-separated id string; for example "A,B" splits into {A, B}.
        String ids = settingData.getFloatWindowQuoteId();

        String[] idArray = ids.split(",");
        quoteIds = new ArrayList<>();
        if (displayQuotes == null) {
            displayQuotes = new ArrayList<>();
        }
        displayQuotes.clear();

        // Big window: every quote in quotesList is copied into displayQuotes and subscribed.
        if (isBigWindow) {
            for (int i = 0; i < quotesList.size(); i++) {
                QuotesBean quotesBean = new QuotesBean();
                QuotesBean baseInfo = quotesList.get(i);
                quotesBean.cloneFloatBean(baseInfo);
                displayQuotes.add(quotesBean);
                quoteIds.add(baseInfo.id);
            }

        } else {// 悬浮窗显示

            // Small window: each configured id becomes a bean holding only its id, which the
            // nested loop below fills from the first quotesList entry with that id. For "A,B" with
            // quotesList holding only B, A stays blank and B gets B's values.
            for (int i = 0; i < idArray.length; i++) {
                quoteIds.add(idArray[i]);
                QuotesBean quotesBean = new QuotesBean();
                quotesBean.id = quoteIds.get(i);
                displayQuotes.add(quotesBean);
            }
            // 更新对应的签名
            for (int i = 0; i < displayQuotes.size(); i++) {
                QuotesBean quotesBean = displayQuotes.get(i);
                for (int j = 0; j < quotesList.size(); j++) {
                    QuotesBean baseInfo = quotesList.get(j);
                    if (quotesBean.id.equals(baseInfo.id)) {
                        quotesBean.cloneFloatBean(baseInfo);
                        break;
                    }
                }
            }
        }
        // 更新一次界面显示
        handler.sendEmptyMessage(123);
        // Message 123 was posted just before this; the TCP subscription is then switched to the
        // same quoteIds.
        FloatQuotesTcpHelper.subscribe(getApplicationContext(), quotesClient, quoteIds);
        Logger.d("DEVQUOTESSS --- 悬浮窗订阅 " + quoteIds);
    }

    @Override
    public void onDestroy() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Unregisters the receiver registered three times in onCreate.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        // The TCP client is handled only when network is available. If hot-closed is set, the
        // whole quote client is stopped; otherwise only this service's subscription is removed,
        // and any exception is ignored.
        if (GloableData.isNetworkAvailable) {
            if (quotesClient != null) {
                if (Preferences.getInstance(this).isHotClosed()) {
                    QuotesRequestBuilder.stop(this);
                } else {
                    try {
                        FloatQuotesTcpHelper.unSubscribe(getApplicationContext(), quotesClient);
                    } catch (Exception e) {

                    }
                }
            }
        }

        // Removes both windows, since either may be showing.
        if (windowManager != null) {
            windowManager.removeBigWindow(this);
            windowManager.removeSmallWindow(this);
            windowManager = null;
        }
        EventBus.getDefault().unregister(this);

        // Set after teardown so queued messages, including late HTTP callbacks, are ignored by
        // ServiceHandler.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * 获取行情数据
     */
    private void requestBatchQuotes(final Context context) {
        // Requests quotes for the custom list's ids rather than quoteIds, with the request signed
        // by RequestSigner. The result returns to the handler as 0xCC8 carrying the data on status
        // 1000, or as 0xCC9 carrying an error description.
        RequestParams requestParams = new RequestParams("GetBatchQuotes");
        requestParams.put("ids", CustomQuotesData.getInstance(context).getQuoteIds().toString());
        requestParams.put("from", "QuoteFloatWindowService");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), requestParams), requestParams, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onResponse(Object obj) {
                QuotesModelInfo info = (QuotesModelInfo) obj;
                if (info != null) {
                    if (info.status == 1000) {//state为1000正常
                        if (info.data != null) {
                            handler.obtainMessage(0xCC8, info.data).sendToTarget();

                            return;
                        }
                    }
                    // A status other than 1000 and a missing data list both end here, carrying the
                    // server's desc.
                    handler.obtainMessage(0xCC9, info.desc).sendToTarget();
                } else {
                    handler.obtainMessage(0xCC9, RequestSigner.getErrorDesc()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.obtainMessage(0xCC9, RequestSigner.getErrorDesc()).sendToTarget();
            }

            @Override
            public void onAsyncResponse(Object obj) {
            }

        });

    }

    /**
     * Redraws from quotesList after whole-list changes or setting changes; exceptions from the
     * window manager are printed and ignored.
     */
    private void updateWindow() {
        if (windowManager==null){
            return;
        }
        // 更新界面
        try {
            if (isBigWindow) {
                windowManager.updateBigView(quotesList);
            } else {
                windowManager.updateSmallView(getApplicationContext(), quotesList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws from displayQuotes; it is reached through message 124 after a TCP push.
     */
    private void updateDisplayWindow() {
        if (windowManager==null){
            return;
        }
        try {
            if (isBigWindow) {
                windowManager.updateBigView(displayQuotes);
            } else {
                windowManager.updateSmallView(getApplicationContext(), displayQuotes, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns an empty list when the cache is empty, the JSON cannot be parsed or it has no
     * data. Otherwise it returns the data field of the parsed model.
     */
    private ArrayList<QuotesBean> loadCachedQuotes() {
        ArrayList<QuotesBean> arrayList = new ArrayList<QuotesBean>();
        String s = CacheData.getInstance(getApplicationContext()).getQuoteDataCache();
        if (!TextUtils.isEmpty(s)) {
            try {
                QuotesModelInfo info = gson.fromJson(s, QuotesModelInfo.class);
                // A null data field keeps the empty list, so callers can iterate quotesList
                // without a null check.
                if (info.data != null) {
                    arrayList = info.data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Holds the service only weakly, so queued messages do not keep it reachable. Messages are
     * dropped once the reference clears or destroyed is set.
     */
    static class ServiceHandler extends Handler {

        WeakReference<QuoteFloatWindowService> serviceRef;

        ServiceHandler(QuoteFloatWindowService service) {
            serviceRef = new WeakReference<QuoteFloatWindowService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            QuoteFloatWindowService service = serviceRef.get();
            if (service == null || service.destroyed) {
                return;
            }
            switch (msg.what) {
                // Creates the small window if it is enabled, not showing and data exists, then
                // starts a batch request.
                case 123:
                    try {
                        if (service.settingData.isFloatWindowOpen() && service.windowManager != null &&
                                !service.windowManager.isWindowShowing() && service.quotesList != null && service.quotesList.size() > 0) {
                                service.windowManager.createSmallWindow(service.getApplicationContext(), service.quotesList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    service.requestBatchQuotes(service.getApplicationContext());
                    break;
                case 124:
                    service.updateDisplayWindow();
                    break;
                // The fetched list replaces quotesList, the small window is created if none is
                // showing, and the full view is redrawn.
                case 0xCC8:// 获取数据成功
                    MobclickAgent.onEvent(service.getApplicationContext(), "FLOAT_UPDATE");
                    service.quotesList = (ArrayList<QuotesBean>) msg.obj;
                    try {
                        if (service.settingData.isFloatWindowOpen()) {
                            if (service.windowManager != null &&
                                    !service.windowManager.isWindowShowing() && service.quotesList != null && service.quotesList.size() > 0) {
                                service.windowManager.createSmallWindow(service.getApplicationContext(), service.quotesList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    service.updateWindow();
                    break;
                case 0xCC9:// 获取数据失败

                    // On a connection-failure description while this app is not on top, the splash
                    // screen is opened in a new, cleared task with toWhich 4, and the error is
                    // reported to analytics.
                    if ("连接失败".equals(msg.obj)
                            && !DeviceInfo2.isTopActivity(service, service.getPackageName())) {
                        //跳转启动页
                        try {
                            Intent intent = new Intent(service, SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("toWhich", 4);
                            service.startActivity(intent);
                            MobclickAgent.reportError(service, "float_error_noconnection");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Every quote is flagged islost and redrawn, so the window keeps its old
                    // values rather than clearing them.
                    for (int i = 0; i < service.quotesList.size(); i++) {
                        service.quotesList.get(i).islost = true;
                    }


                    service.updateWindow();
                    break;
            }
        }
    }

    /**
     * TCP quote client built in onCreate and used by the listener, refreshWindows, stopAlarm and
     * onDestroy.
     */
    protected QuotesRequestBuilder<QuotesBean> quotesClient;

    /**
     * When run, sends message 123 through the handler of the service held in its field.
     */
    class RefreshTask extends TimerTask {

        QuoteFloatWindowService service;

        @Override
        public void run() {
            service.handler.sendEmptyMessage(123);
        }
    }

    /**
     * Screen off sets stateFlag to 1 and stops the alarm; screen on sets it to 0 and restarts it.
     * Unlock restarts it only when no alarm is registered, so an alarm already set on screen-on is
     * not scheduled again.
     */
    class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                DeviceGlobals.stateFlag = 1;
                // 关闭屏幕时取消定时器
                stopAlarm();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                DeviceGlobals.stateFlag = 0;
                // 开启屏幕时启动定时器拉取悬浮窗数据
                startAlarm(10 * 1000);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (!alarmRegistered) {
                    DeviceGlobals.stateFlag = 0;
                    // 开启屏幕时启动定时器拉取悬浮窗数据
                    startAlarm(10 * 1000);
                }
            }
        }

    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
