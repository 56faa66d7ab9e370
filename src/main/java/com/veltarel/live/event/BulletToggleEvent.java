/*
 * Holds one public enabled flag, set by the constructor.
 */
package com.veltarel.live.event;

public class BulletToggleEvent {
    public boolean enabled;

    public BulletToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
