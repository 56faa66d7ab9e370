/*
 * Callbacks for an account-opening screen: restoring previously cached form data, delivering the
 * open-account response bean or an error string, and signalling that the flow has finished.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocOpenAccountResBean;

public interface BocOpenAccountView extends BaseView {

    void showCacheData(BocOpenAccountCacheData data);
    void onOpenAccountFinished();

    void showOpenAccountResult(BocOpenAccountResBean bean);

    void showOpenAccountError(String result);
}
