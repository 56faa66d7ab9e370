/*
 * Callbacks a client fires as a connection attempt starts, succeeds or fails.
 */
package org.veltarel.tcp.callback;

public interface ConnectionListener {

    void onConnecting();

    void onConnected();

    void onFailed();
}
