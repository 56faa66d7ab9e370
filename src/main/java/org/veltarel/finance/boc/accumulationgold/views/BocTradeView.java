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

/**
 * Callbacks for the trade page: user, product, quotes, charts and token state.
 */
public interface BocTradeView extends ListView2<BaseRespModel> {
    //获取首页信息成功
    void onUserInfo(BocUserInfoBean bean);

    //获取详情成功
    void onProductInfo(BocProductInfoBean bean);

    /**
     * 获取实时价格
     */
    void onQuotesDetail(GetQuotesDetailModule bean);

    /**
     * 设置分时线
     */
    void onTimeChart(TimeChartModuleInfo bean);

    /**
     * 设置k线
     */
    void onCandleStick(CandleStickModuleInfo bean);

    //token失效需要重新登录
    void onTokenInvalid();

    //token已失效
    void onTokenExpired();

    //展示登录图形验证码弹窗
    void showLoginCaptchaDialog();

    /**
     * Receives the Volley error itself, not a parsed message.
     */
    void onRequestError(VolleyError volleyError);

    void onAccountInfo(BocAccountInfoBean bean);

    /**
     * Carries the raw JSON along with the productId it belongs to.
     */
    void showProductResult(String json, String productId);

    void refreshView();

    void updateProductResult(String json, String productId);

}
