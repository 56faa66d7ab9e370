/*
 * Front end through which callers subscribe to pushed tips and send requests to the background
 * socket service. Each client owns one TipsObserver that parses pushed JSON into the data class
 * and hands it to the listener. The static methods talk to AppTipsService directly by starting it
 * with an intent whose extras select the action: msg for a message, ip for a server change. The
 * instance methods return the client so calls can be chained.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.tcpservice.TcpStatus;

import org.veltarel.finance.common.ServerUrls;

public class AppTipsClient<Q> {

    private Context context;
    private TipsObserver<Q> subscriber;

    public static <T> AppTipsClient<T> create(Context context, Class<T> dataClz) {
        AppTipsClient<T> client = new AppTipsClient<>(context, dataClz);
        return client;
    }

    private AppTipsClient(Context context, Class<Q> dataClz) {
        // The application context is kept so the client does not hold an activity alive.
        this.context = context.getApplicationContext();
        subscriber = new TipsObserver<>(this.context, dataClz);
    }

    public AppTipsClient setListener(TipsCallback<Q> listener) {
        subscriber.setListener(listener);
        return this;
    }

    public AppTipsClient subscribe(com.android.volley.a.RequestParams i) {
        subscriber.startSubscribe(i.toJson());
        return this;
    }

    public AppTipsClient unsubscribe(com.android.volley.a.RequestParams i) {
        subscriber.logout(i.toJson());
        return this;
    }

    public AppTipsClient unsubscribeAll() {
        subscriber.unsubscribe();
        return this;
    }

    public static void dispatch(Context context, com.android.volley.a.RequestParams dataSubscribe) {
        // Nothing is sent while the last connect attempt has failed, when params is null, or when
        // its rtp entry is empty; rtp becomes the message type and the whole params JSON becomes
        // the content.
        if (TcpStatus.isConnected() && dataSubscribe != null && !TextUtils.isEmpty(dataSubscribe.get("rtp"))) {
            Intent dispatchInent = new Intent(context, AppTipsService.class);
            dispatchInent.putExtra("msg", "msg");
            dispatchInent.putExtra("type", dataSubscribe.get("rtp"));
            dispatchInent.putExtra("data", dataSubscribe.toJson());
            context.startService(dispatchInent);
        }
    }

    public static void connect(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent dispatchInent = new Intent(context, AppTipsService.class);
            // url is expected as host:port; the service ignores a value that does not split into
            // exactly two parts.
            dispatchInent.putExtra("ip", url);
            context.startService(dispatchInent);
            ServerUrls.quoteServerIpPort = url;
        }
    }

    public static void stop(Context context) {

        // Observers are removed from the shared dispatcher before the service is stopped.
        TipsDispatcher dispatcher = AppTipsManager.getInstance(context).getDispatcher();
        dispatcher.clear();
        dispatcher.detachAll();
        Intent dispatchInent = new Intent(context, AppTipsService.class);
        context.stopService(dispatchInent);
    }

}
