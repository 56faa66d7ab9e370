package org.ellalix.router;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

/**
 * Routes int event ids to the module handlers. The top 8 bits of an id are the module index, the
 * index a handler was registered under ("Name:hh", hh read as hex). Events of the "message" kind
 * go to {@link RouterHandler#handleMessage}, requests that answer a value (an activity class, a
 * token, a count …) go to {@link RouterHandler#handleResponseMessage}; the many names below are
 * the names the modules call them by.
 */
public class Router {
    private static final String TAG = "Router";

    private static final Router instance = new Router();

    private final SparseArray<RouterHandler> handlers = new SparseArray<RouterHandler>();

    private Application application;

    private Router() {
    }

    public static Router getInstance() {
        return instance;
    }

    /**
     * Registers the handler under the index written after ':' in key (hex, "xx:0f"). A later
     * handler under the same index replaces the earlier one.
     */
    public void register(String key, RouterHandler handler) {
        if (key == null || handler == null) {
            return;
        }
        String[] parts = key.split(":");
        if (parts.length != 2) {
            Log.w(TAG, "router key " + key + " must be name:hh, hh in hex");
            return;
        }
        int index = Integer.parseInt(parts[1].trim(), 16);
        synchronized (handlers) {
            handlers.put(index, handler);
        }
    }

    /**
     * Keeps the application and sends it to the module that the event id names, once every
     * handler has been registered.
     */
    public void init(int eventKey, Application application) {
        this.application = application;
        sendMessageInternal(eventKey, application);
    }

    public Application getApplication() {
        return application;
    }

    private RouterHandler findHandler(int eventKey) {
        int index = eventKey >>> 24;
        RouterHandler handler;
        synchronized (handlers) {
            handler = handlers.get(index);
        }
        if (handler == null) {
            Log.w(TAG, "no handler for event " + eventKey + ", index = " + index);
        }
        return handler;
    }

    private void sendMessageInternal(int eventKey, Object... params) {
        RouterHandler handler = findHandler(eventKey);
        if (handler != null) {
            handler.handleMessage(eventKey, params);
        }
    }

    private Object requestInternal(int eventKey, Object... params) {
        RouterHandler handler = findHandler(eventKey);
        return handler == null ? null : handler.handleResponseMessage(eventKey, params);
    }

    // ---- events that answer nothing ----

    public void sendMessage(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void invoke(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void navigate(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void route(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void execute(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void dispatch(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void send(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void open(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void call(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void report(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void sendEvent(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void post(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void doAction(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void attach(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void invokeWithCallback(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void invokeWithKeys(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void callAction(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void callWithList(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void subscribe(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void sendRequest(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void sendTypedRequest(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void cancelRequest(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    public void cancelTypedRequest(int eventKey, Object... params) {
        sendMessageInternal(eventKey, params);
    }

    // ---- requests that answer a value ----

    public Object requestResponse(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object get(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object query(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object find(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object obtain(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object resolve(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getValue(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getObject(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getData(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getResult(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getSwitch(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object callForResult(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object invokeForResult(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object dispatchForResult(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object createFragment(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getRoute(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getRouteClass(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getRouteTarget(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getTarget(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getTargetClass(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getActivityClass(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getClassById(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object getPageClass(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object findClass(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object findActivity(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }

    public Object resolveActivity(int eventKey, Object... params) {
        return requestInternal(eventKey, params);
    }
}
