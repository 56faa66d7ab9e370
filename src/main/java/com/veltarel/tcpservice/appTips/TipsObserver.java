/*
 * Parses pushed JSON into a caller's data class for one listener and drives the background service
 * for subscribe, logout and unsubscribe. The subscribed flag makes the observer join the
 * dispatcher's list once, on the first subscribe or logout, and leave it on unsubscribe. Each of
 * these calls then starts AppTipsService with the matching extra.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.veltarel.tcpservice.observer.Observer;
import com.veltarel.tcpservice.observer.Subject;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;

public class TipsObserver<T> implements Observer {

    private Context context;
    private TipsCallback<T> listener;

    private boolean subscribed;
    private String subscribedIds = "";
    private Class<T> dataClass;
    private Gson gson = GsonHolder.getGson();
    private Subject dispatcher;

    TipsObserver(Context context, Class<T> dataClass) {
        this.context = context;
        this.dataClass = dataClass;
        AppTipsManager manager = AppTipsManager.getInstance(context.getApplicationContext());
        dispatcher = manager.getDispatcher();
    }

    public void deliver(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Logger.logDebug("data is " + data);
        // Gson maps the JSON onto dataClass; with no listener set, the parsed object is dropped.
        T realData = gson.fromJson(data, dataClass);
        if (listener != null) {
            listener.onData(realData);
        }
    }

    @Override
    public void update() {
        // Called by the dispatcher's detachAll; the observer stays registered but delivers nothing
        // until a new listener is set.
        listener = null;
    }

    void startSubscribe(String subcribeDatas) {
        subscribe(subcribeDatas);
        Logger.logWarning("开始请求，subcribeDatas\n" + subcribeDatas);
    }

    public void subscribe(String subcribeIds) {
        if (subcribeIds != null) {
            this.subscribedIds = subcribeIds;
            Logger.logDebug("subcribeIds is " + subcribeIds);
            if (!subscribed) {
                // On the dispatcher, unregister adds this observer to its list.
                dispatcher.unregister(this);
                subscribed = true;
            }
            Intent intent = new Intent(context, AppTipsService.class);
            intent.putExtra("uid", subcribeIds);
            startService(intent);
        }
    }

    public void logout(String uId) {
        // Unlike subscribe, a null id is still sent, and the service then treats the intent as
        // having no logout extra.
        this.subscribedIds = uId;
        if (!subscribed) {
            dispatcher.unregister(this);
            subscribed = true;
        }
        Intent intent = new Intent(context, AppTipsService.class);
        intent.putExtra("logout", uId);
        startService(intent);
    }

    void unsubscribe() {
        if (subscribed) {
            subscribedIds = "";
            dispatcher.register(this);
            Intent intent = new Intent(context, AppTipsService.class);
            // An intent with no extras makes the service send a login with empty content.
            startService(intent);
            subscribed = false;
        }
    }

    private void startService(Intent intent) {
        try {
            context.startService(intent);
        } catch (java.lang.IllegalStateException e) {
            intent.putExtra("need_foreground_key", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    public void setListener(TipsCallback<T> listener) {
        this.listener = listener;
    }
}
