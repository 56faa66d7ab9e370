/*
 * Declares the callbacks of a limit-setting screen: tagged message and error notices, a warning
 * text, and the result together with a limit money string. Loading has its own show and hide pair.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeLimitSettingModuleInfo;

public interface LimitSettingView extends BaseView {
    public void showSettingMessage(String tag);

    public void showSettingError(String tag);

    public void showSettingWarning(String message);

    public void showSettingResult(PFTradeLimitSettingModuleInfo info, String limitMoney);

    public void showSettingLoading();

    public void hideSettingLoading();
}
