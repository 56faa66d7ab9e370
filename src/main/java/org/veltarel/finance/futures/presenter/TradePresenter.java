/*
 * Drives the futures trade screen: it commits and revokes orders, reloads account money and
 * positions, looks up a contract by code, queries order history and fetches chart-extension data.
 * Each call sends a signed request and uses an anonymous callback that maps reply status codes to
 * view calls. Most calls go to the futures server with sendTimedRequest and read the trade token
 * from the ZDFuturesTradeData singleton; loadDeferAndVol instead sends an encrypted request to the
 * general API URL. The class's own state is latestPrices, a map keyed by qid that other code fills
 * through getLatestPrices. refreshData passes each account reply through calculatePositionProfit,
 * which rewrites positions and account totals in place using those prices before the view sees
 * them.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.models.FuturesTradeCommitModel;
import org.veltarel.finance.futures.models.ZDFuturesEntrustModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesOrderSuccessModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesTradeAbortResponseModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesTradeCommitModel;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeMineModule;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomePositionModule;
import org.veltarel.finance.futures.models.ZDFuturesTradeVarietyModuleInfo;
import org.veltarel.finance.futures.view.EntrustQueryView;
import org.veltarel.finance.futures.view.FuturesCommonView;
import org.veltarel.finance.futures.view.TradeView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 期货交易Presenter
 */
public class TradePresenter extends FuturesCommonPresenter<TradeView> {
    /**
     * Latest price per contract qid. This class only reads it, using it to override each
     * position's newPrice before profit is computed. A missing or zero entry keeps the server's
     * price.
     */
    private ArrayMap<String, Double> latestPrices = new ArrayMap<String, Double>();

    public TradePresenter(Context context) {
        super(context);
    }

    /**
     * Returns the live map rather than a copy, so entries the caller puts in are what the next
     * refreshData uses.
     */
    public ArrayMap<String, Double> getLatestPrices() {
        return latestPrices;
    }

    @Override
    public <T extends FuturesTradeCommitModel> void commitTrade(T info, final StatusView view) {
        // Returns without a request when no status view is given. The cast below throws
        // ClassCastException for any other FuturesTradeCommitModel subtype.
        if (view == null) {
            return;
        }
        ZDFuturesTradeCommitModel tradeCommitModuleInfo = (ZDFuturesTradeCommitModel) info;

        view.showLoading();

        final String tradeToken = ZDFuturesTradeData.getInstance(context).getTradeToken3();

        final RequestParams params = new RequestParams("future/futuresEntrustSure");
        params.put("tradeToken", tradeToken);
        params.put("futuCode", tradeCommitModuleInfo.futuCode);
        params.put("entrustBs", tradeCommitModuleInfo.entrustBs);
        params.put("futuresDirection", tradeCommitModuleInfo.futuresDirection);
        params.put("entrustAmount", tradeCommitModuleInfo.entrustAmount);
        params.put("futuEntrustPrice", tradeCommitModuleInfo.futuEntrustPrice);
        // realEnableAmount and usableVolume are filled only when futuresDirection is exactly "1".
        // For any other direction, including null, both go out as empty strings.
        params.put("realEnableAmount", TextUtils.equals(tradeCommitModuleInfo.futuresDirection, "1") ? tradeCommitModuleInfo.realEnableAmount : "");
        params.put("usableVolume", TextUtils.equals(tradeCommitModuleInfo.futuresDirection, "1") ? tradeCommitModuleInfo.usableVolume : "");

        VolleyRequestManager.getInstance().sendTimedRequest(
                1,
                ZdqhServerConfig.futuresServerUrl,
                RequestSigner.sign(context, params),
                params,
                ZDFuturesOrderSuccessModuleInfo.class,
                new FuturesCallback(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFuturesOrderSuccessModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSuccess((ZDFuturesOrderSuccessModuleInfo) response);
                    }

                    // Success and failure share handleOrderResult, so the outcome depends on the
                    // reply's status, not on which callback fired.
                    public void handleSuccess(ZDFuturesOrderSuccessModuleInfo response) {
                        if (view != null) {
                            handleOrderResult(response, view, tradeToken);
                        }
                    }

                    public void handleFailure(VolleyError error, ZDFuturesOrderSuccessModuleInfo response) {
                        if (view != null) {
                            handleOrderResult(response, view, tradeToken);
                        }
                    }
                });
    }

    /**
     * Maps the order reply to the status view. 1000 clears it with showEmptyStatus, and 1006 shows
     * a fixed not-logged-in message with flag true. 1014 shows desc with flag false, and any other
     * status shows desc with flag true. A missing reply shows the generic server-error string with
     * flag true.
     */
    private void handleOrderResult(ZDFuturesOrderSuccessModuleInfo response, StatusView view, String tradeToken) {
        if (view == null) {
            return;
        }
        if (response != null) {
            if (response.status == 1000) {
                view.showEmptyStatus();
            } else if (response.status == 1006) {
                view.showStatus("委托失败，交易账号尚未登录", true);
            } else if (response.status == 1014) {
                view.showStatus(response.desc, false);
            } else {
                view.showStatus(response.desc, true);
            }
        } else {
            view.showStatus(context.getString(R.string.pf_error_sever), true);
        }
    }

    @Override
    public void loadDeferAndVol(String qid, final DeferAndVolView view) {
        if (view == null) {
            return;
        }
        // Unlike the futures calls, this goes to ServerUrls.baseApiUrl through
        // sendEncryptedRequest and carries only the qid, with no trade token.
        final RequestParams params = new RequestParams("TimeChartExtention");
        params.put("qid", qid);

        VolleyRequestManager.getInstance().sendEncryptedRequest(
                1,
                ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params),
                params,
                PFTradeDeferAndVolModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((PFTradeDeferAndVolModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        PFTradeDeferAndVolModuleInfo deferAndVolModuleInfo = (PFTradeDeferAndVolModuleInfo) response;
                        handleDeferAndVolResponse(deferAndVolModuleInfo);
                    }

                    public void handleAsyncResponse(PFTradeDeferAndVolModuleInfo response) {
                    }

                    // Success needs both status 1000 and non-null data. Any other status, null
                    // data or a missing reply reports failure with a null error, whereas
                    // onErrorResponse passes the VolleyError.
                    public void handleDeferAndVolResponse(PFTradeDeferAndVolModuleInfo response) {
                        if (view == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.status == 1000 && response.data != null) {
                                view.onDeferAndVolSuccess(response);
                            } else {
                                view.onDeferAndVolFailed(null);
                            }
                        } else {
                            view.onDeferAndVolFailed(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view == null) {
                            return;
                        }
                        view.onDeferAndVolFailed(error);
                    }
                });
    }

    @Override
    public void refreshData(final boolean isRefresh) {
        // The view is taken once here and captured by the callbacks, which do not fetch it again,
        // so replies go to this instance even if another view attaches meanwhile.
        final FuturesCommonView view = getView();
        if (view == null) {
            return;
        }
        final RequestParams params = new RequestParams("user/queryUserMoneyAndPosition");
        final String mTradeToken = ZDFuturesTradeData.getInstance(context).getTradeToken3();
        params.put("tradeToken", mTradeToken);

        VolleyRequestManager.getInstance().sendTimedRequest(
                1,
                ZdqhServerConfig.futuresServerUrl,
                RequestSigner.sign(context, params),
                params,
                ZDFuturesTradeHomeMineModuleInfo.class,
                new FuturesCallback(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFuturesTradeHomeMineModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSuccess((ZDFuturesTradeHomeMineModuleInfo) response);
                    }

                    // calculatePositionProfit has to run first: it fills newPrice, num,
                    // consultFlat, totalFlat, riskLevel and balanceDiff on the reply, which
                    // showData then displays. showData is called even for a null reply or null
                    // data.
                    public void handleSuccess(ZDFuturesTradeHomeMineModuleInfo response) {
                        if (view != null) {
                            calculatePositionProfit(response);
                            if (response != null && response.data != null) {
                                view.showMessage(response.data.totalMoney);
                            }
                            view.showData(response, isRefresh);
                        }
                    }

                    // 1010 only stops the refresh indicator and 801 sets it to refreshing; neither
                    // shows an error. Any other status goes to showError with that status, and a
                    // missing body uses status 0.
                    public void handleFailure(VolleyError error, ZDFuturesTradeHomeMineModuleInfo response) {
                        if (view == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.status == 1010) {
                                view.setRefreshing(false);
                            } else if (response.status == 801) {
                                view.setRefreshing(true);
                            } else {
                                view.showError(error, isRefresh, response.status);
                            }
                        } else {
                            view.showError(error, isRefresh, 0);
                        }
                    }
                });
    }

    @Override
    public void requestAccountInfo(final String code) {
        // Sends no trade token, and the callback is built with the application context rather than
        // the presenter's context.
        final RequestParams params = new RequestParams("future/queryContractByCode");
        params.put("code", code);
        params.put("code", code);

        VolleyRequestManager.getInstance().sendTimedRequest(
                1,
                ZdqhServerConfig.futuresServerUrl,
                RequestSigner.sign(context, params),
                params,
                ZDFuturesTradeVarietyModuleInfo.class,
                new FuturesCallback(context.getApplicationContext()) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFuturesTradeVarietyModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSuccess((ZDFuturesTradeVarietyModuleInfo) response);
                    }

                    // Unlike refreshData, the view is fetched when the reply arrives. Non-null
                    // data goes to showVarieties; otherwise a server-error VolleyError is shown
                    // with refresh false and status 0.
                    public void handleSuccess(ZDFuturesTradeVarietyModuleInfo response) {
                        final FuturesCommonView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (response.data != null) {
                            view.showVarieties(response.data);
                        } else {
                            view.showError(new VolleyError(context.getString(R.string.pf_error_sever)), false, 0);
                        }
                    }

                    // Every failure is reported the same way, whatever the reply status.
                    public void handleFailure(VolleyError error, ZDFuturesTradeVarietyModuleInfo response) {
                        final FuturesCommonView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.showError(error, false, 0);
                    }
                });
    }

    /**
     * 持仓列表 盈亏计算
     *
     * @param module 账户资产接口类
     */
    private void calculatePositionProfit(ZDFuturesTradeHomeMineModuleInfo module) {
        // Without data or a position array nothing is computed, and riskLevel, balanceDiff,
        // assetNet and totalFlat keep their server values.
        if (module == null || module.data == null) {
            return;
        }
        ArrayList<ZDFuturesTradeHomePositionModule> positionLists = module.data.positions.array;
        if (positionLists == null) {
            return;
        }
        ZDFuturesTradeHomePositionModule position;
        final int positionCount = positionLists.size();
        // Stays true only while every position processed so far lacked a usable price. With an
        // empty list it stays true.
        boolean cannotCalculate = true;
        Double latestPrice;
        double totalConsultFlat = 0D;       //!持仓合约总浮动盈亏
        double totalStaringFloating = 0d; //!持仓合约总浮动盈亏

        // For each position: pick the side, override the price, take side-specific volumes and
        // average price, then compute both profit figures and add them to the totals.
        for (int i = 0; i < positionCount; i++) {

            position = positionLists.get(i);

            // The result of isValidFlag on direct chooses the Buy* fields and the price-minus-cost
            // formulas when true, and the Sale* fields with reversed formulas otherwise.
            position.isbuy = isValidFlag(position.direct);
            if (latestPrices != null) {
                latestPrice = latestPrices.get(position.qid);
                // A null or zero latest price leaves the server-sent newPrice in place; toString
                // gives a form such as "3520.0".
                if (latestPrice != null && latestPrice != 0) {
                    position.newPrice = latestPrice.toString();
                }
            }
            if (position.isbuy) {
                // num is the hold volume alone. num_total adds the freeze volume, and only
                // num_total enters the profit formulas below.
                position.num = position.getIntBuyHoldVolume();
                position.num_total = position.getIntBuyHoldVolume() + position.getIntBuyHoldFreeze();
                position.avgPrice = position.BuyEvenPrice;
            } else {
                position.num = position.getIntSaleHoldVolume();
                position.num_total = position.getIntSaleHoldVolume() + position.getIntSaleHoldFreeze();
                position.avgPrice = position.SaleEvenPrice;
            }

            position.digits = AppUtils.getDecimalPlaces(RequestSigner.formatUnit(position.minUnit));
            if (position.isbuy) {
                // A zero current price makes profit uncomputable: consultFlat becomes the
                // placeholder "--" and staringFloating 0.
                if (position.getDoubleNewPrice() == 0) {
                    position.consultFlat = "--";
                    position.staringFloating = 0D;
                } else {
                    cannotCalculate = false;
                    double kucunshuliang_sum = position.num_total;

                    // consultFlat = (newPrice - avgPrice) * num_total * amountPerHand, with
                    // avgPrice from BuyEvenPrice; staringFloating uses averageHoldPrice instead.
                    // Example: newPrice 3520, avgPrice 3500, num_total 3 and amountPerHand 10 give
                    // 20 * 3 * 10 = 600, stored as "600.0".
                    double kucunloss = (position.getDoubleNewPrice() - NumberFormatter.parseDouble(position.avgPrice))
                            * kucunshuliang_sum;
                    position.consultFlat = kucunloss * position.getDoubleAmountPerHand() + "";


                    position.staringFloating = kucunshuliang_sum
                            * (position.getDoubleNewPrice() - NumberFormatter
                            .parseDouble(position.averageHoldPrice)) * position.getDoubleAmountPerHand();
                }
            } else {

                if (position.getDoubleNewPrice() == 0) {
                    position.consultFlat = "--";
                    position.staringFloating = 0D;
                } else {
                    cannotCalculate = false;

                    double kucunshuliang_sum = position.num_total;

                    // The short side reverses the difference to avgPrice - newPrice, so the same
                    // numbers as the buy example give -600.0.
                    double kucunloss = (NumberFormatter.parseDouble(position.avgPrice)
                            - position.getDoubleNewPrice()) * kucunshuliang_sum;
                    position.consultFlat = kucunloss * position.getDoubleAmountPerHand() + "";

                    //浮动盈亏(浮动止损)
                    position.staringFloating = kucunshuliang_sum
                            * (NumberFormatter.parseDouble(position.averageHoldPrice) - position
                            .getDoubleNewPrice()) * position.getDoubleAmountPerHand();
                }
            }

            // consultFlat is parsed back for the total, including the "--" placeholder of unpriced
            // positions.
            totalConsultFlat += RequestSigner.toDouble(position.consultFlat);
            totalStaringFloating += position.staringFloating;
        }
        Logger.logDebug("ZDPresenter::", "盯式总盈亏:\t" + totalStaringFloating);
        ZDFuturesTradeHomeMineModule data = module.data;
        if (data != null) {
            // A riskScale of 1.0 or more gives riskLevel 2, and below that gives 1. An empty
            // position list then overrides it with -1.
            if (RequestSigner.toDouble(data.riskScale) >= 1.0) {
                data.riskLevel = 2;
            } else {
                data.riskLevel = 1;
            }

            if (positionLists == null || positionLists.size() == 0) {
                //没有持仓
                data.riskLevel = -1;
            }

            // balanceDiff = equityBalance - (calculateTotalBalance + holdIncome), with the sum
            // passed through formatBalance and parsed back. Example: a total of 10000, holdIncome
            // 250 and equityBalance 10300 give 50.
            data.balanceDiff = NumberFormatter.parseDouble(data.equityBalance) - NumberFormatter.parseDouble(formatBalance(data, NumberFormatter.parseDouble(data.holdIncome)));

            Logger.logDebug("balanceDiff::--http--", data.balanceDiff, "equityBalance:\t" + data.equityBalance);

            data.assetNet = data.equityBalance;
        }
        if (data != null) {
            // totalFlat is overwritten only when the summed profit is non-zero or at least one
            // position had a price. If no position could be priced and the sum is 0, the server's
            // totalFlat remains.
            if (totalConsultFlat != 0D || cannotCalculate == false) {
                module.data.totalFlat = totalConsultFlat + "";
            }
        }

    }

    /**
     * Adds the given amount to calculateTotalBalance and hands the result, with 2 and false, to
     * RequestSigner.format.
     */
    public String formatBalance(ZDFuturesTradeHomeMineModule data, double kucunloss) {
        double balance = calculateTotalBalance(data) + kucunloss;
        return RequestSigner.format(balance, 2, false);
    }

    /**
     * 当前账户总资金
     *
     * @return 总资金
     */
    private double calculateTotalBalance(ZDFuturesTradeHomeMineModule data) {
        // Current balance, beginning hold margin, drop income, both impawn balances and incoming
        // premium are added; entrust fare and outgoing premium are subtracted. Each is parsed with
        // NumberFormatter.parseDouble. Example: 10000 + 2000 + 0 - 5 + 0 + 0 + 30 - 25 = 12000.
        return NumberFormatter.parseDouble(data.currentBalance) + NumberFormatter.parseDouble(data.beginHoldMargin) + NumberFormatter.parseDouble(data.dropIncome)
                - NumberFormatter.parseDouble(data.entrustFare) + NumberFormatter.parseDouble(data.futuImpawnBalance) + NumberFormatter.parseDouble(data.inImpawnBalance) + NumberFormatter.parseDouble(data.inPremium)
                - NumberFormatter.parseDouble(data.outPremium);
    }

    /**
     * Returns the sign of a numeric string as 1, -1 or 0. Empty or null input, or any exception
     * while parsing, gives 0; "-3.5" gives -1 and "0.00" gives 0.
     */
    public int signOf(String data) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        double dhBs;
        try {
            dhBs = RequestSigner.toDouble(data);
        } catch (Exception e) {

            return 0;
        }
        if (dhBs > 0) {
            return 1;
        } else if (dhBs < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 委托撤销
     *
     * @param entrustNo 委托序号
     * @param view      回调view
     */
    public void revokeEntrust(final String entrustNo, final RetryView view) {
        // No request is sent without a view. onLoadStart here is matched by onLoadEnd in both
        // callbacks.
        if (view == null) {
            return;
        }
        view.onLoadStart();
        final RequestParams params = new RequestParams("future/futuresEntrustRevoke");
        params.put("tradeToken", ZDFuturesTradeData.getInstance(context).getTradeToken3());
        params.put("entrustNo", entrustNo);

        VolleyRequestManager.getInstance().sendTimedRequest(
                1,
                ZdqhServerConfig.futuresServerUrl,
                RequestSigner.sign(context, params),
                params,
                ZDFuturesTradeAbortResponseModuleInfo.class,
                new FuturesCallback(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFuturesTradeAbortResponseModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSuccess((ZDFuturesTradeAbortResponseModuleInfo) response);
                    }

                    // On success a toast is shown and onRetry is called on the view; the reply's
                    // contents are not read.
                    public void handleSuccess(ZDFuturesTradeAbortResponseModuleInfo response) {
                        if (view != null) {
                            view.onLoadEnd();
                            org.ellalix.utils.AppUtils.showToast(context, context.getString(R.string.pf_abort_success));
                            view.onRetry();
                        }
                    }

                    // Any failure, whatever its status, ends loading and passes only the
                    // VolleyError to the view.
                    public void handleFailure(VolleyError error, ZDFuturesTradeAbortResponseModuleInfo response) {
                        if (view != null) {
                            view.onLoadEnd();
                            view.showRequestError(error);
                        }
                    }
                });
    }


    /**
     * Order-history query fixed to queryType 0 with positionStr set to code, so no date range is
     * sent. Unlike EntrustHistoryPresenter it keeps no model: each reply goes to the view
     * unchanged.
     */
    public void queryEntrustHistory(final String code, final boolean refresh, final EntrustQueryView callback) {
        if (callback == null) {
            return;
        }
        callback.setRefreshing(refresh);
        final String mTradeToken = ZDFuturesTradeData.getInstance(context).getTradeToken3();

        final RequestParams params = new RequestParams("future/queryFuturesHistoryEntrust");
        params.put("queryType", "0");
        params.put("tradeToken", mTradeToken);
        params.put("positionStr", code);
        params.put("sortDirection", "1");
        VolleyRequestManager.getInstance().sendTimedRequest(
                1,
                ZdqhServerConfig.futuresServerUrl,
                RequestSigner.sign(context, params),
                params,
                ZDFuturesEntrustModuleInfo.class,
                new FuturesCallback(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFuturesEntrustModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSuccess((ZDFuturesEntrustModuleInfo) response);
                    }

                    public void handleSuccess(ZDFuturesEntrustModuleInfo response) {
                        if (callback == null) {
                            return;
                        }
                        callback.hideLoading();
                        callback.showEntrust(response);
                    }

                    public void handleFailure(VolleyError error, ZDFuturesEntrustModuleInfo response) {
                        if (callback == null) {
                            return;
                        }
                        callback.hideLoading();
                        // 1010 calls setEmpty(false) and 801 calls setEmpty(true). Other statuses,
                        // and a missing body, go to showError with the caller's refresh flag.
                        if (response != null) {
                            if (response.status == 1010) {
                                callback.setEmpty(false);
                            } else if (response.status == 801) {
                                callback.setEmpty(true);
                            } else {
                                callback.showError(error, refresh);
                            }
                        } else {
                            callback.showError(error, refresh);
                        }
                    }
                });
    }
}
