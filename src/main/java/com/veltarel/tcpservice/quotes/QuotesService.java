/*
 * Android service that keeps the quotes TCP subscription in step with the screen, the network and
 * the ids sent to it. A start intent carries either an "ids" list, which replaces the subscription
 * when its set of ids changes, or an "ip" host:port value, which switches the server; an intent
 * with neither clears the subscription. A receiver registered at runtime resubscribes on screen on
 * and unlock, disconnects on screen off, and handles connectivity changes while the app is in
 * front. subIds holds the list last sent to the manager and is resent on resume.
 */
package com.veltarel.tcpservice.quotes;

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
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

import com.veltarel.device.util.DeviceInfo2;
import com.veltarel.tcpservice.TcpStatus;

import org.ellalix.log.Logger;
import org.veltarel.finance.util.RequestSigner;

public class QuotesService extends Service {

    private Context appContext;
    private QuotesTcpManager quotesManager;
    private QuotesDispatcher dispatcher;
    private QuotesEventReceiver receiver;

    /**
     * ids is the last list accepted from an intent and is used to detect unchanged requests;
     * subIds is the list last handed to updateSubscriptions.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private ArrayList<String> subIds = new ArrayList<>();

    class QuotesEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //screenOn、UserPresent、screenOff操作
            if(TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)){
                //屏幕点亮
                DeviceInfo2.setStateFlag(true);
                // Resends the stored subscription to the manager when the screen turns on.
                quotesManager.updateSubscriptions(subIds);
                Logger.logWarning("QuotesService --->QuotesMsgReceivedHandler", "屏幕点亮，启动长连接");
            }else if(TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)){
                //屏幕解锁
                Logger.logWarning("QuotesService --->QuotesMsgReceivedHandler", "屏幕解锁");
                quotesManager.updateSubscriptions(subIds);
                Logger.logWarning("QuotesService --->QuotesMsgReceivedHandler", "屏幕解锁，启动长连接");
            }else if(TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)){
                //屏幕熄灭
                DeviceInfo2.setStateFlag(false);
                // Screen off both disconnects the manager and pauses the dispatcher, while screen
                // on and unlock only resubscribe.
                quotesManager.disconnect();
                dispatcher.pause();
                Logger.logWarning("QuotesService --->QuotesMsgReceivedHandler","屏幕熄灭，关闭长连接");
            }
            if(subIds == null){
                return;
            }
            if(TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)){
                Logger.logWarning("QuotesService net status", "网络状态发生改变");
                // Connectivity changes are acted on only while this app's package is the top
                // activity; otherwise they are ignored.
                if (!DeviceInfo2.isTopActivity(context,context.getPackageName())){
                    return;
                }
                //获取ConnectivityManager
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network the dispatcher pauses. A connected Wi-Fi or mobile
                // network resubscribes with the stored ids, and any other state also pauses.
                if(connectivityManager.getActiveNetworkInfo() == null){
                    Logger.logWarning("没有网络连接");
                    dispatcher.pause();
                }else{
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if(wifiInfo != null && wifiInfo.isConnected()){
                        quotesManager.updateSubscriptions(subIds);
                    }else if(mobileInfo != null && mobileInfo.isConnected()){
                        quotesManager.updateSubscriptions(subIds);
                    }else {
                        Logger.logWarning("没有网络连接");
                        dispatcher.pause();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //检测屏幕是否处于点亮状态
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // While the screen is not interactive, the intent is not processed and the base-class
        // result is returned, so ids, ip and foreground requests sent then are not applied.
        if (!pm.isInteractive()) {
            return super.onStartCommand(intent, flags, startId);
        }
        
        // With the need_foreground_key extra, the service goes foreground with notification id 5;
        // from Android O the builder uses the "message" channel.
        if(intent != null && intent.getBooleanExtra("need_foreground_key", false)){
            Notification.Builder builder = null;
            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(getApplicationContext(),"message");
            } else {
                builder = new Notification.Builder(getApplicationContext());
            }
            Notification notification = builder.build();
            startForeground(5, notification);
        }

        if(intent != null && intent.getStringArrayListExtra("ids") != null) {
            // Comparing as sets ignores order and repeats, so ["a","b"] against stored
            // ["b","a","a"] counts as unchanged and nothing is resubscribed.
            HashSet h1 = new HashSet(intent.getStringArrayListExtra("ids"));
            HashSet h2 = new HashSet(ids);
            if (!h1.equals(h2)) {
                ids = intent.getStringArrayListExtra("ids");

                //去重
                Logger.logDebug("origin data is " + ids.toString());
                // removeDuplicates receives the same list object that is stored in ids and later
                // becomes subIds.
                RequestSigner.removeDuplicates(ids);
                Logger.logDebug("origin removeDuplicate data is " + ids.toString());

                setSubscriptions(ids);

            }
        } else if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("ip"))){
            try {
                String ip = intent.getStringExtra("ip");
                // Only an exact host:port pair is used: "host:8080" calls changeServer("host",
                // 8080). A value without a colon or with more than one colon is ignored, and a
                // non-numeric port is caught below.
                String[] split = ip.split(":");
                if(split.length == 2){
                    quotesManager.changeServer(split[0],Integer.parseInt(split[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached with a null intent, as a sticky restart can deliver, or with neither extra.
            // The manager gets an empty subscription and the stored ids are dropped.
            setSubscriptions(null);
            ids.clear();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void init(){
        this.appContext = getApplicationContext();
        quotesManager = QuotesTcpManager.getInstance(appContext);
        dispatcher = quotesManager.getDispatcher();
        //注册点亮灭屏广播接收者
        registerScreenReceiver();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        Logger.logWarning("QuotesService--->onTrimMemory,level=" + level);
    }

    /**
     * Null or empty input installs a fresh empty list, and in both branches the manager is sent
     * the resulting subIds.
     */
    private void setSubscriptions(ArrayList<String> data){
        if (data != null && data.size() > 0) {
            Logger.logDebug("QuotesSubData is " + data.toString());
            subIds = data;
            quotesManager.updateSubscriptions(subIds);
        } else {
            subIds = new ArrayList<>();
            quotesManager.updateSubscriptions(subIds);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Disconnects and turns off the heartbeat flag before unregistering the receiver that init
        // registered.
        quotesManager.disconnect();
        TcpStatus.heartbeatEnabled = false;
        //反注册点亮灭屏广播接收者
        unregisterReceiver(receiver);
        super.onDestroy();
        Logger.logWarning("QuotesService --->onDestroy");
    }

    /**
     * Called from onCreate, so the receiver stays registered from creation until onDestroy.
     */
    private void registerScreenReceiver(){
        IntentFilter filter = new IntentFilter();
        receiver = new QuotesEventReceiver();
        //网路变更广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //屏幕点亮广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕熄灭广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(receiver, filter);
    }
}
