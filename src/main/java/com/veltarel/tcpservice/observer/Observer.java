/*
 * Notified by a subject; TipsDispatcher.detachAll calls update on each observer.
 */
package com.veltarel.tcpservice.observer;

public interface Observer {
    void update();
}
