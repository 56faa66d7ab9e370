package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.circle.base.module.TopDetailModel;

/**
 * Topic home page: the topic's header and state while its two feeds load in their own tabs.
 */
public interface TradeTopicView extends BaseView {
    void showLoading();

    void showError(String message);

    void showTopicDetail(TopDetailModel detail);

    /**
     * The topic has ended: it is shown, but without the chat bar.
     */
    void showTopicDetailWithoutChat(TopDetailModel detail);

    void showTopicDeleted();
}
