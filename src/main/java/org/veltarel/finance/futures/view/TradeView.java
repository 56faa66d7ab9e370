package org.veltarel.finance.futures.view;

/**
 * @comment:期货交易首页
 */
public interface TradeView extends FuturesCommonView {

}
