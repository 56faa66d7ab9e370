/*
 * Callback contract for the main trade screen, extending the list view over BaseRespModel. A
 * presenter pushes user, product and account info, live quotes, and intraday or candlestick chart
 * data into it, and signals chart loading, an empty chart, a required login, trade completion and
 * Volley request errors. Order status arrives as a string code together with an evaluation URL,
 * while showPrompt opens a titled page at a given URL.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.BocAccountInfoBean;
import org.veltarel.finance.trade.modules.BocProductInfoBean;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;

public interface BocTradeView extends ListView2<BaseRespModel> {
    //获取首页信息成功
    void showUserInfo(BocUserInfoBean bean);

    //获取详情成功
    void showProductInfo(BocProductInfoBean bean);

    /**
     * 获取实时价格
     */
    void showQuotesDetail(GetQuotesDetailModule bean);

    /**
     * 设置分时线
     */
    void showTimeChart(TimeChartModuleInfo bean);

    /**
     * 设置k线
     */
    void showCandleStick(CandleStickModuleInfo bean);

    //签约查询结束，关闭等待框
    void onLoginRequired();

    //手机号或姓名有误，提示重新开户
    void onTradeFinished();

    //图表加载中
    void showChartLoading();

    void onRequestError(VolleyError volleyError);

    void showAccountInfo(BocAccountInfoBean bean);

    /**
     * 开户状态：0未开户，1已开户待签约，2未评估，3已签约，4待审核，-1未登录；url为测评地址。
     */
    void showOrderResult(String status, String url);

    //图表无数据
    void showEmpty();

    //打开网页（风险评估）
    void showPrompt(String url, String title);

}
