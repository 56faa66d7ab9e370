/*
 * Shared list of observers that receive every non-empty message pushed by the server. register
 * removes the given observer and unregister adds it, and TipsObserver joins and leaves the list
 * through these calls. The list is copy-on-write, so dispatch can iterate while observers are
 * added or removed.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.tcpservice.observer.Observer;
import com.veltarel.tcpservice.observer.Subject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TipsDispatcher implements Subject {

    private static TipsDispatcher instance;
    private Context context;
    private Intent serviceIntent;
    private List<TipsObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public void register(Observer observer) {
        removeObserver((TipsObserver) observer);
    }

    @Override
    public void unregister(Observer observer) {
        addObserver((TipsObserver) observer);
    }

    private TipsDispatcher(Context context) {
        this.context = context;
        serviceIntent = new Intent(this.context, AppTipsService.class);
    }

    public static TipsDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new TipsDispatcher(context);
        }
        return instance;
    }

    public synchronized void addObserver(TipsObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        // contains uses equals, which for TipsObserver is identity, so one instance is held at
        // most once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TipsObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    public void clear() {
        observers.clear();
    }

    /**
     * 仅data有值的时候, 才会发送.
     *
     * @param data
     */
    public void dispatch(String data) {
        if (!TextUtils.isEmpty(data)) {
            for (TipsObserver observer : observers) {
                observer.deliver(data);
            }
        }
    }

    /**
     * Only clears each observer's listener; the observers stay in the list.
     */
    public void detachAll() {
        for (Observer observer : observers) {
            observer.update();
        }
    }


}
