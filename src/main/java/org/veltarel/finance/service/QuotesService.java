/*
 * Keeps a quotes subscription on a shared TcpConnection and watches it with a timer. A start
 * carries an "ids" list that replaces or extends the subscription, an "ip" host:port that
 * reconnects and resends the last ids, or neither, which resends idList or clears everything. The
 * last ids sent live in subscribedIds and are resent on Wi-Fi connection, screen on and unlock.
 * Every 10 s PollTask checks how long ago lastReceiveTime was, reconnecting and counting misses in
 * failCount; after three misses it stops and posts the subscription through tcpSender instead.
 * Screen off disconnects, stops polling and sets screenState to 1, which makes onStartCommand drop
 * intents.
 */
package org.veltarel.finance.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.veltarel.finance.common.GloableData;
import org.ellalix.log.Logger;
import org.veltarel.finance.message.TcpMessageBuilder;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.trade.tcp.QuotesTcpSender;
import org.veltarel.finance.trade.tcp.TcpConnection;
import org.veltarel.finance.trade.tcp.TcpSender;

/*
    1.向TCPServer发送订阅的id值列表，
    2.接收TCPServer返回的报价
    3.接收来自UI的请求，订阅新的id

 */
public class QuotesService extends Service {

    /**
     * Static, so every instance shares it; initialize resets it and PollTask measures silence
     * against it.
     */
    public static long lastReceiveTime = 0L;
    /**
     * Set once when the class loads, not per service start, and compared with receiveTimeout on
     * every poll.
     */
    public static long startTime = System.currentTimeMillis();
    /**
     * Counts polls that found no data for 10 s; Wi-Fi connection and unlock reset it to 0, and at
     * 3 the poller stops and falls back to tcpSender.
     */
    public static int failCount = 0;

    public static int receiveTimeout = 30 * 1000;

    private ConnectionReceiver networkReceiver;

    TcpSender tcpSender;

    private Context appContext;

    private Timer pollTimer;
    /**
     * Last list set by a non-append start; append starts send a merged list but leave this
     * unchanged.
     */
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Null until the first non-empty subscription, and the receiver ignores every broadcast while
     * it stays null.
     */
    private JSONArray subscribedIds;

    private TcpConnection tcpConnection;

    private PollTask pollTask;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // While the screen is off an intent is dropped entirely: no subscription change, no
        // polling, and the superclass result is returned instead of START_STICKY.
        if (GloableData.screenState == 1) {
            return super.onStartCommand(intent, flags, startId);
        }
        /*
         * 接收来自activity的用来订阅的行情id
		 */
        if (intent != null && intent.getStringArrayListExtra("ids") != null) {

            boolean isAppend = intent.getBooleanExtra("is_append", false);
            // 追加数据
            if (isAppend) {
                if (idList.size() > 0) {
                    ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                    if (ids != null && ids.size() > 0) {
                        // The new ids come first, followed by the current list: new [b, c] with
                        // idList [a, b] gives [b, c, a, b] before removeDuplicates.
                        ids.addAll(idList);
                        //去重
                        AppUtils.removeDuplicates(ids);
                        sendSubscribe(ids);
                    } else {
                        // 新增数据为0的时候还要重新调一次action
                        sendSubscribe(idList);
                    }
                } else {
                    // With no current list the new ids are sent as given, without
                    // removeDuplicates.
                    sendSubscribe(intent.getStringArrayListExtra("ids"));
                }
            } else {
                // 直接设置数据
                idList = intent.getStringArrayListExtra("ids");
                AppUtils.removeDuplicates(idList);
                sendSubscribe(idList);
            }
        }
		/*
		 * 接收来自activity的用来连接TCPServer的ip地址
		 * */
        else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("ip"))) {
            try {
                // For "host:8000" the split gives host and port 8000; any other number of parts is
                // ignored, and a non-numeric port throws NumberFormatException, which the catch
                // prints.
                String[] ipPort = intent.getStringExtra("ip").split(":");
                if (ipPort.length == 2) {
                    tcpConnection.connect(ipPort[0], Integer.parseInt(ipPort[1]));
                    // Resending right after connecting restores the last subscription on the new
                    // server.
                    if (subscribedIds != null && subscribedIds.length() > 0) {
                        tcpConnection.subscribe(tcpSender, subscribedIds);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
		/*
		 * 如果来自activity的intent不携带任何数据，有两种可能：
		 * 1.单独启动service
		 * 2.从主页切换到其他页面，例如分析页面
		 * 	 * */
        else {
            if (intent != null) {
                boolean isAppend = intent.getBooleanExtra("is_append", false);
                if (isAppend) {
                    sendSubscribe(idList);
                } else {
                    // An empty subscription is sent and idList cleared. subscribedIds becomes
                    // empty as well, so later reconnects and polls send no ids.
                    sendSubscribe((ArrayList<String>) null);
                    idList.clear();
                }
            } else {
                sendSubscribe((ArrayList<String>) null);
                idList.clear();
            }

        }
        // Runs after every handled intent; startPolling does nothing while a task is already
        // scheduled.
        startPolling();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initialize() {
        lastReceiveTime = System.currentTimeMillis();
        appContext = getApplicationContext();
        tcpSender = new QuotesTcpSender(appContext);
        // The connection comes from getInstance, and this service installs its callback as the
        // listener.
        tcpConnection = TcpConnection.getInstance(appContext);
        tcpConnection.setListener(new QuotesTcpCallback(this));
        GloableData.quotesPid = android.os.Process.myPid();
        // Registered on each creation and unregistered in onDestroy.
        registerScreenReceiver();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.log("QuotesService--->onTrimMemory,level=" + level);
    }


    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so stopPolling nulls both and this
     * builds new ones; the first run is immediate, then every 10 s.
     */
    private synchronized void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new PollTask(appContext);
            pollTimer.schedule(pollTask, 0L, 10 * 1000L);
        }
    }

    /**
     * Also called from PollTask.run on the timer thread, hence the lock shared with startPolling.
     */
    public synchronized void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private void registerScreenReceiver() {
        final IntentFilter filter = new IntentFilter();

        // 网络连接状态发生改变
        networkReceiver = new ConnectionReceiver();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(networkReceiver, filter);

    }

    /**
     * A non-empty list replaces subscribedIds. A null or empty list empties subscribedIds, if one
     * was set, and sends an empty array.
     */
    private void sendSubscribe(ArrayList<String> ids) {
        if (ids != null && ids.size() > 0) {
            subscribedIds = new JSONArray(ids);
            tcpConnection.subscribe(tcpSender, subscribedIds);
        } else {
            if (subscribedIds != null) {
                subscribedIds = new JSONArray();
            }
            tcpConnection.subscribe(tcpSender, new JSONArray());
        }

    }

    @Override
    public void onDestroy() {
        tcpConnection.disconnect();
        // The same null post on 0 that PollTask sends when it finds no ids.
        tcpSender.post(0, null);
        tcpSender.release();
        unregisterReceiver(networkReceiver);

        stopPolling();
        super.onDestroy();
        Logger.log("QuotesService --->onDestroy");
    }


    class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Until a non-empty subscription exists every broadcast is ignored, screen off
            // included, so screenState is not changed then.
            if (subscribedIds == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {

                Logger.log("QuotesService --->QuotesMsgReceivedHandler", "网络状态发生改变");
                if (!isInForeground(context)) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // No active network disconnects; an active network that is not Wi-Fi, such as
                // mobile data alone, disconnects too, and only a connected Wi-Fi resubscribes and
                // restarts polling.
                if (activeNetInfo == null) {
                    tcpConnection.disconnect();
                    stopPolling();
                } else {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        failCount = 0;
                        tcpConnection.subscribe(tcpSender, subscribedIds);
                        startPolling();
                    } else {
                        tcpConnection.disconnect();
                        stopPolling();
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
                if (!isInForeground(context)) {
                    return;
                }
                // Clearing screenState lets onStartCommand handle intents again.
                GloableData.screenState = 0;
                startPolling();
                tcpConnection.subscribe(tcpSender, subscribedIds);
                Logger.log("QuotesService --->QuotesMsgReceivedHandler", "屏幕点亮，启动长连接");
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                //解锁屏幕
                Logger.log("QuotesService --->QuotesMsgReceivedHandler", "屏幕解锁");
                if (!isInForeground(context)) {
                    return;
                }
                failCount = 0;
                startPolling();
                tcpConnection.subscribe(tcpSender, subscribedIds);
                Logger.log("QuotesService --->QuotesMsgReceivedHandler", "屏幕解锁，启动长连接");
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                // This branch has no foreground check, so screen off always disconnects once
                // subscribedIds is set.
                GloableData.screenState = 1;
                stopPolling();
                tcpConnection.disconnect();
                Logger.log("QuotesService --->QuotesMsgReceivedHandler", "屏幕熄灭，关闭长连接");
            }
        }
    }

    class PollTask extends TimerTask {

        Context context;

        public PollTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // isInForeground returns true for every context, so this branch and the receiver's
            // foreground checks never stop anything.
            if (!isInForeground(context)) {
                Logger.log("QuotesService-->定时器发现程序不在前台，关闭长连接，取消计时器");
                stopPolling();
                tcpConnection.disconnect();
                tcpSender.post(0, null);
            } else {
                // With no data after lastReceiveTime, polls at 10, 20 and 30 s each reconnect and
                // raise failCount to 1, 2 and 3; the poll at 40 s stops the timer and sends the
                // subscription through tcpSender instead.
                if (failCount >= 3) {
                    Logger.log("QuotesService-->长连接关闭，关闭计时器，启动定时轮询");
                    stopPolling();
                    if (subscribedIds != null && subscribedIds.length() > 0) {
                        String signature = "";
                        try {
                            // The signature stays empty if hashing throws.
                            signature = new com.android.volley.a.Hasher(1).hash(System.currentTimeMillis() + "_KOUDAITCP");
                        } catch (Exception e) {

                        }
                        String msg = TcpMessageBuilder.build("subcribe",
                                subscribedIds, signature, "tcp does not receive any data for 3 times");
                        tcpSender.post(0, msg);
                    } else {
                        tcpSender.post(0, null);
                    }
                } else {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastReceiveTime >= 10000L) {
                        failCount++;
                        tcpConnection.reconnect(tcpSender);
                    }

                    // Independent of failCount: measured from the class-load startTime, so once 30
                    // s have passed it posts on every poll that reaches here.
                    if (currentTime - startTime >= receiveTimeout) {
                        if (subscribedIds != null && subscribedIds.length() > 0) {
                            String signature = "";
                            try {
                                signature = new com.android.volley.a.Hasher(1).hash(System.currentTimeMillis() + "_KOUDAITCP");
                            } catch (Exception e) {

                            }
                            String msg = TcpMessageBuilder.build("subcribe",
                                    subscribedIds, signature, "tcp does not receive any data for long time");
                            tcpSender.post(0, msg);
                        } else {
                            tcpSender.post(0, null);
                        }
                    }

                    Logger.log("QuotesService-->时间间距:" + (currentTime - lastReceiveTime) + "，失败次数:" + failCount);
                }
            }
        }
    }


    public boolean isInForeground(Context context) {
        return true;
    }
}
