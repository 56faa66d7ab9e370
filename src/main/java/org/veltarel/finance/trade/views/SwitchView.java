/*
 * Single callback that lets a presenter enable or disable a control.
 */
package org.veltarel.finance.trade.views;

public interface SwitchView {
    // 逐仓是否可点击
    void setEnabledState(boolean isCanUse);
}
