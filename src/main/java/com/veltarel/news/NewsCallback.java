package com.veltarel.news;

/**
 * onSuccess receives only status-1000 responses; everything else, transport errors included,
 * arrives at onFailure.
 */
public interface NewsCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
