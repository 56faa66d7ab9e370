/*
 * Background service that turns intents into actions on the shared TCP manager and keeps the
 * connection in step with the screen and the network. onStartCommand reads the intent's extras in
 * a fixed order (uid, ip, logout, msg) and runs the first one that matches, falling back to a
 * login with no user. The last user id is kept so later screen and network events can log in
 * again. A receiver registered in onCreate and removed in onDestroy drives those reconnects.
 */
package com.veltarel.tcpservice.appTips;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.veltarel.device.util.DeviceInfo2;
import com.veltarel.tcpservice.TcpStatus;

import org.ellalix.log.Logger;

public class AppTipsService extends Service {

    private Context context;

    private AppTipsManager manager;
    private String uid = "";
    /**
     * Last user passed to login or to a non-empty logout; null until then, which makes the
     * receiver ignore network changes.
     */
    private String loginUser;
    private NetworkReceiver receiver;
    private TipsDispatcher dispatcher;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("AppTips' service is onCreate");
        init();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("AppTips's service is onStartCommand");
        // Set when the caller fell back to startForegroundService. On Android 8.0+ the service
        // must then call startForeground promptly, whatever the state flag.
        if (intent != null && intent.getBooleanExtra("need_foreground_key", false)) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O上use the new interface to create the builder  8.0
                builder = new Notification.Builder(getApplicationContext(), "message");
            } else {//Android以前版本 8.0以下
                builder = new Notification.Builder(getApplicationContext());
            }
            Notification notification = builder.build();
            // Notification id 4, built with the "message" channel on Android 8.0 and later.
            startForeground(4, notification);
        }
        // While DeviceInfo2 reports state flag 1, the intent's request is dropped after any
        // foreground step.
        if (DeviceInfo2.getStateFlag() == 1) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The uid extra is checked first, so an intent carrying several of these extras acts only
        // on the earliest one in this chain.
        if (intent != null && intent.getStringExtra("uid") != null) {
            uid = intent.getStringExtra("uid");
            login(uid);
        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("ip"))) {
            try {
                // Expects host:port, so host:9000 gives host and port 9000; a value that does not
                // split into exactly two parts is ignored, and a non-numeric port is caught below.
                String[] ipPort = intent.getStringExtra("ip").split(":");
                if (ipPort.length == 2) {
                    manager.changeServer(ipPort[0], Integer.parseInt(ipPort[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("logout"))) {
            uid = intent.getStringExtra("logout");
            logout(uid);
        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("msg"))) {
            sendMessage(intent.getStringExtra("type"), intent.getStringExtra("data"));
        } else {
            // Reached by an intent with none of the extras, such as the one from
            // TipsObserver.unsubscribe, or by a null intent; it sends a login with empty content.
            login(null);
            uid = "";
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent if no start is pending.
        return START_STICKY;
    }

    private void init() {
        this.context = this.getApplicationContext();
        manager = AppTipsManager.getInstance(this.context);
        dispatcher = manager.getDispatcher();
        registerScreenReceiver();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.logWarning("AppTipsService--->onTrimMemory,level=" + level);
    }

    private void sendMessage(String type, String data) {
        manager.send(type, data);
    }

    private void logout(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            this.loginUser = uid;
        }
        // The logout message carries null content, which the manager records as its login info.
        manager.send(AppTipsTcpBean.LOGOUT, null);
    }

    /**
     * Both branches send login; a null or empty user is sent as empty content and also clears
     * loginUser.
     */
    private void login(String user) {
        if (!TextUtils.isEmpty(user)) {
            loginUser = user;
            manager.send("login", loginUser);
        } else {
            loginUser = "";
            manager.send("login", loginUser);
        }
    }

    @Override
    public void onDestroy() {
        manager.disconnect();
        // Clearing the flag makes AppTipsClient.dispatch stop sending until a new connect
        // succeeds.
        TcpStatus.connected = false;
        unregisterReceiver(receiver);
        super.onDestroy();
        Logger.logWarning("AppTipsService --->onDestroy");
    }

    private void registerScreenReceiver() {
        final IntentFilter filter = new IntentFilter();
        receiver = new NetworkReceiver();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);// 开屏
        filter.addAction(Intent.ACTION_SCREEN_OFF);// 锁屏
        filter.addAction(Intent.ACTION_USER_PRESENT);// 解锁广播
        registerReceiver(receiver, filter);
    }


    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {//开屏
                DeviceInfo2.setStateFlag(true);
                manager.send("login", loginUser);
                Logger.logWarning("AppTipsService --->MsgReceivedHandler", "屏幕点亮，启动长连接");
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {//解锁
                Logger.logWarning("AppTipsService --->MsgReceivedHandler", "屏幕解锁");
                manager.send("login", loginUser);
                Logger.logWarning("AppTipsService --->MsgReceivedHandler", "屏幕解锁，启动长连接");
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {//锁屏
                DeviceInfo2.setStateFlag(false);
                manager.disconnect();
                Logger.logWarning("AppTipsService --->MsgReceivedHandler", "屏幕熄灭，关闭长连接");
            }
            // Screen events are handled above regardless; only the network-change branch below
            // requires a known user.
            if (loginUser == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {//网络变化
                Logger.logWarning("AppTipsService net status", "网络状态发生改变");
                // Network changes reconnect only while this app's package owns the top activity,
                // according to DeviceInfo2.
                if (!DeviceInfo2.isTopActivity(context, context.getPackageName())) {
                    return;
                }
                final ConnectivityManager conn = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    Logger.logWarning("没有网络连接");
                    return;
                }
                final NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                final NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // A connected Wi-Fi or mobile network triggers a login with the remembered user;
                // other network types only log a warning.
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    manager.send("login", loginUser);
                } else if (gprs != null && gprs.isConnected()) {
                    manager.send("login", loginUser);
                } else {
                    Logger.logWarning("没有网络连接");
                }
            }
        }
    }

}
