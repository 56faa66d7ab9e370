/*
 * Sends signed network requests for quotes, time charts, trade orders, stop-profit and stop-loss
 * rules, order cancellation, order, position and storage queries, and passes each decoded response
 * to a view chosen by its status field. Quote and chart calls go through sendEncryptedRequest to
 * baseApiUrl. Account and trade calls go through sendBankRequest to ghTradeApiUrl and carry the
 * trade token read from the trade-data singleton. In every trade handler, status 1006 marks that
 * token changed through notifyDataChanged(token, true). The one piece of shared state is goodsMap,
 * which setGoodsMap replaces and calculateProfit reads when position results arrive; it must be
 * filled before those results come in, or positions get no product details.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCQueryStorageModuleInfo;
import org.veltarel.finance.icbc.view.StorageQueryView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.AbortView;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.callback.LimitSettingView;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.ICBCNeedUploadIDInfo;
import org.veltarel.finance.spdb.models.PFTradeAbortResponseModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeLimitSettingModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.redpoint.RedPointCenter;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;

/**
 * Nearly every public method follows one pattern: return early when the target view is null, build
 * RequestParams with an action name, sign them with RequestSigner.sign, send them, and then route
 * the decoded response by its status field. Only status 1000 leads to a success callback.
 */
public class ICBCTradePresenter extends BasePresenter<FundsPositionView, BaseModel> {
    /**
     * Product details keyed by quote id. The map starts empty, so until setGoodsMap is called
     * every lookup in calculateProfit misses and the product fields of positions stay unset.
     */
    private HashMap<String, PFTradeVarietyModule> goodsMap;

    public ICBCTradePresenter(Context context) {
        super(context);
        this.goodsMap = new HashMap<>();
    }

    /**
     * The view is captured once, at call time. Each callback checks getView() again but then calls
     * the captured reference. showErrorToast controls the error toasts and is also passed to the
     * view on success.
     */
    public void requestBatchQuotes(JSONArray quoteIds, final boolean showErrorToast) {
        final FundsPositionView view;
        if ((view = getView()) == null) {
            return;
        }

        // The token is read before sending, so a 1006 reply invalidates the token that was current
        // when the request left rather than a newer one.
        String token = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken();

        RequestParams params = new RequestParams("GetBatchQuotes");
        // The ids go as the JSON array's string form, for example ["a","b"].
        params.put("ids", quoteIds.toString());
        params.put("from", "ICBCTradeCommonPresenter");
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, QuotesModelInfo.class,
                new VolleyRequestManager.RequestCallback<QuotesModelInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        view.setHttpQuotesError();
                    }

                    public void onResponse(QuotesModelInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response != null) {
                            // Status 1000 with null data does not count as success: it is not 1006
                            // or 1014, so it falls to the generic server-error toast branch.
                            if (response.status == 1000 && response.data != null) {
                                view.setHttpQuotesResponse(response, showErrorToast);
                            } else {
                                if (response.status == 1006) { //未登录
                                    // On 1006 the login toast shows whatever the flag says. The
                                    // token is then marked changed, and a second, server-error
                                    // toast appears only when showErrorToast is true.
                                    AppUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.pf_no_login));
                                    ICBCTradeData.getInstance(context).notifyDataChanged(token, true);

                                    showToastIf(context, showErrorToast, context.getString(R.string.pf_error_sever));
                                } else if (response.status == 1014) {
                                    // 1014 reports the failure to the view and shows no toast.
                                    view.setHttpQuotesError();
                                } else {
                                    showToastIf(context, showErrorToast, context.getString(R.string.pf_error_sever));
                                }
                            }
                        } else {
                            // A null response gives only an empty toast, and only when the flag is
                            // set; the view is not told.
                            showToastIf(context, showErrorToast, "");
                        }
                    }

                    // Async results go to the view as they arrive, whatever their status, even
                    // when null.
                    public void onAsyncResponse(QuotesModelInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        view.setHttpQuotesAync(response);
                    }
                });
    }

    /**
     * Shows msg as a short toast only when flag is true; callers pass showErrorToast here.
     */
    private void showToastIf(Context context, boolean flag, String msg) {
        if (flag) {
            AppUtils.showShortToast(context, msg);
        }
    }

    /**
     * 按类型读取行情的一档价格: 0、3、5 取卖一价, 1、2、4 取买一价
     *
     * @param qId 价格类型
     */
    public String getPrice(QuotesBean bean, int qId) {
        // Any exception, such as a null bean, a null pair list or an empty list, returns "", as
        // does any qId outside 0 to 5. For example, qId 4 with an empty buyPair throws
        // IndexOutOfBounds, which is caught, so the result is "".
        try {
            switch (qId) {
                case 1: {
                    return bean.buyPair.get(0).price;
                }
                case 2: {
                    return bean.buyPair.get(0).price;
                }
                case 3: {
                    return bean.sellPair.get(0).price;
                }
                case 4: {
                    return bean.buyPair.get(0).price;
                }
                case 5: {
                    return bean.sellPair.get(0).price;
                }
                case 0: {
                    return bean.sellPair.get(0).price;
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Builds three text lines: the name; the amount run through RequestSigner.formatNumber,
     * followed by a note that the executed market price applies when tradePriceFlag is true; and
     * the label number. For ("X", 2.5, 3, false) that is "X", the formatted 2.5, and "3".
     */
    public String buildQuoteText(String quoteName, double amount, int quoteLabel, boolean tradePriceFlag) {
        return "" + quoteName + "\n" +
                "" + RequestSigner.formatNumber("" + amount) + (tradePriceFlag ? " (以成交市价为准)" : "") + "\n" +
                "" + quoteLabel + "";
    }

    /**
     * The StatusView is passed in and is separate from getView(). Loading shows before the request
     * goes out, and the outcome is handled in handleCommitResponse.
     */
    public void commitTrade(PFTradeCommitModel model, final StatusView sv, final int tradeCode) {
        if (sv == null) {
            return;
        }
        sv.showLoading();
        final String tradeToken = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken();

        RequestParams params = new RequestParams("trade/tradeCommission");
        // karatEvenFlag is sent only when tradeCode is not 1, while tradeCode itself is always
        // sent as icbcOrderType.
        if (tradeCode != 1) {
            params.put("karatEvenFlag", model.karatEvenFlag);
        }
        params.put("tradeToken", tradeToken);
        params.put("agreementNo", model.agreementNo);
        params.put("entrustPrice", model.entrustPrice);
        params.put("entrustAmount", model.entrustAmount);
        // orderId comes from the static channelKey and is added only when that key is non-empty.
        if (!TextUtils.isEmpty(PFTradeData.channelKey)) {
            params.put("orderId", PFTradeData.channelKey);
        }
        params.put("businessWay", model.businessWay);
        params.put("icbcOrderType", tradeCode + "");

        Logger.logDebug(model.entrustPrice + "");


        int clearing = 1;
        if (model.karatEvenFlag != "0") {
            clearing = 2;
        }
        // The anonymous callback can capture only effectively final locals, so clearing is copied
        // into a final variable before the request is built.
        final int finalClearing = clearing;

        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (sv == null) {
                            return;
                        }
                        // On a network failure the view gets the localized server-error text, and
                        // the second argument is true.
                        sv.showStatus(context.getString(R.string.pf_error_sever), true);
                    }

                    public void onResponse(BaseRespModel response) {
                        handleCommitResponse(response, sv, tradeToken, finalClearing);
                    }

                    public void onAsyncResponse(BaseRespModel response) {
                    }
                }, ChannelType.ICBC);
    }

    /**
     * A null response makes no call on the view, so whatever commitTrade left showing stays. 1000
     * clears the status. 1006 invalidates the token and shows an empty message. 1014 shows desc
     * with false, and any other code shows desc with true.
     */
    private void handleCommitResponse(BaseRespModel response, StatusView sv,
                                      String tradeToken, int clearing) {
        if (sv == null) {
            return;
        }
        if (response != null) {
            if (response.status == 1000) {
                sv.showEmptyStatus();
            } else if (response.status == 1006) {
                ICBCTradeData.getInstance(context).notifyDataChanged(tradeToken, true);

                sv.showStatus("", true);
            } else if (response.status == 1014) {
                sv.showStatus(response.desc, false);
            } else {
                sv.showStatus(response.desc, true);
            }
        }
    }

    /**
     * Success needs status 1000 and non-null data. A bad status and a null response both call
     * onDeferAndVolFailed(null), so only a network failure brings a non-null VolleyError.
     */
    public void queryDeferAndVol(String qId, final DeferAndVolView dv) {
        if (dv == null) {
            return;
        }
        RequestParams params = new RequestParams("TimeChartExtention");
        // The quote id goes under an empty parameter name; the quote-detail and time-chart
        // requests below do the same.
        params.put("", qId);

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, PFTradeDeferAndVolModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeDeferAndVolModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (dv == null) {
                            return;
                        }
                        dv.onDeferAndVolFailed(volleyError);
                    }

                    public void onResponse(PFTradeDeferAndVolModuleInfo response) {
                        if (dv == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.status == 1000 && response.data != null) {
                                dv.onDeferAndVolSuccess(response);
                            } else {
                                dv.onDeferAndVolFailed(null);
                            }
                        } else {
                            dv.onDeferAndVolFailed(null);
                        }
                    }

                    public void onAsyncResponse(PFTradeDeferAndVolModuleInfo response) {
                    }
                });
    }

    /**
     * userClick is passed to every view callback so the view can tell a manual refresh from an
     * automatic one.
     */
    public void queryPersonalCapital(final boolean userClick) {
        if (getView() == null) {
            return;
        }
        RequestParams params = new RequestParams("trade/personalCapital");
        // The token is captured here so that the 1006 branch in handleFundsPosition invalidates
        // the token this request was sent with.
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeHomeMineModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeHomeMineModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        // The original network error is dropped and replaced by a VolleyError that
                        // carries the localized server-error text.
                        getView().onFundsPositionFailed(new VolleyError(context.getString(R.string.pf_error_sever)), userClick);
                    }

                    public void onResponse(PFTradeHomeMineModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        handleFundsPosition(response, userClick, tradeToken);
                    }


                    public void onAsyncResponse(PFTradeHomeMineModuleInfo response) {
                    }
                }, ChannelType.ICBC);
    }

    /**
     * On 1000, calculateProfit fills derived fields into the response in place before the view
     * receives it. 1010 and 1037 both report no data, with false and true. 1006 invalidates the
     * token without any view callback, and a null response does nothing.
     */
    private void handleFundsPosition(PFTradeHomeMineModuleInfo response, boolean userClick, String tradeToken) {
        FundsPositionView v;
        if ((v = getView()) == null) {
            return;
        }
        if (response != null) {
            if (response.status == 1000) {
                calculateProfit(response);
                v.onFundsPositionSuccess(response, userClick);
            } else if (response.status == 1006) {
                ICBCTradeData.getInstance(context).notifyDataChanged(tradeToken, true);
            } else if (response.status == 1010) {
                v.onFundsPositionNoData(false);
            } else if (response.status == 1037) {
                v.onFundsPositionNoData(true);
            } else {
                v.onFundsPositionFailed(new VolleyError(response.desc), userClick);
            }
        }
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to it are visible to
     * calculateProfit.
     */
    public void setGoodsMap(HashMap<String, PFTradeVarietyModule> goodsMap) {
        Logger.logDebug("PFTrade::", "set goods map");
        this.goodsMap = goodsMap;
    }

    /**
     * Fills derived fields in place. The account module gets a risk level, a percentage risk
     * scale, a numeric total and net assets. Each position gets its direction, volumes, average
     * price, product details, margin per unit, affordable count and floating profit. The sum of
     * those profits goes into totalFlat.
     */
    private void calculateProfit(PFTradeHomeMineModuleInfo v) {
        if (v == null || v.data == null) {
            return;
        }
        PFTradeHomeMoneyModule mv = v.data.info;
        ArrayList<PFTradeHomePositionModule> hold = v.data.positions;
        if (mv != null) {
            // A ratio in [0, 1) gives riskLevel 2, and any other value gives 1. If there are no
            // positions at all, the level is then overwritten with -1.
            double riskRatio = RequestSigner.parseDouble(mv.riskScale);
            if (riskRatio >= 0 && riskRatio < 1) {
                mv.riskLevel = 2;
            } else {
                mv.riskLevel = 1;
            }
            if (hold == null || hold.size() == 0) {
                mv.riskLevel = -1;
            } else {
                if (mv.riskLevel == -1) {
                    mv.riskLevel = 1;
                }
            }
            // The ratio is stored back as a percentage string, for example 0.5 becomes "50.0".
            mv.riskScale = riskRatio * 100 + "";

            // The numeric total must be set before calcAssetNet, which adds originTotalMoney.
            mv.originTotalMoney = RequestSigner.parseDouble(mv.totalMoney); //账户总资金
            mv.assetNet = calcAssetNet(mv);
        }
        if (hold != null) {
            // isUseSellPrice stays true only while no position has had a non-zero latest price;
            // the check after the loop reads it.
            int holdSize = hold.size();
            boolean isUseSellPrice = true;
            double sumProfit = 0;
            for (int i = 0; i < holdSize; i++) {
                PFTradeHomePositionModule holdModule = hold.get(i);
                // The direction decides which side's fields apply. num is the hold volume,
                // num_total is the hold volume plus the frozen volume, and avgPrice is that side's
                // even price.
                holdModule.isbuy = isBuyDirection(holdModule.direct);

                if (holdModule.isbuy) {
                    holdModule.num = holdModule.BuyHoldVolume;
                    holdModule.num_total = holdModule.BuyHoldVolume + holdModule.BuyHoldFreeze;
                    holdModule.avgPrice = holdModule.BuyEvenPrice;
                } else {
                    holdModule.num = holdModule.SaleHoldVolume;
                    holdModule.num_total = holdModule.SaleHoldVolume + holdModule.SaleHoldFreeze;
                    holdModule.avgPrice = holdModule.SaleEvenPrice;
                }
                // unitPirce is newPrice × Ratio × CautionMoneyPercent. For example, 300 × 1000 ×
                // 0.1 gives 30000. With enableBailMoney "100000", reverse_num = (int)(100000 /
                // 30000) = 3. The division is skipped when unitPirce is 0 or there is no account
                // module.
                PFTradeVarietyModule gModule = goodsMap.get(holdModule.qid);
                if (gModule != null) {
                    holdModule.unitPirce = calcMarketValue(holdModule.newPrice + "", gModule.Ratio, gModule.CautionMoneyPercent);
                    if (holdModule.unitPirce != 0 && mv != null) {
                        holdModule.reverse_num = (int) (RequestSigner.parseDouble(mv.enableBailMoney)
                                / holdModule.unitPirce);
                    }
                    holdModule.minUnit = gModule.minUnit;
                    holdModule.digits = gModule.digits;
                    // The profit formulas below use holdModule.Ratio, which is copied from the
                    // product only when a product was found for this qid.
                    holdModule.Ratio = gModule.Ratio;
                    holdModule.AgreementNo = gModule.AgreementNo;
                    holdModule.productCount = NumberUtils.toInt(gModule.productCount);
                }
                // The buy side profit is (newPrice − avgPrice) × num_total × Ratio. For example,
                // avg "295", price 300, total 2 and Ratio 1000 give "10000.0". A zero latest price
                // gives "--" and leaves isUseSellPrice unchanged.
                if (holdModule.isbuy) {
                    if (holdModule.newPrice == 0) {
                        holdModule.consultFlat = "--";
                    } else {
                        holdModule.consultFlat = (holdModule.newPrice - NumberFormatter.toDouble(holdModule.avgPrice))
                                * (holdModule.num_total) * holdModule.Ratio + "";
                        isUseSellPrice = false;
                    }
                } else { //非买的话
                    if (holdModule.newPrice == 0) {
                        holdModule.consultFlat = "--";
                    } else {
                        // The sell side reverses the difference. With avg 300, price 295, total 2
                        // and Ratio 1000, the result is also "10000.0".
                        holdModule.consultFlat = (NumberFormatter.toDouble(holdModule.avgPrice) - holdModule.newPrice)
                                * holdModule.num_total * holdModule.Ratio + "";
                        isUseSellPrice = false;
                    }
                }
                // Each profit string is parsed back with RequestSigner.parseDouble and added to
                // the running sum.
                sumProfit = sumProfit + RequestSigner.parseDouble(holdModule.consultFlat);
            }

            Logger.logDebug("", "sum profit:" + sumProfit);

            // With an empty position list the sum is 0 and the flag stays true, so totalFlat keeps
            // its server value.
            if (mv != null && (sumProfit != 0 || isUseSellPrice == false)) { //特判一下, 所有持仓都无最新价时不更新总盈亏
                mv.totalFlat = sumProfit + "";
            }
        }
    }

    /**
     * Only "-1" means the sell side. Null, empty, "1" and any other string count as the buy side.
     */
    private boolean isBuyDirection(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return true;
        }
        if ("1".equals(dir)) {
            return true;
        }
        if ("-1".equals(dir)) {
            return false;
        }
        return true;
    }

    /**
     * 账户净资产计算, 浮动盈亏为负时按 0 计
     */
    private String calcAssetNet(PFTradeHomeMoneyModule module) {
        // Net assets are originTotalMoney + max(Floating, 0) + CongealAmount + CongealSaleMoney +
        // usedBailMoney, formatted to 2 digits. For example, 1000 + 0 (for a Floating of "-50") +
        // 20 + 0 + 30 gives 1050.
        double floating = RequestSigner.parseDouble(module.Floating);
        if (floating < 0) {
            floating = 0;
        }
        return RequestSigner.formatDouble(module.originTotalMoney +
                floating +
                module.CongealAmount +
                module.CongealSaleMoney +
                RequestSigner.parseDouble(module.usedBailMoney), 2, false);
    }

    private double calcMarketValue(String price, int ratio, String CautionMoneyPercent) {
        return (NumberUtils.toDouble(price) * ratio * NumberUtils.toDouble(CautionMoneyPercent));
    }

    /**
     * Returns 1, -1 or 0 for the sign of the parsed number. An empty string and any exception from
     * parsing both give 0; "-3.2" gives -1.
     */
    public int signOf(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            double d = RequestSigner.parseDouble(num);
            if (d > 0) {
                return 1;
            } else if (d < 0) {
                return -1;
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * showSettingWarning(null) is called before sending. The request uses GET, unlike the POST
     * commit and queries.
     */
    public void setRiskRule(PFTradeCommitModel model, final LimitSettingView lv) {
        if (lv == null) {
            return;
        }
        lv.showSettingWarning(null);

        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        RequestParams params = new RequestParams("trade/setRiskRule");
        params.put("tradeToken", tradeToken);

        params.put("agreementNo", model.agreementNo);
        params.put("businessWay", model.businessWay);

        params.put("profit", model.profit);
        params.put("loss", model.loss);

        params.put("volume", model.volume);
        params.put("isFloat", model.isFloat);
        params.put("isAlwaysValid", model.isAlwaysValid);

        // floatNum is sent only when floatValue is non-zero, so a value of 0 leaves the parameter
        // out entirely.
        if (model.floatValue != 0) {
            params.put("floatNum", model.floatValue + "");
        }
        // isAlwaysValid is copied into a final local because the callback needs it, and it is
        // passed to showSettingResult along with the response.
        final String alwaysValid = model.isAlwaysValid;
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.GET, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeLimitSettingModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeLimitSettingModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (lv == null) {
                            return;
                        }
                        // On a network failure loading is hidden first, and then an empty error
                        // message is shown.
                        lv.hideSettingLoading();
                        lv.showSettingError("");
                    }

                    public void onResponse(PFTradeLimitSettingModuleInfo response) {
                        handleRiskRuleResponse(response, lv, tradeToken, alwaysValid);
                    }

                    public void onAsyncResponse(PFTradeLimitSettingModuleInfo response) {

                    }
                }, ChannelType.ICBC);
    }

    /**
     * Success shows the result. 1006 invalidates the token and only hides loading. Any other code
     * shows desc and then hides loading. A null response makes no call, so loading stays as it
     * was.
     */
    private void handleRiskRuleResponse(PFTradeLimitSettingModuleInfo response, LimitSettingView lv, String tradeToken, String alwaysValid) {
        if (lv == null) {
            return;
        }
        if (response != null) {
            if (response.status == 1000) {
                lv.showSettingResult(response, alwaysValid);
            } else if (response.status == 1006) {
                ICBCTradeData.getInstance(context).notifyDataChanged(tradeToken, true);

                lv.hideSettingLoading();
            } else {
                lv.showSettingError(response.desc);
                lv.hideSettingLoading();
            }
        }
    }

    /**
     * Unlike the other trade calls, this one authenticates with the user account's access token,
     * not the trade token. The rule is identified by rid.
     */
    public void undoRiskRule(String rid, final LimitSettingView lv) {
        if (lv == null) {
            return;
        }
        lv.showSettingWarning(null);

        String access = UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken;

        RequestParams params = new RequestParams("trade/undoRiskRule");
        params.put("accessToken", access);
        params.put("ruleId", rid);

        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.GET, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (lv == null) {
                            return;
                        }
                        lv.hideSettingLoading();
                        AppUtils.showShortToast(context, "");
                    }

                    public void onResponse(BaseRespModel response) {
                        handleUndoRiskResponse(response, lv);
                    }

                    public void onAsyncResponse(BaseRespModel response) {

                    }
                }, ChannelType.ICBC);
    }

    /**
     * Loading is hidden for every outcome, including a null response, before the status is
     * checked.
     */
    private void handleUndoRiskResponse(BaseRespModel response, LimitSettingView lv) {
        if (lv == null) {
            return;
        }
        lv.hideSettingLoading();
        if (response != null) {
            if (response.status == 1000) {
                lv.showSettingLoading();
            } else if (response.status == 1006) {
                // The token is read at response time here, not captured when the request was sent
                // as the other handlers do.
                ICBCTradeData.getInstance(context).notifyDataChanged(ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken(), true);
            } else if (response.status != 1014) {
                lv.showSettingMessage(response.desc);
            }
        }
    }

    /**
     * The view is told loading has started before sending. The order is identified by entrustNo
     * and orderType, and the outcome goes to handleRevocationResponse.
     */
    public void commissionRevocation(final String orderType, final String entrustNo, final RetryView av) {
        if (av == null) {
            return;
        }
        av.onLoadStart();

        RequestParams params = new RequestParams("trade/commissionRevocation");
        final String token = ICBCTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", token);
        params.put("entrustNo", entrustNo);
        params.put("orderType", orderType);

        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeAbortResponseModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeAbortResponseModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (av == null) {
                            return;
                        }
                        av.onLoadEnd();
                        av.showRequestError(new VolleyError(context.getString(R.string.pf_error_sever)));
                    }

                    public void onResponse(PFTradeAbortResponseModuleInfo response) {
                        handleRevocationResponse(response, av, token);
                    }

                    public void onAsyncResponse(PFTradeAbortResponseModuleInfo response) {
                    }
                }, ChannelType.ICBC);
    }

    private void handleRevocationResponse(PFTradeAbortResponseModuleInfo response, RetryView av, String token) {
        if (av == null) {
            return;
        }
        // onLoadEnd runs for every response, null included. On 1000 a success toast is followed by
        // onRetry so the view can reload. 1006 invalidates the token, and other codes toast desc.
        av.onLoadEnd();
        if (response != null) {
            if (response.status == 1000) {
                AppUtils.showShortToast(context, context.getString(R.string.pf_abort_success));
                av.onRetry();
            } else if (response.status == 1006) {
                ICBCTradeData.getInstance(context).notifyDataChanged(token, true);
            } else {
                AppUtils.showShortToast(context, response.desc);
            }
        }
    }

    /**
     * queryType is always "0". The paging cursor (pagingOrderNo, tradeDate, declareTime) is passed
     * through unchanged, and refresh reaches both setAbortLoading and the error callbacks.
     */
    public void queryCommissions(int orderType, int queryFlag, String pagingOrderNo,
                                 String tradeDate, String declareTime, final boolean refresh, final AbortView av) {
        if (av == null) {
            return;
        }
        av.setAbortLoading(refresh);
        RequestParams params = new RequestParams("trade/commissionQuery");
        params.put("queryType", String.valueOf(0));
        params.put("queryFlag", String.valueOf(queryFlag));
        params.put("pagingOrderNo", pagingOrderNo);

        final String token = ICBCTradeData.getInstance(context).getTradeToken();
        params.put("tradeDate", tradeDate);
        params.put("declareTime", declareTime);
        params.put("tradeToken", token);
        params.put("orderType", String.valueOf(orderType));

        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeHomeAbortModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeHomeAbortModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        // av was checked for null before sending and is final, so this callback
                        // calls it directly.
                        av.refreshAbort();
                        av.showAbortError(new VolleyError(context.getString(R.string.pf_error_sever)), refresh);
                    }

                    public void onResponse(PFTradeHomeAbortModuleInfo response) {
                        handleCommissionsResponse(response, av, refresh, token);
                    }

                    public void onAsyncResponse(PFTradeHomeAbortModuleInfo response) {
                    }
                }, ChannelType.ICBC);
    }

    /**
     * refreshAbort runs first for every response. 1010 disables the abort button, 1037 enables it,
     * 1006 invalidates the token, and other non-success codes report desc with refresh.
     */
    private void handleCommissionsResponse(PFTradeHomeAbortModuleInfo response, AbortView av, boolean refresh, String token) {
        if (av == null) {
            return;
        }
        av.refreshAbort();
        if (response != null) {
            if (response.status == 1000) {
                av.showAbortInfo(response);
            } else if (response.status == 1006) {
                ICBCTradeData.getInstance(context).notifyDataChanged(token, true);
            } else if (response.status == 1010) {
                av.setAbortButtonEnabled(false);
            } else if (response.status == 1037) {
                av.setAbortButtonEnabled(true);
            } else {
                av.showAbortError(new VolleyError(response.desc), refresh);
            }
        }
    }

    /**
     * All processing happens in onAsyncResponse, and onResponse does nothing. The type parameter
     * is fixed at "1".
     */
    public void queryTimeChart(final TimeChartController tc, String qid, final TimeChartView tv) {
        if (tv == null) {
            return;
        }
        RequestParams quotesParams = new RequestParams("TimeChartV4");
        quotesParams.put("", qid);
        quotesParams.put("type", "1");
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl, RequestSigner.sign(context, quotesParams), quotesParams, TimeChartModuleInfo.class,
                new VolleyRequestManager.RequestCallback<TimeChartModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        if (tv != null) {
                            // A network error only asks the view to refresh, with no error
                            // message.
                            tv.refreshTimeChart();
                        }
                    }

                    public void onResponse(TimeChartModuleInfo response) {

                    }

                    public void onAsyncResponse(TimeChartModuleInfo response) {
                        if (tc == null) return;
                        // Success needs status 1000 plus non-null data and a non-null data list.
                        // Otherwise the view is asked to refresh.
                        if (response != null && response.status == 1000 && response.data != null
                                && response.data.data != null) {
                            // This map is created once per response and shared by every module and
                            // region. Its indexes restart at 0 for each region, so a later region
                            // overwrites entries at the same index.
                            SparseArray<Object> originQuotes = new SparseArray<>();
                            for (int tsize = 0; tsize < response.data.data.size(); tsize++) {
                                TimeModule timeModule = response.data.data.get(tsize);
                                timeModule.id = response.data.qid;
                                // The server type is parsed and offset by 100, so "1" becomes 101.
                                timeModule.type = NumberUtils.toInt(response.data.type) + 100;
                                timeModule.starttime = Long.MAX_VALUE;//初始值, 下面取各区间最早的开始时间
                                timeModule.showstime = response.data.showstime;
                                timeModule.showetime = response.data.showetime;
                                if (timeModule.region != null) {
                                    for (int rsize = 0; rsize < timeModule.region.size(); rsize++) {
                                        TimeRegionModule trm = timeModule.region.get(rsize);
                                        // starttime ends up as the earliest region start. endtime
                                        // grows to the latest region end, starting from whatever
                                        // value it already held.
                                        if (trm.start < timeModule.starttime) {
                                            timeModule.starttime = trm.start;
                                        }
                                        if (trm.end > timeModule.endtime) {
                                            timeModule.endtime = trm.end;
                                        }
                                        if (trm.quotes != null) {
                                            int quotesLength = trm.quotes.size();
                                            int j = 0;
                                            for (int i = 0; i < quotesLength; i++) {
                                                // Quotes whose c value parses to zero or less are
                                                // collected here as candidates for removal.
                                                if (NumberUtils.toDouble(trm.quotes.get(i).c) <= 0) {
                                                    originQuotes.put(j, trm.quotes.get(i));
                                                    j++;
                                                }
                                            }
                                            // Removal happens only for quote ids outside
                                            // QuotesUtils' special list; for ids on that list,
                                            // non-positive quotes are kept.
                                            if (!QuotesUtils.isInSpecialList(response.data.qid)) {
                                                for (int i = 0; i < originQuotes.size(); i++) {
                                                    // Removal is by object through List.remove(Object),
                                                    // so it takes out the first equal element in this
                                                    // region's list.
                                                    trm.quotes.remove(originQuotes.get(i));
                                                }
                                            }

                                            int length = trm.quotes.size();
                                            // The size is read again after removal, so formateData
                                            // runs only on the quotes that remain.
                                            for (int i = 0; i < length; i++) {
                                                trm.quotes.get(i).formateData();
                                            }
                                        }
                                    }
                                }
                            }
                            // The view gets the response only after every module and region has
                            // been adjusted in place.
                            tv.showTimeChart(response);
                        } else {
                            tv.refreshTimeChart();
                        }
                    }
                });
    }


    /**
     * The result is handled only in onAsyncResponse. Every failure, whether a network error, a bad
     * status, null data or a null response, reports RequestSigner.getErrorMessage().
     */
    public void queryQuotesDetail(String quoteId, final QuotesDetailView qv) {
        if (qv == null) {
            return;
        }
        RequestParams quoteDetailParams = new RequestParams("GetQuotesDetail");
        quoteDetailParams.put("", quoteId);
        //请求接口
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl, RequestSigner.sign(context, quoteDetailParams), quoteDetailParams,
                GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback<GetQuotesDetailModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        qv.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                    }

                    public void onResponse(GetQuotesDetailModuleInfo response) {

                    }

                    public void onAsyncResponse(GetQuotesDetailModuleInfo response) {
                        if (response != null) {
                            if (response.status == 1000) {
                                if (response.data != null) {
                                    qv.showDetail(response.data);
                                } else {
                                    qv.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                                }
                            } else {
                                qv.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                            }

                        } else {
                            qv.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                        }
                    }
                }
        );
    }

    /**
     * refresh is passed to setRefreshing before sending and is passed on to the error paths;
     * queryFlag is fixed at "1".
     */
    public void queryStorage(final boolean refresh, final StorageQueryView s) {
        if (s == null) {
            return;
        }
        s.setRefreshing(refresh);
        final String tradeToken = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken();

        RequestParams params = new RequestParams("trade/storageQuery");
        params.put("queryFlag", String.valueOf(1));
        params.put("tradeToken", tradeToken);

        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, ICBCQueryStorageModuleInfo.class,
                new VolleyRequestManager.RequestCallback<ICBCQueryStorageModuleInfo>() {
                    public void onErrorResponse(VolleyError volleyError) {
                        s.hideLoading();
                        s.showQueryError(new VolleyError(context.getString(R.string.pf_error_sever)), refresh);
                    }

                    public void onResponse(ICBCQueryStorageModuleInfo response) {
                        handleStorageResponse(response, s, refresh, tradeToken);
                    }

                    public void onAsyncResponse(ICBCQueryStorageModuleInfo response) {
                    }
                }, ChannelType.ICBC);
    }

    private void handleStorageResponse(ICBCQueryStorageModuleInfo response, StorageQueryView s, boolean refresh, String tradeToken) {
        if (s == null) {
            return;
        }
        // Loading is hidden for every response, null included, before the status is checked.
        s.hideLoading();
        if (response != null) {
            if (response.status == 1000) {
                // Status 1000 with null data or a null LoopResult reports desc with refresh false.
                // An empty LoopResult shows the empty state with false.
                if (response.data != null && response.data.LoopResult != null) {
                    if (response.data.LoopResult.size() <= 0) {
                        s.setEmptyState(false);
                    } else {
                        s.showStorage(response.data);
                    }
                } else {
                    s.showQueryError(new VolleyError(response.desc), false);
                }
            } else if (response.status == 1006) {
                ICBCTradeData.getInstance(context).notifyDataChanged(tradeToken, true);
            } else if (response.status == 1010) {
                s.setEmptyState(false);
            } else if (response.status == 1037) {
                s.setEmptyState(true);
            } else {
                s.showQueryError(new VolleyError(response.desc), refresh);
            }
        }
    }

    /**
     * Gives the same total as num_total in calculateProfit. For example, BuyHoldVolume 3 plus
     * BuyHoldFreeze 1 gives "4" on the buy side.
     */
    public String getTotalHold(PFTradeHomePositionModule holdModule) { //总持仓
        if (isBuyDirection(holdModule.direct)) {
            return (holdModule.BuyHoldVolume + holdModule.BuyHoldFreeze) + "";
        } else {
            return (holdModule.SaleHoldVolume + holdModule.SaleHoldFreeze) + "";
        }
    }

    /**
     * Returns the even price of the side chosen by isBuyDirection, as a string.
     */
    public String getEvenPrice(PFTradeHomePositionModule model) {
        return (isBuyDirection(model.direct) ? (model.BuyEvenPrice) : (model.SaleEvenPrice)) + "";
    }

    /**
     * Returns the hold volume without the frozen part, for the side chosen by isBuyDirection.
     */
    public String getHoldVolume(PFTradeHomePositionModule holdModule) {
        return (isBuyDirection(holdModule.direct) ? (holdModule.BuyHoldVolume) : (holdModule.SaleHoldVolume)) + "";
    }

    /**
     * No view is involved. On status 1000 the red-point node "icbc_upload_id_red_point" is updated
     * with response.data. Other statuses and network errors are ignored.
     */
    public void queryNeedUploadId(String goldNum) {
        RequestParams params = new RequestParams("account/isNeedToAddImage");
        params.put("goldNum", goldNum);
        // The access token comes from AccountManager rather than from UserData, which undoRiskRule
        // uses.
        params.put("accessToken", AccountManager.getInstance().getAccessToken());
        VolleyRequestManager.getInstance()
                .sendBankRequest(Request.Method.GET, ServerUrls.ghTradeApiUrl,
                        RequestSigner.sign(context, params), params, ICBCNeedUploadIDInfo.class,
                        new VolleyRequestManager.RequestCallback<ICBCNeedUploadIDInfo>() {
                            @Override
                            public void onResponse(ICBCNeedUploadIDInfo response) {
                                if (response != null && response.status == 1000) {
                                    RedPointCenter.getInstance().updateNode("icbc_upload_id_red_point", response.data);
                                }
                            }

                            @Override
                            public void onAsyncResponse(ICBCNeedUploadIDInfo response) {

                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        }, ChannelType.ICBC);
    }
}
