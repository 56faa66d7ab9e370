/*
 * Contract for adding and removing observers of type T; TipsDispatcher implements it as a raw
 * type.
 */
package com.veltarel.tcpservice.observer;

public interface Subject<T extends Observer> {
    void register(T observer);

    void unregister(T observer);
}
