package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.BocAccountInfoBean;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;

/**
 * Each failure callback receives the raw JSON of its own request.
 */
public interface BocAccountDetailView extends BaseView {
    //获取详情信息成功
    void onInventoryDetail(BocInventoryDetailBean bean);

    void onAccountInfo(BocAccountInfoBean bean);

    //token失效需要重新登录
    void onTokenInvalid();

    void onQuotesDetail(GetQuotesDetailModuleInfo bean);

    void onDetailFailed(String json);

    void onAccountFailed(String json);

    void onQuotesFailed(String json);

    void onOperationFailed(String json);
}
