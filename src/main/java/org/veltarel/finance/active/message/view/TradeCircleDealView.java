/*
 * View contract for the message screen: a loading state, the loaded message, or a load error.
 */
package org.veltarel.finance.active.message.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.active.message.module.TradeCircleDealMsg;

public interface TradeCircleDealView extends BaseView {

    void showLoading();

    void showDealMsg(TradeCircleDealMsg dealMsg);

    void showLoadError();
}
