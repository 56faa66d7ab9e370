/*
 * Declares two calls for a trade-home switch: its enabled state and its on state.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;

/**
 * Description:交易首页开关
 */
public interface SwitchView extends BaseView {

    void setSwitchEnabled(boolean isEnabled);

    void setSwitchOn(boolean isOn);
}
