package org.veltarel.finance.active.explore.known.voice;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers that follow the Q&A chat's send results, grouped by key (1: the chat screens). A
 * result is dispatched to every handler of its key other than the message's own target, which
 * receives the message itself.
 */
public class VoiceMessageHandlers {

    private static final SparseArray<List<Handler>> handlers = new SparseArray<>();

    public static synchronized void addHandler(int key, Handler handler) {
        List<Handler> list = handlers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(key, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void removeHandler(int key, Handler handler) {
        List<Handler> list = handlers.get(key);
        if (list != null) {
            list.remove(handler);
        }
    }

    /**
     * Hands a copy of msg to each other handler registered under key.
     */
    public static synchronized void dispatch(int key, Message msg) {
        List<Handler> list = handlers.get(key);
        if (list == null) {
            return;
        }
        for (Handler handler : list) {
            if (handler != msg.getTarget()) {
                Message copy = Message.obtain(msg);
                copy.setTarget(handler);
                copy.sendToTarget();
            }
        }
    }
}
