/*
 * Takes an XJYFuturesDiurnalKnotModule.Data, plus four no-argument hooks for settlement error,
 * rejection, confirmation and failed confirmation.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.XJYFuturesDiurnalKnotModule;

public interface FuturesDiurnalKnotView extends BaseView{
    void showDiurnalKnot(XJYFuturesDiurnalKnotModule.Data data);
    //请求网络加载中
    void showSettlementError();
    //请求网络完毕
    void showSettlementRejected();
    //网络数据为空
    void onSettlementConfirmed();
    //登录过期
    void onSettlementConfirmFailed();
}
