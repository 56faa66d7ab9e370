/*
 * Boolean event payload; both float views post it on the default EventBus.
 */
package org.veltarel.finance.event;

/**
 * 持有启用标志
 */
public class EnabledFlag {
    public boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
