/*
 * Carries a network status code, posted when the stored network type changes.
 */
package com.veltarel.device.info;

//网络状态
public class NetworkStatusEvent {
    //0-wifi;1-移动网络;-1-未连接
    public int status;

    public NetworkStatusEvent(int status) {
        this.status = status;
    }
}
