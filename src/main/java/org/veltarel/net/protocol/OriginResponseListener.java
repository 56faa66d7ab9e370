/*
 * Low-level callback carrying raw reply bytes or an error with its status code.
 */
package org.veltarel.net.protocol;

public interface OriginResponseListener {

    void onOriginError(Throwable e, int statusCode);

    void onOriginSuccess(byte[] bytes);

}
