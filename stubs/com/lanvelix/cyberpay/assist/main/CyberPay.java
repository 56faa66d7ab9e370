// Stand-in for the CyberPay payment SDK: no payment is made; every payment answers unpaid, as one the user cancelled ("03").
package com.lanvelix.cyberpay.assist.main;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CyberPay {

    static final String UNPAID = "03";

    private final List<CyberPayListener> listeners = new ArrayList<>();

    public CyberPay(Application application) {
    }

    public void registerCallback(CyberPayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterCallback(CyberPayListener listener) {
        listeners.remove(listener);
    }

    /**
     * Answers the registered listeners on the main thread, as a payment page would on closing.
     */
    public void pay(Activity activity, String order) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CyberPayListener listener : new ArrayList<>(listeners)) {
                    listener.onPayEnd(UNPAID);
                }
            }
        });
    }
}
