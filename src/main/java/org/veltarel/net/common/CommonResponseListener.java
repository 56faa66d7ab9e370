package org.veltarel.net.common;

/**
 * Result of a request once the envelope is checked: onSuccess with the parsed reply when its
 * status is 1000, otherwise onError with the status (or local code) and its description.
 */
public interface CommonResponseListener<T> {

    void onSuccess(T data);

    void onError(int code, String message);
}
