/*
 * Contract for a connection: heartbeat ping and pong, dispatch of server replies, connecting with
 * queued requests, request bookkeeping and access to its codec.
 */
package org.veltarel.tcp.callback;

import org.veltarel.request.NetRequest;

public interface Connection<T> {
    void sendPing();

    void onPong(String msg);

    void dispatch(String msg, String data);

    void connect(T requestJson);

    void enqueue(NetRequest request);

    CryptoCodec getCodec();

    void setDeviceInfo(T data);

    void removeRequest(NetRequest request);
}
