/*
 * Keeps a foreground notification showing live quotes for the instruments saved in Preferences,
 * and refreshes them on a timed loop while quote notification is enabled. onCreate builds the id
 * list and placeholder beans, registers screen, network and EventBus listeners, and arms a
 * repeating wake-up alarm. onStartCommand creates the QuotesNotification and starts or stops the
 * loop according to the screen status extra. Message 1000 on ServiceHandler calls requestQuotes,
 * whose Volley callback posts 3272 with data or 3273 on failure; both handlers redraw the
 * notification and queue the next 1000 after refreshInterval seconds. The loopRunning flag, read
 * and written by every entry point, records whether the loop is active and guards most start paths
 * against starting it twice.
 */
package org.veltarel.finance.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.setting.SettingQuoteNotifyActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.RepeatCheckNotificationReceiver;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.event.EmptyModelI;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.floatwindow.QuotesNotification;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.log.Logger;

public class QuoteNotificationService extends Service {

    SettingData settingData;

    Preferences preferences;
    // 刷新行情间隔时间
    private long refreshInterval;

    private ServiceHandler handler;

    /**
     * Beans shown in the notification. onCreate fills them as placeholders with only id and name,
     * each successful response replaces the list with the server's data, and errors and setting
     * events redraw the list as it stands.
     */
    ArrayList<QuotesBean> quotes;

    Hashtable<String, QuotesBean> quotesMap;

    QuotesNotification floatWindow;
    /**
     * Parallel arrays split from saved preferences: ids on commas and names on '、'. Entry i of
     * names labels entry i of ids.
     */
    String[] ids = null, names = null;
    /**
     * JSON array of the ids as integers, so a saved "12,34" becomes [12,34]. It is sent as the ids
     * parameter of every quote request.
     */
    String idsJson = "";

    // 定时唤醒手机
    RepeatCheckNotificationReceiver repeatCheckReceiver;

    // 监听网络广播
    private boolean netConnected = true;
    private NetworkChangeReceiver networkReceiver = null;
    /**
     * True between scheduleAlarm and cancelAlarm. onStartCommand uses it to arm the alarm once,
     * and after that it only restarts the loop.
     */
    private boolean alarmSet;
    /**
     * Set when a 1000 message is sent or handled. Cleared on screen-off, network loss, alarm
     * cancel, destroy, or a message dropped for a missing floatWindow.
     */
    private boolean loopRunning;


    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs on the service's
     * main thread and loop and notification updates happen in order there. The weak reference lets
     * a destroyed service be collected while messages are still queued.
     */
    static class ServiceHandler extends Handler {

        WeakReference<QuoteNotificationService> serviceRef;

        ServiceHandler(QuoteNotificationService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            QuoteNotificationService service = serviceRef.get();
            // Messages are dropped once the service is gone, or before onStartCommand has created
            // floatWindow. The loop then counts as stopped, so a later start, screen-on or
            // reconnect starts it again.
            if (service == null)
                return;
            if (service.floatWindow == null) {
                service.loopRunning = false;
                return;
            }
            // Message codes: 1000 fetches quotes, 101 means the network was lost, 3272 means
            // quotes arrived (obj is the list), 3273 means the request failed (obj is an error
            // text), and 100 only logs.
            switch (msg.what) {
                case 1000:
                    Logger.logDebug("QNSNOTIFICATIONBUG handler loopping req data");

                    // This only starts the request. The reply arrives later as 3272 or 3273, and
                    // that handler queues the next 1000, so each cycle is one request followed by
                    // one delay.
                    service.requestQuotes();

                    service.loopRunning = true;

                    break;
                case 100:
                    Logger.logDebug("QNSNOTIFICATIONBUG  handler net conneted");
                    break;
                case 101:
                    Logger.logWarning("QNSNOTIFICATIONBUG  handler net disconneted");
                    service.refreshFloatWindow(true);
                    break;
                case 3272:
                    // When quote notification is off, the reply is ignored and no further fetch is
                    // queued.
                    if (service.settingData.isQuoteNotify()) {
                        service.quotes = (ArrayList<QuotesBean>) msg.obj;
                        service.floatWindow.showNotification(service.quotes, false);

                        // refreshInterval is in seconds. A stored 3 gives a 3000 ms delay, and 0
                        // or less becomes 5, which is 5000 ms.
                        if (service.refreshInterval <= 0)
                            service.refreshInterval = 5;

                        // Clears any 1000 already queued by another start path, so at most this
                        // one delayed fetch is added. If the loop was stopped in the meantime
                        // (screen off, no network), nothing is rescheduled.
                        removeMessages(1000);
                        if (service.loopRunning)
                            sendEmptyMessageDelayed(1000, service.refreshInterval * 1000);
                    }
                    break;
                case 3273:
                    // Redraws the last quotes in the error state, then keeps polling at the same
                    // interval so the display updates on the next successful reply.
                    service.refreshFloatWindow(true);
                    if (service.refreshInterval <= 0)
                        service.refreshInterval = 5;
                    removeMessages(1000);
                    if (service.loopRunning)
                        sendEmptyMessageDelayed(1000, service.refreshInterval * 1000);
                    break;
            }
        }
    }

    public QuoteNotificationService() {
    }


    @Override
    public void onCreate() {

        // The order here matters: the handler and receivers exist before scheduleAlarm sends the
        // first 1000, and the placeholder beans let the notification show names before any data
        // arrives.
        quotes = new ArrayList<>();

        quotesMap = new Hashtable<>();

        networkReceiver = new NetworkChangeReceiver();

        handler = new ServiceHandler(this);

        // 定时唤醒手机
        repeatCheckReceiver = new RepeatCheckNotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(repeatCheckReceiver, filter);
        //动态注册网络变化广播
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, mFilter);

        EventBus.getDefault().register(this);

        preferences = Preferences.getInstance(getApplicationContext());
        settingData = SettingData.getInstance(getApplicationContext());

        // Read from the Preferences class in common.data, not from the preferences field set
        // above.
        refreshInterval = org.veltarel.finance.common.data.Preferences.getInstance(getApplicationContext()).getAutoRefreshTime();

        ids = preferences.getNotificationRequest().split(",");
        names = preferences.getNotigyName().split("、");

        JSONArray array = new JSONArray();
        // If any id is not an integer, setup stops here. idsJson stays empty and no alarm is
        // armed, while the receivers and EventBus registration above stay in place.
        try {
            String id;
            for (int i = 0; i < ids.length; i++) {
                id = ids[i];
                array.put(Integer.parseInt(id));
                QuotesBean quotesBean = new QuotesBean();
                quotesBean.setId(id);
                quotesBean.setName(names[i]);
                quotes.add(quotesBean);
            }
        } catch (NumberFormatException ignore) {
            return;
        }
        idsJson = array.toString();
        Logger.logDebug("QNSNOTIFICATIONBUG oncreate startAlarm call,send loop");
        // Arms the 10-second repeating alarm and sends the first 1000. The handler drops that
        // message if onStartCommand has not yet created floatWindow.
        scheduleAlarm(10 * 1000);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // -1 means a plain start; 1 and 2 mean the service was started for screen on or screen
        // off.
        int status = intent.getIntExtra("screen_status", -1);
        // Promotes the service to the foreground with notification id 1, which opens
        // SettingQuoteNotifyActivity when tapped. On Android O and later the builder takes the
        // "message" channel id. Any failure is printed and startup continues.
        if (settingData.isOpenNotificationService()) {
            try {
                Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(getApplicationContext(), "message") : new Notification.Builder(getApplicationContext());
                builder.setContentTitle("口袋贵金属");
                builder.setContentText("为交易而生");
                builder.setSmallIcon(R.drawable.jpush_notification_icon);
                builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SettingQuoteNotifyActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                Notification notification = builder.build();
                notification.icon = R.drawable.ic_icon_small;
                notification.tickerText = "通知栏增强功能开启";
                startForeground(1, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A plain start creates the notification view once. If quotes are enabled, it then either
        // arms the alarm the first time or restarts a stopped loop, for example one whose first
        // 1000 from onCreate was dropped before floatWindow existed.
        if (status == -1) {
            if (floatWindow == null) {
                floatWindow = new QuotesNotification(QuoteNotificationService.this);
                floatWindow.updateFlagResources();
            }

            if (settingData.isQuoteNotify()) {
                if (!alarmSet) {
                    scheduleAlarm(10 * 1000);
                    Logger.logDebug("QNSNOTIFICATIONBUG  service onStartCommand startAlarm`````");
                } else {
                    if (!loopRunning) {
                        Logger.logDebug("QNSNOTIFICATIONBUG  service onStartCommand loopping false send loop`````");
                        loopRunning = true;
                        handler.sendEmptyMessage(1000);
                    }
                }
            }
            Logger.logDebug("QNSNOTIFICATIONBUG  service onStartCommand screen none");
        } else {
            // 1: 亮屏，2: 灭屏
            if (status == 1) {
                Logger.logDebug("QNSNOTIFICATIONBUG onstartCommand Screen on send loop " + loopRunning);
                if (!loopRunning) {
                    loopRunning = true;
                    handler.sendEmptyMessage(1000);
                }
            } else if (status == 2) {
                Logger.logDebug("QNSNOTIFICATIONBUG onstartCommand Screen off remove loop " + loopRunning);
                // Removing the pending 1000 stops polling while the screen is off. A fetch already
                // in flight still delivers its reply, but the handler skips rescheduling because
                // loopRunning is false.
                if (loopRunning) {
                    loopRunning = false;
                    handler.removeMessages(1000);
                }
            }
            Logger.logDebug("QNSNOTIFICATIONBUG  service onStartCommand");
        }
        // With this return value, the system restarts a killed service with the last intent, so
        // the screen_status extra is delivered again.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * If quote notification is disabled, this cancels instead. Otherwise the alarm first fires at
     * the current elapsed time and then every repeatTime ms, waking the device, and the loop
     * starts at once.
     */
    private void scheduleAlarm(long repeatTime) {
        long lastCheck = SystemClock.elapsedRealtime();
        if (!SettingData.getInstance(getApplicationContext()).isQuoteNotify()) {
            cancelAlarm();
            return;
        }
        Intent i = new Intent("org.veltarel.finance.alarm_notifycation");
        i.setComponent(new ComponentName(getPackageName(), "org.veltarel.finance.common.RepeatCheckNotificationReceiver"));
        // Request code 11, the action and the component must match those in cancelAlarm so the
        // system treats both PendingIntents as the same one and cancel removes this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11, i, 0);
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmService != null) {
            alarmService.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, lastCheck, repeatTime, pendingIntent);
        }
        loopRunning = true;
        handler.sendEmptyMessage(1000);
        alarmSet = true;
    }

    /**
     * Stops both the alarm and the handler loop. It is called by onDestroy and by scheduleAlarm
     * when quotes are disabled.
     */
    private void cancelAlarm() {
        //取消定时任务
        Intent i = new Intent("org.veltarel.finance.alarm_notifycation");
        i.setComponent(new ComponentName(getPackageName(), "org.veltarel.finance.common.RepeatCheckNotificationReceiver"));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11, i, 0);

        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmService != null) {
            alarmService.cancel(pendingIntent);
        }
        Logger.logDebug("QNSNOTIFICATIONBUG cancelAlarm remove loop");
        loopRunning = false;
        handler.removeMessages(1000);
        alarmSet = false;
    }

    /**
     * Posts a signed GetBatchQuotes request for idsJson. The callback only turns the reply into
     * handler messages, so notification and loop changes happen inside the handler.
     */
    public void requestQuotes() {

        Logger.logDebug("QNSNOTIFICATIONBUG req Net Data ");
        RequestParams requestParams = new RequestParams("GetBatchQuotes");
        requestParams.put("ids", idsJson);
        requestParams.put("from", "QuoteNotificationService6");
        requestParams.put("timestamp", System.currentTimeMillis() + "");
        // h_hash is the handler's Object hash code, and timestamp changes on every request.
        requestParams.put("h_hash", handler.hashCode() + "");

        // 1: POST
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), requestParams), requestParams, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncResponse((QuotesModelInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((QuotesModelInfo) o);
            }

            // Status 1000 with a non-empty list counts as success and posts 3272. An empty list,
            // any other status, or a null reply posts 3273 with a message.
            public void handleResponse(QuotesModelInfo mode) {
                if (mode != null) {
                    if (mode.status == 1000 && mode.data != null) {
                        if (mode.data.size() > 0) {
                            handler.obtainMessage(3272, mode.data).sendToTarget();
                        } else {
                            handler.obtainMessage(3273, "获取不到数据").sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(3273, mode.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3273, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3273, RequestSigner.getErrorMessage()).sendToTarget();
            }

            public void handleAsyncResponse(QuotesModelInfo quotesModelInfo) {
            }
        });

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAlarm();
        if (repeatCheckReceiver != null) {
            unregisterReceiver(repeatCheckReceiver);
        }
        Logger.logDebug("QNSNOTIFICATIONBUG onDestroy  remove loop");
        loopRunning = false;
        handler.removeMessages(1000);
        if (floatWindow != null) {
            floatWindow.cancelNotification();
            floatWindow = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls the onEvent methods by name. Each reloads one setting into the notification
     * and redraws the current quotes without the error mark. The null check covers events that
     * arrive before onStartCommand creates floatWindow.
     */
    public void onEvent(EmptyModelJ event) {
        if (floatWindow == null)
            return;
        floatWindow.updateFlagResources();
        refreshFloatWindow(false);
    }

    public void onEvent(EmptyModelI event) {
        if (floatWindow == null)
            return;
        floatWindow.refreshPriceType();
        refreshFloatWindow(false);
    }

    public void onEvent(EmptyModelO event) {
        if (floatWindow == null)
            return;
        floatWindow.refreshPreferences();
        refreshFloatWindow(false);

    }

    /**
     * Callers must have a non-null floatWindow. loadError true draws the list in its error state.
     */
    private void refreshFloatWindow(boolean loadError) {
        floatWindow.showNotification(quotes, loadError);
    }

    /**
     * The device counts as online when either mobile or Wi-Fi is connected. Going online restarts
     * a stopped loop; going offline shows the error state through 101 and stops polling.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (gprs != null && gprs.isConnected() || wifi != null && wifi.isConnected()) {
                netConnected = true;
                if (!loopRunning) {
                    Logger.logDebug("QNSNOTIFICATIONBUG net receiver send loop");
                    loopRunning = true;
                    handler.sendEmptyMessage(1000);
                }

            } else {
                Logger.logDebug("QNSNOTIFICATIONBUG net receiver send disconnect");

                netConnected = false;

                handler.sendEmptyMessage(101);

                if (loopRunning) {
                    Logger.logDebug("QNSNOTIFICATIONBUG net disconnect receiver send loop");
                    loopRunning = false;
                    handler.removeMessages(1000);
                }
            }
        }
    }


}
