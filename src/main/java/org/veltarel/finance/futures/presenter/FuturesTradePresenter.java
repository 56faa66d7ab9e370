/*
 * Drives the futures trading screen: it places and revokes orders, loads account, position, order
 * and contract data from the /ctp endpoints, and derives floating profit, asset net value and a
 * risk level on the client. Every request carries the trade token from XJYFuturesTradeData and
 * goes through TcpRequestManager with an anonymous FuturesResponseHandler. refreshData chains two
 * calls: the account reply is stored in accountInfo, then queryPositions merges the position list
 * into it. queryPositions then runs updatePositionFlats with the quotes in latestPrices and pushes
 * the combined model to the view. Order results, revocations and order lists go to callback
 * objects passed per call rather than to the attached view.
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
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.fragments.XJYFuturesDiurnalKnotFragment;
import org.veltarel.finance.futures.models.FuturesTradeCommitModel;
import org.veltarel.finance.futures.models.XJYFuturesEntrustModuleInfo;
import org.veltarel.finance.futures.models.XJYFuturesOrderSuccessModuleInfo;
import org.veltarel.finance.futures.models.XJYFuturesTradeCommitModel;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomeMineModule;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomePositionModule;
import org.veltarel.finance.futures.models.XJYFuturesTradePosition;
import org.veltarel.finance.futures.models.ZDFuturesTradeVarietyModuleInfo;
import org.veltarel.finance.futures.view.FuturesCommonView;
import org.veltarel.finance.futures.view.FuturesEntrustView;
import org.veltarel.finance.futures.view.FuturesTradeView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

public class FuturesTradePresenter extends FuturesCommonPresenter<FuturesTradeView> {

    /**
     * Account model from the latest refreshData reply. queryPositions attaches the position list
     * to it and updatePositionFlats writes derived totals into its data, so it is state shared
     * between the two requests.
     */
    private XJYFuturesTradeHomeMineModuleInfo accountInfo;
    /**
     * Latest quote per contract, keyed by the qid held on each position. No method in this class
     * adds entries; callers fill it through getLatestPrices, and updatePositionFlats reads it.
     */
    private ArrayMap<String, Double> latestPrices = new ArrayMap<>();

    public FuturesTradePresenter(Context context) {
        super(context);
    }

    /**
     * Returns the field itself, so prices a caller puts into it are seen by the next
     * updatePositionFlats run.
     */
    public ArrayMap<String, Double> getLatestPrices() {
        return latestPrices;
    }

    /**
     * 提交委托
     *
     * @param statusView 交易状态处理回调
     */
    @Override
    public <T extends FuturesTradeCommitModel> void commitTrade(T trData, final StatusView statusView) {
        // Without a status callback there is nowhere to report the result, so no request is sent.
        if (statusView == null) return;

        // trData must be an XJYFuturesTradeCommitModel; any other FuturesTradeCommitModel subtype
        // fails this cast.
        final XJYFuturesTradeCommitModel model = (XJYFuturesTradeCommitModel) trData;

        statusView.showLoading();

        final String tradeToken = XJYFuturesTradeData.getInstance(context).getTradeToken2();

        // Order fields come from the model: futuCode is sent as instrumentId and futuEntrustPrice
        // as price, while entrustBs, futuresDirection and entrustAmount keep their own names.
        RequestParams orderParams = new RequestParams("/ctp/insert");
        orderParams.put("tradeToken", tradeToken);

        orderParams.put("instrumentId", model.futuCode);
        orderParams.put("entrustBs", model.entrustBs);
        orderParams.put("futuresDirection", model.futuresDirection);
        orderParams.put("entrustAmount", model.entrustAmount);
        orderParams.put("price", model.futuEntrustPrice);
        // realEnableAmount and usableVolume are sent only when futuresDirection is "1"; for any
        // other direction both keys go out as empty strings.
        orderParams.put("realEnableAmount", TextUtils.equals(model.futuresDirection, "1") ? model.realEnableAmount : "");
        orderParams.put("usableVolume", TextUtils.equals(model.futuresDirection, "1") ? model.usableVolume : "");

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), orderParams, XJYFuturesOrderSuccessModuleInfo.class, new FuturesResponseHandler(context) {

            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesOrderSuccessModuleInfo) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((XJYFuturesOrderSuccessModuleInfo) object);
            }

            // Success and failure both end in handleOrderResult, which decides the outcome from
            // the reply's status rather than from which callback fired.
            public void handleSuccess(XJYFuturesOrderSuccessModuleInfo object) {
                if (statusView != null) {
                    handleOrderResult(object, statusView, tradeToken);
                }
            }

            public void handleFailure(VolleyError error, XJYFuturesOrderSuccessModuleInfo object) {
                if (statusView != null) {
                    handleOrderResult(object, statusView, tradeToken);
                }
            }
        });

    }

    /**
     * 处理委托结果
     *
     * @param entity
     * @param token
     */
    private void handleOrderResult(XJYFuturesOrderSuccessModuleInfo entity, StatusView statusView, String token) {
        if (statusView == null) return;

        // Status 1000 shows the empty status, and 1006 shows a fixed not-logged-in message. 6661
        // hides loading and opens XJYFuturesDiurnalKnotFragment. 1014 shows desc with the flag
        // false, and any other status shows desc with the flag true. A missing reply shows the
        // server-error string.
        if (entity != null) {
            if (entity.status == 1000) {
                statusView.showEmptyStatus();
            } else if (entity.status == 1006) {
                statusView.showStatus("委托失败，交易账号尚未登录", true);
            } else if (entity.status == 6661) {
                statusView.hideLoading();
                XJYFuturesDiurnalKnotFragment.start(context);
            } else if (entity.status == 1014) {
                statusView.showStatus(entity.desc, false);
            } else
                statusView.showStatus(entity.desc, true);
        } else {
            statusView.showStatus(context.getString(R.string.pf_error_sever), true);
        }
    }


    /**
     * 刷新数据,余额+持仓概况+持仓列表
     *
     * @param showloadingLayout
     */
    @Override
    public void refreshData(final boolean showloadingLayout) {

        // The view is captured once here and the success handler uses this captured reference,
        // while the failure handler looks it up again.
        final FuturesCommonView view = getView();
        if (view == null) return;

        RequestParams accoutParams = new RequestParams("/ctp/queryUserAccount");
        accoutParams.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), true, accoutParams, XJYFuturesTradeHomeMineModuleInfo.class, new FuturesResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesTradeHomeMineModuleInfo) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((XJYFuturesTradeHomeMineModuleInfo) object);
            }

            public void handleSuccess(XJYFuturesTradeHomeMineModuleInfo entity) {
                if (view == null) return;

                // The reply is stored before queryPositions runs, because the position handler
                // reads accountInfo and merges into it.
                FuturesTradePresenter.this.accountInfo = entity;
                // An isSure of "1" on the account data makes the view show its loading state
                // before positions are requested.
                if (accountInfo.data != null && TextUtils.equals(accountInfo.data.isSure, "1")) {
                    view.showLoading();
                }

                //请求持仓
                queryPositions(showloadingLayout);
            }

            public void handleFailure(VolleyError error, XJYFuturesTradeHomeMineModuleInfo entity) {
                FuturesCommonView view = getView();
                if (view == null) return;

                // Status 1010 stops the refresh indicator and 801 sets it refreshing. Other
                // statuses go to showError with that status, and a missing body uses status 0.
                if (entity != null) {
                    if (entity.status == 1010) {
                        view.setRefreshing(false);
                    } else if (entity.status == 801) {
                        view.setRefreshing(true);
                    } else {
                        view.showError(error, showloadingLayout, entity.status);
                    }
                } else
                    view.showError(error, showloadingLayout, 0);
            }
        });

    }

    /**
     * 请求持仓
     */
    public void queryPositions(final boolean showloadingLayout) {

        // Sends only the trade token; the reply is tied to the account by merging it into
        // accountInfo, not by any key in the request.
        RequestParams queryPositionsParams = new RequestParams("/ctp/queryPosition");
        queryPositionsParams.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), true, queryPositionsParams, XJYFuturesTradePosition.class, new FuturesResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesTradePosition) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((XJYFuturesTradePosition) object);
            }

            // Merges the position reply into the stored account model and recomputes the derived
            // figures. It then shows totalMoney as a message and the whole model through showData.
            public void handleSuccess(XJYFuturesTradePosition entity) {
                FuturesCommonView view = getView();
                XJYFuturesTradePosition positionModule = entity;

                // The position list replaces accountInfo.data.positions only when both sides have
                // data. Otherwise the previous positions stay and are recomputed against the
                // latest prices.
                if (positionModule.data != null && accountInfo.data != null) {
                    accountInfo.data.positions = positionModule;
                }

                // 更新持仓概览
                updatePositionFlats(accountInfo);

                if (view != null) {
                    if (accountInfo != null && accountInfo.data != null) {
                        view.showMessage(accountInfo.data.totalMoney);
                    }
                    view.showData(FuturesTradePresenter.this.accountInfo, showloadingLayout);  //更新界面
                }
            }

            // On failure the view still gets showData with the account model as it stands, so the
            // figures from refreshData are shown even without fresh positions.
            public void handleFailure(VolleyError error, XJYFuturesTradePosition entity) {
                FuturesCommonView view = getView();
                if (view == null) return;
                view.showData(FuturesTradePresenter.this.accountInfo, showloadingLayout);  //更新界面
            }
        });

    }

    /**
     * 获取更新的资产净值
     */
    public void queryAssetNet() {
        // Requests the account again only to refresh the asset net value, and does nothing when no
        // view is attached.
        if (getView() == null) return;

        RequestParams queryPositionsParams = new RequestParams("/ctp/queryUserAccount");
        queryPositionsParams.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), true, queryPositionsParams, XJYFuturesTradeHomeMineModuleInfo.class, new FuturesResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesTradeHomeMineModuleInfo) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((XJYFuturesTradeHomeMineModuleInfo) object);
            }

            public void handleSuccess(XJYFuturesTradeHomeMineModuleInfo entity) {
                if (getView() == null) return;

                XJYFuturesTradeHomeMineModuleInfo entityInfo = entity;

                if (entityInfo.data != null) {
                    XJYFuturesTradeHomeMineModule data = entityInfo.data;

                    // assetNet is recomputed locally from the balance fields, replacing the value
                    // in the reply before showTradeHomeMine.
                    data.assetNet = formatAssetNet(data);

                    Logger.logWarning("XJYFuturesTrade : positionProfit:" + data.positionProfit);

                    getView().showTradeHomeMine(data);
                }
            }

            // A failed refresh leaves the view as it was; nothing is shown.
            public void handleFailure(VolleyError error, XJYFuturesTradeHomeMineModuleInfo entity) {
            }

        });
    }

    /**
     * 获取交易品种信息
     *
     * @param qid
     */
    @Override
    public void requestAccountInfo(String qid) {

        // qid is sent as the contract code; on success the contract data goes to showVarieties.
        RequestParams accoutParams = new RequestParams("/ctp/queryContractByCode");
        accoutParams.put("code", qid);
        accoutParams.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), true, accoutParams, ZDFuturesTradeVarietyModuleInfo.class, new FuturesResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (ZDFuturesTradeVarietyModuleInfo) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((ZDFuturesTradeVarietyModuleInfo) object);
            }

            public void handleSuccess(ZDFuturesTradeVarietyModuleInfo entity) {
                FuturesCommonView view = getView();
                if (view == null) return;

                // A reply with no data is reported as an error: the server-error string is wrapped
                // in a new VolleyError and passed with status 0.
                if (entity.data != null) {
                    view.showVarieties(entity.data);
                } else {
                    view.showError(new VolleyError(context.getString(R.string.pf_error_sever)), false, 0);
                }
            }

            public void handleFailure(VolleyError error, ZDFuturesTradeVarietyModuleInfo entity) {
                FuturesCommonView view = getView();
                if (view == null) return;
                view.showError(error, false, 0);
            }
        });
    }


    /**
     * 更新持仓均价和浮动盈亏
     *
     * @param result
     */
    private void updatePositionFlats(XJYFuturesTradeHomeMineModuleInfo result) {
        // Works on the positions attached by queryPositions. It returns early when there is no
        // account data or no position list, leaving every derived field unchanged.
        if (result == null || result.data == null) return;
        ArrayList<XJYFuturesTradeHomePositionModule> positions = result.data.positions.data;
        if (positions == null) {
            return;
        }

        // These two track whether any position got a computable profit and the running total;
        // together they decide whether totalFlat is written at the end.
        boolean preFlatNeedZero = true;// 到上一个为止是否都是0
        double preFlatSum = 0;// 到上一个为止的和

        int len = positions.size();
        for (int i = 0; i < len; i++) {
            XJYFuturesTradeHomePositionModule pos = positions.get(i);
            // 买入
            pos.isbuy = isValidFlag(pos.direct);


            // A cached quote overrides the position's newPrice only when it is present and
            // non-zero, so a zero quote never replaces a server price.
            if (latestPrices != null) {
                Double newPrice = latestPrices.get(pos.qid);
                if (newPrice != null && newPrice != 0)
                    pos.newPrice = newPrice.toString();
            }

            // Buy positions use the buy-side volume, frozen volume and average price, and others
            // use the sale side. num_total adds frozen to held volume, e.g. 2 held plus 1 frozen
            // gives 3.
            if (pos.isbuy) {
                pos.num = pos.getIntBuyHoldVolume();
                pos.num_total = pos.getIntBuyHoldVolume() + pos.getIntBuyHoldFreeze();

                // 平均价格
                pos.avgPrice = pos.buyEvenPrice;

            } else {
                pos.num = pos.getIntSaleHoldVolume();
                pos.num_total = pos.getIntSaleHoldVolume() + pos.getIntSaleHoldFreeze();

                // 平均价格

                pos.avgPrice = pos.saleEvenPrice;
            }

            // digits is derived from minUnit only when minUnit is non-empty; otherwise the
            // position keeps its previous value.
            if (!TextUtils.isEmpty(pos.minUnit))
                pos.digits = AppUtils.getDecimalPlaces(RequestSigner.normalizeUnit(pos.minUnit));

            // Floating profit is (latest − average) × total volume × amount per hand for buys, and
            // the reverse difference for sells. E.g. a buy with average 3480, latest 3500, 3 lots
            // and 10 per hand gives 20 × 3 × 10 = 600; the same numbers on a sell give −600. A
            // zero latest price gives "--" instead.
            if (pos.isbuy) {
                if (pos.getDoubleNewPrice() == 0) {
                    pos.consultFlat = "--";
                } else {
                    preFlatNeedZero = false;
                    pos.consultFlat = ((pos.getDoubleNewPrice() -
                            NumberFormatter.parseDouble(pos.avgPrice)) * pos.num_total
                            * pos.getDoubleAmountPerHand()) + "";
                }
            }
            // 卖出
            else {
                if (pos.getDoubleNewPrice() == 0) {
                    pos.consultFlat = "--";
                } else {
                    preFlatNeedZero = false;
                    pos.consultFlat = ((NumberFormatter.parseDouble(pos.avgPrice) - pos
                            .getDoubleNewPrice()) * pos.num_total
                            * pos.getDoubleAmountPerHand()) + "";
                }
            }

            // Each position's profit string is parsed back to a number with
            // RequestSigner.parseAmount and added to the running total.
            double consultFlatDouble = RequestSigner.parseAmount(pos.consultFlat);
            preFlatSum = preFlatSum + consultFlatDouble;

        }

        //计算资产净值
        XJYFuturesTradeHomeMineModule homeMineModule = result.data;
        if (homeMineModule != null) {
            Logger.logDebug("balanceDiff::--http--", homeMineModule.balanceDiff, "equityBalance:\t" + homeMineModule.commission);
            // The asset net value is recomputed from the balance fields. riskLevel is then −1 when
            // there are no positions, or the margin-ratio level from calculateRiskLevel otherwise.
            homeMineModule.assetNet = formatAssetNet(homeMineModule);

            if (positions.size() == 0)
                homeMineModule.riskLevel = -1;
            else
                homeMineModule.riskLevel = calculateRiskLevel(homeMineModule.currMargin, homeMineModule.assetNet);
        }


        // 有非零合计或至少一个持仓算出了浮动盈亏时才写入总浮动盈亏
        if (homeMineModule != null && (preFlatSum != 0 || !preFlatNeedZero)) {
            // When no position had a latest price and the sum is 0, totalFlat keeps its previous
            // value.
            homeMineModule.totalFlat = preFlatSum + "";
        }

    }

    /**
     * Passes the result of calculateAssetNet to RequestSigner.formatAmount with 2 and false. Both
     * queryAssetNet and updatePositionFlats store the returned string in assetNet.
     */
    public String formatAssetNet(XJYFuturesTradeHomeMineModule model) {
        return RequestSigner.formatAmount(calculateAssetNet(model), 2, false);
    }

    //资产净值=上期结存-提现+入金+平仓盈亏+持仓盈亏-手续费(保证金忽略)
    private double calculateAssetNet(XJYFuturesTradeHomeMineModule model) {

        // Each field is parsed with NumberFormatter.parseDouble and combined as preBalance −
        // withdraw + deposit + closeProfit + positionProfit − commission; e.g. 10000 − 1000 + 500
        // + 200 − 100 − 50 = 9550.
        double assetNetD = NumberFormatter.parseDouble(model.preBalance) - NumberFormatter.parseDouble(model.withdraw) + NumberFormatter.parseDouble(model.deposit)
                + NumberFormatter.parseDouble(model.closeProfit) + NumberFormatter.parseDouble(model.positionProfit) - NumberFormatter.parseDouble(model.commission);
        return assetNetD;
    }

    /**
     * The level comes from margin ÷ net value, and a zero margin or zero net value gives 1. 900 /
     * 1000 = 0.9 gives 3, and 850 / 1000 = 0.85 gives 2. Anything below 0.8, including a negative
     * ratio from a negative net value, gives 1.
     */
    public int calculateRiskLevel(String currMargin, String assetNet) {
        if (NumberFormatter.parseDouble(currMargin) == 0 || NumberFormatter.parseDouble(assetNet) == 0)
            return 1;
        double riskD = NumberUtils.divide(NumberFormatter.parseDouble(currMargin), NumberFormatter.parseDouble(assetNet));
        if (riskD >= 0.9) {
            return 3;
        } else if (riskD >= 0.8) {
            return 2;
        } else
            return 1;
    }


    /**
     * 正数返回1，负数返回-1，0返回0
     *
     * @return
     */
    public int signOf(String flat) {
        // Null or empty input, and any input that makes RequestSigner.parseAmount throw, count as
        // 0, so callers only ever get −1, 0 or 1.
        if (TextUtils.isEmpty(flat))
            return 0;

        double flatD;

        try {
            flatD = RequestSigner.parseAmount(flat);
        } catch (Exception e) {
            return 0;
        }

        if (flatD > 0)
            return 1;
        if (flatD < 0)
            return -1;
        return 0;
    }


    /**
     * 撤销挂单
     *
     * @param orderSysId 挂单编号
     * @param qid        挂单qid
     */
    public void revokeOrder(String orderSysId, String qid, RetryView retryView) {
        // The retry view is required; without it no request is sent and no loading is started.
        if (retryView == null) return;
        retryView.onLoadStart();

        RequestParams orderRevokeParams = new RequestParams("/ctp/revokeOrder");
        orderRevokeParams.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());
        orderRevokeParams.put("orderSysId", orderSysId);
        orderRevokeParams.put("instrumentId", qid);

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), orderRevokeParams, BaseRespModel.class, new FuturesResponseHandler<BaseRespModel>(context) {

            @Override
            public void onSuccess2(BaseRespModel entity) {
                // On success, loading ends, the revoke-success toast is shown and onRetry is
                // called. On failure, loading ends and the error goes to showRequestError.
                if (retryView != null) {
                    retryView.onLoadEnd();
                    org.ellalix.utils.AppUtils.showShortToast(context, context.getString(R.string.pf_abort_success));
                    retryView.onRetry();
                }
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                if (retryView != null) {
                    retryView.onLoadEnd();
                    retryView.showRequestError(error);
                }
            }
        });
    }


    /**
     * 查询委托列表
     */
    public void queryEntrusts(boolean isAuto, final FuturesEntrustView entrustView) {

        // The entrust view is required; setRefreshing receives isAuto before the request goes out.
        if (entrustView == null) return;
        entrustView.setRefreshing(isAuto);

        final String tradeToken = XJYFuturesTradeData.getInstance(context).getTradeToken2();

        RequestParams entrustParams = new RequestParams("/ctp/queryOrder");
        entrustParams.put("tradeToken", tradeToken);

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), true, entrustParams, XJYFuturesEntrustModuleInfo.class, new FuturesResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesEntrustModuleInfo) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((XJYFuturesEntrustModuleInfo) object);
            }

            public void handleSuccess(XJYFuturesEntrustModuleInfo entity) {
                if (entrustView == null) return;

                entrustView.hideLoading();
                entrustView.showEntrust(entity);

            }

            public void handleFailure(VolleyError error, XJYFuturesEntrustModuleInfo entity) {
                if (entrustView == null) return;

                entrustView.hideLoading();
                // hideLoading runs for every failure first. Then status 1010 calls setEmpty(false)
                // and 801 calls setEmpty(true); other statuses, or a missing body, go to showError
                // with isAuto.
                if (entity != null) {
                    if (entity.status == 1010) {
                        entrustView.setEmpty(false);
                    } else if (entity.status == 801) {
                        entrustView.setEmpty(true);
                    } else {
                        entrustView.showError(error, isAuto);
                    }
                } else {
                    entrustView.showError(error, isAuto);
                }
            }
        });
    }


}
