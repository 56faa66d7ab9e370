package org.veltarel.net;

/**
 * Called by GHttpClientRequest before a request is sent, to add what every request shares.
 */
public interface OnRequestInterceptor {

    void onRequestInterceptor(GRequestConfig requestConfig);
}
