/*
 * Callback contract a presenter uses to give an account detail screen its inventory detail,
 * account info and quote data, and to report record, check and query failures or plain messages as
 * raw JSON strings.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.BocAccountInfoBean;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;

public interface BocAccountDetailView extends BaseView {
    //获取详情信息成功
    void showInventoryDetail(BocInventoryDetailBean bean);

    void showAccountInfo(BocAccountInfoBean bean);

    //token失效需要重新登录
    void onRegularProductsReady();

    void showQuotesInfo(GetQuotesDetailModuleInfo bean);

    void showRecordError(String json);

    void showCheckError(String json);

    void showQueryError(String json);

    void showMessage(String json);
}
