/*
 * Presenter for a trading screen that builds signed requests, sends them through a shared Volley
 * request manager, and routes each parsed response to a view callback. It covers batch quotes,
 * order commit, funds and positions, risk rules, order revocation and queries, time charts and
 * quote detail. Every request carries params signed by RequestSigner, and most trade calls first
 * read the current trade token so that a status 1006 reply can log that same token out. Funds
 * results are enriched in place by calculateProfit using the goods map from setGoodsMap, so that
 * map should be set before loadFundsPosition is called.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.AbortView;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.callback.LimitSettingView;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.spdb.common.PFTradeData;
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
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;

/**
 * Description: 交易MVP Presenter
 */
public class PFTradePresenter extends BasePresenter<FundsPositionView, BaseModel> {

    /**
     * Per-qid variety data used by calculateProfit for unit margin, ratio, digits and lot info;
     * starts empty and is replaced wholesale by setGoodsMap, so a qid missing from it leaves those
     * position fields as the server sent them.
     */
    private HashMap<String, PFTradeVarietyModule> goodsMap = new HashMap<>();


    /**
     * The context passed here is used throughout for strings, toasts, PFTradeData, UserData and
     * request signing.
     */
    public PFTradePresenter(Context context) {
        super(context);
    }

    /**
     * 批量请求商品行情
     *
     * @param qidArray  请求的商品行情
     * @param showError 是否显示http错误信息
     */
    public void requestBatchQuotes(JSONArray qidArray, boolean showError) {
        // The view is read once before sending; the callbacks still recheck getView() so a
        // detached presenter drops late replies, but they call the captured reference.
        final FundsPositionView view = getView();
        if (view == null) return;
        // Captured before the request so a 1006 reply logs out with the token that was in effect
        // when the quotes were asked for.
        final String token = PFTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", qidArray.toString());
        params.put("from", "PFTradeCommonPresenter");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback<QuotesModelInfo>() {
                    @Override
                    public void onAsyncResponse(QuotesModelInfo result) {
                        // The async path hands the raw result to the view without any status
                        // check; status handling happens only in onResponse.
                        if (getView() == null) return;
                        view.setHttpQuotesAync(result);
                    }

                    @Override
                    public void onResponse(QuotesModelInfo result) {
                        if (getView() == null) return;
                        if (result != null) {
                            // Success needs both status 1000 and non-null data; a 1000 reply with
                            // null data falls through to the generic server error message.
                            if (result.status == 1000 && result.data != null) {
                                view.setHttpQuotesResponse(result, showError);
                            } else if (result.status == 1006) {
                                AppUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.pf_no_login));
                                PFTradeData.getInstance(context).logoutWithEvent(token, true);
                                showMessage(context, showError, context.getString(R.string.pf_error_sever));
                            } else if (result.status == 1014) {
                                // Status 1014 is reported like a network failure, with no toast.
                                view.setHttpQuotesError();
                            } else {
                                showMessage(context, showError, context.getString(R.string.pf_error_sever));
                            }

                        } else {
                            // A null result shows an empty-text toast, and only when showError is
                            // true.
                            showMessage(context, showError, "");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        view.setHttpQuotesError();

                    }
                });
    }

    /**
     * http 错误信息
     */
    private void showMessage(Context context, boolean show, String message) {
        // Keeps the showError switch in one place so callers can pass it straight through from the
        // request.
        if (show) {
            AppUtils.showShortToast(context, message);
        }
    }

    /**
     * 根据交易类型取买一或卖一价
     */
    public String getPrice(QuotesBean quotesBean, int order) {
        // Stays empty when order is outside 0 to 5 or when the bean or its first pair is missing.
        String price = "";

        // Orders 0, 3 and 5 take the first sell-side price; 1, 2 and 4 take the first buy-side
        // price. Each lookup swallows any exception, so a null bean or an empty pair list returns
        // "" instead of throwing.
        switch (order) {
            case 0:
                try {
                    price = quotesBean.sellPair.get(0).price;
                } catch (Exception e) {

                }
                break;
            case 1:
                try {
                    price = quotesBean.buyPair.get(0).price;
                } catch (Exception e) {

                }
                break;
            case 2:
                try {
                    price = quotesBean.buyPair.get(0).price;
                } catch (Exception e) {

                }
                break;
            case 3:
                try {
                    price = quotesBean.sellPair.get(0).price;
                } catch (Exception e) {

                }
                break;
            case 4:
                try {
                    price = quotesBean.buyPair.get(0).price;
                } catch (Exception e) {

                }
                break;
            case 5:
                try {
                    price = quotesBean.sellPair.get(0).price;
                } catch (Exception e) {

                }
                break;
        }
        return price;
    }

    /**
     * Builds three lines: the tail text, the price formatted by RequestSigner.formatPrice with an
     * optional market-price note when isAverage is true, and the digits value. For example tail
     * "X", price 12.5, digits 2 yields "X", then the formatted 12.5, then "2".
     */
    public String buildPriceText(String tail, double price, int digits, boolean isAverage) {
        return new StringBuilder().append("").append(tail).append("\n").append("").
                append(RequestSigner.formatPrice(price + "")).append(isAverage ? " (以成交市价为准)" : "").append("\n").append("").append(digits).append("").toString();
    }

    /**
     * 提交交易
     */
    public void commitTrade(final PFTradeCommitModel commitModel, final StatusView statusView) {
        // Without a status view nothing is sent; the loading state is shown before the request so
        // the view is busy until a callback changes it.
        if (statusView == null) return;
        statusView.showLoading();

        // The token is read once and reused for both the request and any logout on a 1006 reply.
        final String token = PFTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        RequestParams params = new RequestParams("trade/tradeCommission");
        params.put("tradeToken", token);
        params.put("agreementNo", commitModel.agreementNo);
        params.put("karatEvenFlag", commitModel.karatEvenFlag);
        params.put("entrustPrice", commitModel.entrustPrice);
        //数量
        params.put("entrustAmount", commitModel.entrustAmount);
        // orderId is sent only when the shared channel key is non-empty; otherwise the parameter
        // is left out entirely.
        if (!TextUtils.isEmpty(PFTradeData.channelKey)) {
            params.put("orderId", PFTradeData.channelKey);
        }
        params.put("businessWay", commitModel.businessWay);

        Logger.logDebug(commitModel.entrustPrice + "");
        final int tradeDirection = commitModel.karatEvenFlag == "0" ? 1 : 2;

        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel result) {
                    }

                    @Override
                    public void onResponse(BaseRespModel result) {
                        handleCommitResponse(result, statusView, token, tradeDirection);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every transport failure shows the generic server error with the same
                        // flag used for ordinary error descriptions.
                        if (statusView == null) return;
                        statusView.showStatus(context.getString(R.string.pf_error_sever), true);
                    }
                });
    }

    /**
     * Maps the commit reply to the status view: 1000 clears to the empty status, 1006 logs out and
     * shows an empty message, 1014 shows the server text with false, and any other code shows it
     * with true. A null result leaves the view in its loading state.
     */
    private void handleCommitResponse(BaseRespModel result, StatusView statusView, String token, int tradeDirection) {
        if (statusView == null) return;
        if (result != null) {
            if (result.status == 1000) {
                statusView.showEmptyStatus();
            } else if (result.status == 1006) {
                PFTradeData.getInstance(context).logoutWithEvent(token, true);
                statusView.showStatus("", true);
            } else if (result.status == 1014) {
                statusView.showStatus(result.desc, false);
            } else {
                statusView.showStatus(result.desc, true);
            }
        }
    }

    /**
     * Fetches the extension data for one qid and reports either success with the whole result or
     * failure; the failure callback receives null for bad replies and the VolleyError for
     * transport errors, so the view can tell the two apart.
     */
    public void loadDeferAndVol(final String qid, final DeferAndVolView view) {
        if (view == null) return;
        RequestParams params = new RequestParams("TimeChartExtention");//延期和持仓量
        params.put("", qid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                1,
                ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params),
                params,
                PFTradeDeferAndVolModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeDeferAndVolModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeDeferAndVolModuleInfo result) {
                    }

                    @Override
                    public void onResponse(PFTradeDeferAndVolModuleInfo result) {
                        if (view == null) return;
                        if (result != null) {
                            // A 1000 status with null data counts as failure, the same as any
                            // other code.
                            if (result.status == 1000 && result.data != null) {
                                view.onDeferAndVolSuccess(result);
                            } else {
                                view.onDeferAndVolFailed(null);
                            }
                        } else {
                            view.onDeferAndVolFailed(null);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) return;
                        view.onDeferAndVolFailed(volleyError);
                    }
                }
        );
    }

    /**
     * Loads account funds and open positions; refresh is passed back unchanged to every view
     * callback so the view knows whether this was a pull-to-refresh.
     */
    public void loadFundsPosition(final boolean refresh) {
        if (getView() == null) return;

        RequestParams params = new RequestParams("trade/personalCapital");
        // Read before the request so a 1006 reply logs out the same token that was sent.
        final String token = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", token);
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeHomeMineModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeHomeMineModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeHomeMineModuleInfo result) {
                    }

                    @Override
                    public void onResponse(PFTradeHomeMineModuleInfo result) {
                        if (getView() == null) return;
                        handleFundsPosition(result, refresh, token);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;

                        // The original transport error is replaced by one carrying the localized
                        // server error text.
                        getView().onFundsPositionFailed(new VolleyError(context.getString(R.string.pf_error_sever)), refresh);
                    }
                });
    }

    /**
     * On 1000 the result is enriched in place by calculateProfit before the view sees it, so the
     * view receives derived fields rather than raw server values.
     */
    private void handleFundsPosition(PFTradeHomeMineModuleInfo result, boolean refresh, String token) {
        FundsPositionView view = getView();
        if (view == null) return;
        if (result != null) {
            if (result.status == 1000) {
                calculateProfit(result);
                view.onFundsPositionSuccess(result, refresh);
            } else if (result.status == 1006) {
                // A 1006 reply logs out without any view callback, so the view keeps its previous
                // state.
                PFTradeData.getInstance(context).logoutWithEvent(token, true);
            } else if (result.status == 1010) {
                // 1010 and 1037 both mean no data to show, told apart only by the boolean passed
                // to the view.
                view.onFundsPositionNoData(false);
            } else if (result.status == 1037) {
                view.onFundsPositionNoData(true);
            } else {
                // A null result produces no callback at all.
                view.onFundsPositionFailed(new VolleyError(result.desc), refresh);
            }

        }

    }

    /**
     * Stores the given map itself, so later changes to it by the caller are seen by
     * calculateProfit.
     */
    public void setGoodsMap(HashMap<String, PFTradeVarietyModule> map) {
        Logger.logDebug("PFTrade::", "set goods map");
        this.goodsMap = map;
    }

    /**
     * Fills derived fields on the money module and on each position in place: risk level and
     * percentage, net assets, position size, average price, unit margin, reversible volume, and
     * per-position and total floating profit.
     */
    private void calculateProfit(PFTradeHomeMineModuleInfo mineModuleInfo) {
        if (mineModuleInfo == null || mineModuleInfo.data == null) return;
        PFTradeHomeMoneyModule moneyModule = mineModuleInfo.data.info;
        ArrayList<PFTradeHomePositionModule> pfTradePositionList = mineModuleInfo.data.positions;

        if (moneyModule != null) {
            // Risk level is 2 for a scale strictly between 0 and 1, -1 for exactly 0, and 1
            // otherwise, including negatives and values of 1 or more.
            double reverse_num = RequestSigner.parseDouble(moneyModule.riskScale);
            if (reverse_num > 0 && reverse_num < 1) {
                moneyModule.riskLevel = 2;
            } else if (reverse_num == 0) {
                moneyModule.riskLevel = -1;
            } else {
                moneyModule.riskLevel = 1;
            }

            // Positions then override the level: with no positions it is always -1, and with
            // positions a zero scale is raised from -1 to 1. For example scale 0 with two
            // positions ends at 1.
            if (pfTradePositionList == null || pfTradePositionList.size() == 0) {
                moneyModule.riskLevel = -1;
            } else {
                if (moneyModule.riskLevel == -1) {
                    moneyModule.riskLevel = 1;
                }
            }

            // The scale is rewritten as a percentage string after the level is chosen, so "0.5"
            // becomes "50.0"; running this twice on the same object would multiply again.
            moneyModule.riskScale = (reverse_num * 100) + "";
            // Kept as a number so calculateAssetNet can add it without parsing the string again.
            moneyModule.originTotalMoney = RequestSigner.parseDouble(moneyModule.totalMoney);
            moneyModule.assetNet = calculateAssetNet(moneyModule);
        }
        // Without a position list the money module keeps its server totalFlat, since the loop
        // below never runs.
        if (pfTradePositionList == null) return;
        double sumProfit = 0;
        boolean isNewPrice = false;
        for (int i = 0, count = pfTradePositionList.size(); i < count; i++) {
            PFTradeHomePositionModule positionModule = pfTradePositionList.get(i);
            // The direction picks which side's volume, frozen volume and even price describe this
            // position.
            positionModule.isbuy = isBuyDirection(positionModule.direct);
            if (positionModule.isbuy) {
                positionModule.num = positionModule.BuyHoldVolume;
                // The total includes frozen volume; it is this total, not num, that the floating
                // profit below is multiplied by.
                positionModule.num_total = positionModule.BuyHoldVolume
                        + positionModule.BuyHoldFreeze;
                positionModule.avgPrice = positionModule.BuyEvenPrice;
            } else {
                positionModule.num = positionModule.SaleHoldVolume;
                positionModule.num_total = positionModule.SaleHoldVolume
                        + positionModule.SaleHoldFreeze;
                positionModule.avgPrice = positionModule.SaleEvenPrice;
            }
            // Variety data is looked up by qid; a miss leaves unit margin, reverse_num, lot and
            // digit fields as they were and keeps the position's own Ratio for the profit
            // calculation.
            PFTradeVarietyModule pfVarietyModule = goodsMap.get(positionModule.qid);

            if (pfVarietyModule != null) {
                //单位保证金 = 价格 × 合约单位 × 保证金比例
                positionModule.unitPirce = calculateUnitPrice(positionModule.newPrice + "", pfVarietyModule.Ratio, pfVarietyModule.CautionMoneyPercent);
                //可反手数量 = 可用保证金 / 单位保证金
                if (positionModule.unitPirce != 0 && moneyModule != null) {
                    // Reversible volume is available margin divided by unit margin, truncated
                    // toward zero. For example 1000 available and unit margin 300 gives 3.
                    positionModule.reverse_num = (int) (RequestSigner.parseDouble(moneyModule.enableBailMoney) / positionModule.unitPirce);
                }
                positionModule.minUnit = pfVarietyModule.minUnit;
                positionModule.digits = pfVarietyModule.digits;
                positionModule.Ratio = pfVarietyModule.Ratio;

                // Parsed with NumberUtils, so the result depends on how that helper treats bad
                // input.
                positionModule.productCount = NumberUtils.parseInt(pfVarietyModule.productCount);
            }

            // A zero newPrice means no price yet, so the profit shows "--", which adds nothing to
            // the sum after parsing.
            if (positionModule.isbuy) {
                // consultFlat
                if (positionModule.newPrice == 0) {
                    positionModule.consultFlat = "--";
                } else {
                    isNewPrice = true;
                    // Long profit is (newPrice - average) times total volume times ratio. For
                    // example newPrice 105, average "100", total 3 and ratio 10 give 150.0.
                    positionModule.consultFlat = ((positionModule.newPrice - NumberFormatter.toDouble(positionModule.avgPrice))
                            * positionModule.num_total * positionModule.Ratio) + "";
                }

            } else {
                if (positionModule.newPrice == 0) {
                    positionModule.consultFlat = "--";
                } else {
                    isNewPrice = true;
                    // Short profit reverses the sign: (average - newPrice) times total volume
                    // times ratio, so with the same numbers it is -150.0.
                    positionModule.consultFlat = ((NumberFormatter.toDouble(positionModule.avgPrice) - positionModule.newPrice)
                            * positionModule.num_total * positionModule.Ratio) + "";
                }
            }
            // The per-position string is parsed back to a number so that "--" entries and real
            // values can be summed the same way.
            sumProfit = sumProfit + RequestSigner.parseDouble(positionModule.consultFlat);
        }
        Logger.logDebug("PFTrade:", "sum profit:" + sumProfit);
        if (moneyModule != null) {
            // The total is written only when some position had a price or the sum is nonzero; if
            // every price is zero the server's totalFlat is kept rather than replaced with 0.
            if (sumProfit != 0 || isNewPrice) {
                moneyModule.totalFlat = sumProfit + "";
            }
        }
    }

    /**
     * Only "-1" means sell; null, empty, "1" and any other value are treated as buy.
     */
    private boolean isBuyDirection(String direct) {
        if (TextUtils.isEmpty(direct)) {
            return true;
        } else if ("1".equals(direct)) {
            return true;
        } else if ("-1".equals(direct)) {
            return false;
        }
        return true;
    }

    /**
     * Net assets are total money plus the floating profit clamped at zero, plus both frozen
     * amounts and the used margin. For example total 1000, floating -50, frozen 20 and 0, used
     * margin 300 give 1320.
     */
    private String calculateAssetNet(PFTradeHomeMoneyModule module) {
        double profit = RequestSigner.parseDouble(module.Floating);
        if (profit < 0) {
            profit = 0;
        }
        //资产净值 = 总资产 + 非负浮动盈亏 + 冻结金额 + 已用保证金
        double rst = module.originTotalMoney + profit + module.CongealAmount + module.CongealSaleMoney + RequestSigner.parseDouble(module.usedBailMoney);
        // Formatted to two decimals by RequestSigner.formatDecimal before being stored as a
        // string.
        return RequestSigner.formatDecimal(rst, 2, false);
    }

    /**
     * 计算单位保证金
     * 单位保证金 = 价格 × 合约单位 × 保证金比例
     */
    private double calculateUnitPrice(String price, int ratio, String cautionMoney) {
        // For example price "105.0", ratio 10 and margin rate "0.1" give a unit margin of 105.0; a
        // price or rate that parses to 0 makes it 0, which calculateProfit uses to skip the
        // reversible volume.
        return NumberUtils.parseDouble(price) * ratio * NumberUtils.parseDouble(cautionMoney);
    }

    /**
     * Returns 1, -1 or 0 by the sign of the parsed value, and 0 for null, empty or unparseable
     * text. For example "-0.3" gives -1.
     */
    public int parseSign(String priceSign) {
        if (TextUtils.isEmpty(priceSign)) {
            return 0;
        }
        double price = 0;
        try {
            price = RequestSigner.parseDouble(priceSign);
        } catch (Exception e) {
            return 0;
        }
        if (price > 0) {
            return 1;
        } else if (price < 0) {
            return -1;
        } else {
            return 0;
        }

    }


    /**
     * Sends a take-profit and stop-loss rule for one agreement; the view is put into its warning
     * state before sending and is cleared by the reply handlers.
     */
    public void setRiskRule(final PFTradeCommitModel tradeCommitModel, final LimitSettingView view) {
        if (view == null) return;
        view.showSettingWarning(null);

        final String token = PFTradeData.getInstance(context).getTradeToken();
        RequestParams params = new RequestParams("trade/setRiskRule");
        params.put("tradeToken", token);
        params.put("agreementNo", tradeCommitModel.agreementNo);
        params.put("businessWay", tradeCommitModel.businessWay);

        params.put("profit", tradeCommitModel.profit);
        params.put("loss", tradeCommitModel.loss);
        params.put("volume", tradeCommitModel.volume);
        params.put("isFloat", tradeCommitModel.isFloat);
        params.put("isAlwaysValid", tradeCommitModel.isAlwaysValid);
        // Captured so the result handler can tell the view which validity mode was requested.
        final String isAlwaysValid = tradeCommitModel.isAlwaysValid;
        // floatNum is sent only for a nonzero float value, so a zero value leaves the parameter
        // out.
        if (tradeCommitModel.floatValue != 0) {
            params.put("floatNum", tradeCommitModel.floatValue + "");
        }

        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeLimitSettingModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeLimitSettingModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeLimitSettingModuleInfo result) {
                    }

                    @Override
                    public void onResponse(PFTradeLimitSettingModuleInfo result) {
                        handleRiskRule(result, view, token, isAlwaysValid);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view == null) return;
                        view.hideSettingLoading();
                        view.showSettingError("");
                    }
                });
    }

    /**
     * On 1000 the view gets the result and the validity flag; on 1006 the session is logged out
     * and loading hidden; other codes show the server text. A null result triggers no callback.
     */
    private void handleRiskRule(PFTradeLimitSettingModuleInfo result, LimitSettingView view, String token, String isAlwaysValid) {
        if (view == null) return;
        if (result != null) {
            if (result.status == 1000) {
                view.showSettingResult(result, isAlwaysValid);
            } else if (result.status == 1006) {
                PFTradeData.getInstance(context).logoutWithEvent(token, true);
                view.hideSettingLoading();
            } else {
                view.showSettingError(result.desc);
                view.hideSettingLoading();
            }
        }
    }

    /**
     * Uses the user's access token from UserData instead of the trade token used by the other
     * trade calls, with the rule key sent as ruleId.
     */
    public void undoRiskRule(String ruleKey, final LimitSettingView view) {
        if (view == null) return;
        view.showSettingWarning(null);
        final String accessToken = UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken;
        RequestParams params = new RequestParams("trade/undoRiskRule");
        params.put("accessToken", accessToken);
        params.put("ruleId", ruleKey);
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel result) {
                    }

                    @Override
                    public void onResponse(BaseRespModel result) {
                        handleUndoRiskRule(result, view);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view == null) return;
                        view.hideSettingLoading();
                        AppUtils.showShortToast(context, "");


                    }
                });
    }

    private void handleUndoRiskRule(BaseRespModel result, LimitSettingView view) {
        if (view == null) return;
        // Loading is hidden before any status is checked, so every non-null and null reply alike
        // ends the previous loading state.
        view.hideSettingLoading();
        if (result != null) {
            if (result.status == 1000) {
                view.showSettingLoading();
            } else if (result.status == 1006) {
                // The token for logout is read again at reply time rather than captured when the
                // request was sent.
                PFTradeData.getInstance(context).logoutWithEvent(PFTradeData.getInstance(context.getApplicationContext()).getTradeToken(), true);
            } else if (result.status != 1014) {
                view.showSettingMessage(result.desc);
            }
        }
    }


    /**
     * Revokes one entrusted order by its number; loading starts before sending and ends in both
     * the reply and error paths.
     */
    public void revokeCommission(String entrustNo, final RetryView view) {
        if (view == null) return;
        view.onLoadStart();
        RequestParams params = new RequestParams("trade/commissionRevocation");
        final String token = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", token);
        params.put("entrustNo", entrustNo);
        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeAbortResponseModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeAbortResponseModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeAbortResponseModuleInfo result) {
                    }

                    @Override
                    public void onResponse(PFTradeAbortResponseModuleInfo result) {
                        handleRevokeResult(result, view, token);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view == null) return;
                        view.onLoadEnd();
                        view.showRequestError(new VolleyError(context.getString(R.string.pf_error_sever)));
                    }
                });
    }

    /**
     * On 1000 a success toast is shown and onRetry lets the view reload its list; other codes
     * other than 1006 toast the server text, and 1006 logs out with no message.
     */
    private void handleRevokeResult(PFTradeAbortResponseModuleInfo result, RetryView view, String token) {
        if (view == null) return;
        view.onLoadEnd();
        if (result != null) {
            if (result.status == 1000) {
                AppUtils.showShortToast(context, context.getString(R.string.pf_abort_success));
                view.onRetry();
            } else if (result.status == 1006) {
                PFTradeData.getInstance(context).logoutWithEvent(token, true);
            } else {
                AppUtils.showShortToast(context, result.desc);
            }
        }
    }


    /**
     * 请求撤单信息
     */
    public void queryCommissions(int page, int dayValue, final boolean acTort, final AbortView view) {
        // acTort is passed through unchanged to the loading and error callbacks so the view can
        // keep track of which list is being loaded.
        if (view == null) return;

        view.setAbortLoading(acTort);

        RequestParams params = new RequestParams("trade/commissionQuery");
        params.put("page", page + "");
        // dayValue is sent as the query type string, and page as a string page number.
        params.put("queryType", String.valueOf(dayValue));
        final String token = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", token);
        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params), params, PFTradeHomeAbortModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeHomeAbortModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeHomeAbortModuleInfo result) {
                    }

                    @Override
                    public void onResponse(PFTradeHomeAbortModuleInfo result) {
                        Logger.logVerbose("", result.data + "");
                        handleCommissionQuery(result, view, acTort, token);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.refreshAbort();
                        view.showAbortError(new VolleyError(context.getString(R.string.pf_error_sever)), acTort);

                    }
                });
    }

    /**
     * The view is refreshed before any status check; 1010 and 1037 both end in
     * setAbortButtonEnabled, with false and true respectively.
     */
    private void handleCommissionQuery(PFTradeHomeAbortModuleInfo result, AbortView view, boolean acTort, String token) {
        if (view == null) return;
        view.refreshAbort();
        if (result != null) {
            if (result.status == 1000) {
                view.showAbortInfo(result);
            } else if (result.status == 1006) {
                PFTradeData.getInstance(context).logoutWithEvent(token, true);
            } else if (result.status == 1010) {
                view.setAbortButtonEnabled(false);
            } else if (result.status == 1037) {
                view.setAbortButtonEnabled(true);
            } else {
                view.showAbortError(new VolleyError(result.desc), acTort);
            }
        }
    }

    /**
     * Loads time-chart data for one qid and prepares it before display: each time module gets the
     * qid, an offset type, a start and end time spanning its regions and copied display times, and
     * each region's quotes are filtered and formatted.
     */
    public void loadTimeChart(final TimeChartController controller, String qid, final TimeChartView view) {
        if (view == null) return;
        RequestParams params = new RequestParams("TimeChartV4");//分时
        params.put("", qid);
        params.put("type", "1");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, TimeChartModuleInfo.class, new VolleyRequestManager.RequestCallback<TimeChartModuleInfo>() {
            @Override
            public void onAsyncResponse(TimeChartModuleInfo result) {
                // All processing happens in the async callback; the main-thread onResponse does
                // nothing, and a missing controller drops the reply without notifying the view.
                if (controller == null) return;
                // Anything short of status 1000 with both data levels present makes the view
                // refresh instead of showing the chart.
                if (result != null && result.status == 1000 && result.data != null && result.data.data != null) {
                    SparseArray<Object> array = new SparseArray<>();
                    for (int j = 0; j < result.data.data.size(); j++) {
                        TimeModule module = result.data.data.get(j);
                        module.id = result.data.qid;
                        // The server type is parsed and shifted by 100 before being stored on each
                        // module.
                        module.type = NumberUtils.parseInt(result.data.type) + 100;
                        // Starting from the largest long lets the first region's start always
                        // replace it, so the loop leaves the earliest region start.
                        module.starttime = Long.MAX_VALUE;
                        module.showstime = result.data.showstime;
                        module.showetime = result.data.showetime;
                        if (module.region != null) {
                            for (int m = 0; m < module.region.size(); m++) {
                                TimeRegionModule region = module.region.get(m);
                                if (region.start < module.starttime) {
                                    module.starttime = region.start;
                                }
                                if (region.end > module.endtime) {
                                    module.endtime = region.end;
                                }
                                if (region.quotes != null) {
                                    int size = region.quotes.size();
                                    int k = 0;
                                    // Quotes whose close price parses to 0 or less are collected
                                    // into the sparse array by index, and these are what may be
                                    // removed below.
                                    for (int i = 0; i < size; i++) {
                                        double price = NumberUtils.parseDouble(region.quotes.get(i).c);
                                        if (price <= 0) {
                                            array.put(k++, region.quotes.get(i));
                                        }
                                    }
                                    // Only qids outside QuotesUtils' special list have those
                                    // non-positive points removed; listed qids keep them.
                                    boolean isSpecialList = QuotesUtils.isInSpecialList(result.data.qid);
                                    // 不在特殊列表内的品种，过滤掉价格小于等于0的点
                                    if (!isSpecialList) {
                                        for (int i = 0; i < array.size(); i++) {
                                            region.quotes.remove(array.get(i));
                                        }
                                    }
                                    // The size is read again after the removals so formateData
                                    // runs only on the quotes that remain.
                                    int size1 = region.quotes.size();
                                    for (int i = 0; i < size1; i++) {
                                        region.quotes.get(i).formateData();
                                    }
                                }
                            }
                        }
                    }
                    // The same result object is passed on, now modified in place.
                    view.showTimeChart(result);
                } else {
                    view.refreshTimeChart();
                }
            }

            @Override
            public void onResponse(TimeChartModuleInfo result) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (view != null) {
                    view.refreshTimeChart();
                }
            }
        });
    }


    /**
     * Loads quote detail for one qid; every failure, whether a bad status, missing data, null
     * result or transport error, shows the same message from RequestSigner.getErrorMessage().
     */
    public void loadQuotesDetail(String qid, final QuotesDetailView view) {
        if (view == null) return;

        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("", qid);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback<GetQuotesDetailModuleInfo>() {
                    @Override
                    public void onAsyncResponse(GetQuotesDetailModuleInfo result) {
                        // Like loadTimeChart, this is handled in the async callback and the
                        // main-thread onResponse is left empty.
                        if (result != null) {
                            if (result.status == 1000) {
                                if (result.data != null) {
                                    view.showDetail(result.data);
                                } else {
                                    view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                                }
                            } else {
                                view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                            }
                        } else {
                            view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));

                        }
                    }

                    @Override
                    public void onResponse(GetQuotesDetailModuleInfo result) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));

                    }
                });
    }

    /**
     * Uses the same direction rule as calculateProfit and returns the total including frozen
     * volume, as text.
     */
    public String getPositionVolume(PFTradeHomePositionModule module) {
        if (isBuyDirection(module.direct)) {
            return "" + (module.BuyHoldVolume + module.BuyHoldFreeze);
        } else {
            return "" + (module.SaleHoldVolume + module.SaleHoldFreeze);
        }
    }

    /**
     * Returns the even price of the side chosen by isBuyDirection, so a missing direction yields
     * the buy side's price.
     */
    public String getEvenPrice(PFTradeHomePositionModule module) {
        if (isBuyDirection(module.direct)) {
            return module.BuyEvenPrice;
        } else {
            return module.SaleEvenPrice;
        }
    }


    /**
     * Unlike getPositionVolume, this returns the held volume alone without the frozen part.
     */
    public String getHoldVolume(PFTradeHomePositionModule module) {
        if (isBuyDirection(module.direct)) {
            return module.BuyHoldVolume + "";
        } else {
            return module.SaleHoldVolume + "";
        }
    }
}
