package com.veltarel.device.info;

/**
 * Posted on EventBus when the app's state changes; type says which change. Players stop on
 * types 2 and 10.
 */
public class AppStateEvent {
    public int type;

    public AppStateEvent(int type) {
        this.type = type;
    }
}
