/*
 * Declares how a safety screen on the mine page gets its module info, a throwable on failure, show
 * and hide loading, and refresh.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeMineSafeModuleInfo;

public interface MineSafeView extends BaseView {
    public void showSafeInfo(PFTradeMineSafeModuleInfo moduleInfo);

    public void showSafeError(Throwable throwable);

    public void showSafeLoading();

    public void hideSafeLoading();

    public void refreshSafe();
}
