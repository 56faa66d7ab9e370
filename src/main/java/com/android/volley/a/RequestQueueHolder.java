package com.android.volley.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context.
 */
public class RequestQueueHolder {

    private static RequestQueueHolder instance;
    private final RequestQueue queue;

    private RequestQueueHolder(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }
}
