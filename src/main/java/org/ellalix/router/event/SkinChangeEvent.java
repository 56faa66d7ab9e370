package org.ellalix.router.event;

/**
 * Posted on the EventBus when the skin changes; isNight tells whether the night skin is now on.
 */
public class SkinChangeEvent {
    public boolean isNight;

    public SkinChangeEvent(boolean isNight) {
        this.isNight = isNight;
    }
}
