/*
 * Wraps one mutable boolean so every holder of the same instance sees a single shared value.
 */
package org.veltarel.finance.guangxi.state;

/**
 * FlagHolder, 简单的、可被传递的布尔标记
 */

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean baseFlag) {
        this.enabled = baseFlag;
    }
}
