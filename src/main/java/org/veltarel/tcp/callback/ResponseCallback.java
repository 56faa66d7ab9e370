/*
 * Callbacks for a typed response: start, success with data, or a Volley error.
 */
package org.veltarel.tcp.callback;

import com.android.volley.VolleyError;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onStart(T data);

    void onError(VolleyError e);
}
