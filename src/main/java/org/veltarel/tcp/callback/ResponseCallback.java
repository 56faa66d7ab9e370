package org.veltarel.tcp.callback;

import com.android.volley.u_2;

/**
 * onStart and onSuccess both receive the same payload type T.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onStart(T data);

    void onError(u_2 e);
}
