package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.TradeHomeMineModuleInfo;

/**
 * 类描述：盯盘页：委托
 */
public interface TradeHomeMineView extends ListView2<TradeHomeMineModuleInfo> {

    /**
     * The error passes an int and a string, not a Throwable.
     */
    void showMineError(int IntValue, String StringValue);

    void showMineEmpty();
}
