/*
 * Callback for one request: onSuccess gets the result, onFailure a code and a message.
 */
package org.veltarel.finance;

public interface ResponseCallback<T> {
	void onSuccess(T result);
	void onFailure(int code, String message);
}
