package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocOpenAccountResBean;

public interface BocOpenAccountView extends BaseView {

    /**
     * Exactly one of these is expected per cache lookup.
     */
    void onCacheData(BocOpenAccountCacheData data);
    void onNoCacheData();

    void onOpenAccountResult(BocOpenAccountResBean bean);

    void onResultMessage(String result);
}
