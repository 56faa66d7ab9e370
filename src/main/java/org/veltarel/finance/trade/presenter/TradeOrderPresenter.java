/*
 * Drives order entry for the current exchange account. It queries a contract's trading info,
 * places an order, then checks open positions and revokes the order if it is not found there. Each
 * request reads the account from TradeData and the token from UserData, signs its RequestParams
 * with RequestSigner and posts them through VolleyRequestManager.sendHashedRequest to
 * TradeUrls.tradeServerApiUrl. Two shared fields link the steps. curFloatPrices is filled in
 * onAsyncResponse and copied into the model in onResponse. pendingQid is set by placeOrder and
 * read by the positions check that a successful order triggers.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeCommitModel;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeHomeMineModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.modules.TradeTransactionModelInfo;
import org.veltarel.finance.trade.views.TradeTransactionView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 交易下单
 *
 */
public class TradeOrderPresenter extends BasePresenter<TradeTransactionView, TradeTransactionModel> {

    /**
     * Holds the price rows from the latest trading-info response. prepareData builds this list,
     * and handleResponse copies it into data.boa. The copy reflects the current response only if
     * onAsyncResponse has already run for that same request.
     */
    private ArrayList<TradeTransactionModel.CurFloatPrice> curFloatPrices = new ArrayList<>();

    public TradeOrderPresenter(Context context) {
        super(context);
    }

    /**
     * Holds the qid of the last order sent by placeOrder. queryPositions looks for it among the
     * returned positions and clears it after sending a revoke.
     */
    public String pendingQid;

    /**
     * 查询交易信息
     *
     * @param qid
     * @param isShowProgress
     * @param needToastTips
     */
    public void queryTransactionInfo(String qid, boolean isShowProgress, boolean needToastTips) {

        // The callbacks below call into this captured reference, while their null checks read
        // getView().
        final TradeTransactionView view = getView();

        if (view == null) {
            return;
        }

        if (isShowProgress) {
            view.showProgress();
        }

        // Without a current exchange account, no request is sent.
        TradeExchangeModel transactionModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (transactionModel == null) {
            return;
        }

        RequestParams requestParams = new RequestParams("trader/type_query");
        requestParams.put("tradeAccount", transactionModel.tradeAccount);
        requestParams.put("", qid);
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        requestParams.put("exchangeCode", transactionModel.exchange_code);
        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, requestParams), requestParams,
                TradeTransactionModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        TradeTransactionModelInfo modelInfo = (TradeTransactionModelInfo) response;
                        prepareData(modelInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        TradeTransactionModelInfo transactionModelInfo = (TradeTransactionModelInfo) response;
                        handleResponse(transactionModelInfo);
                    }

                    public void handleResponse(TradeTransactionModelInfo transactionModelInfo) {

                        if (getView() == null) {
                            return;
                        }

                        // hideProgress2 runs for every non-error response before the status is
                        // checked, whether or not progress was shown.
                        view.hideProgress2();
                        if (transactionModelInfo != null) {
                            // On status 1000 with data, the code tags the data with needToastTips,
                            // replaces boa with the sorted curFloatPrices, stores the data as the
                            // model and then shows it. Status 1005 calls
                            // Preferences.openPatternLockOrLogin and makes no view call. Any other
                            // status passes its status and desc to showTransactionFailure.
                            if (transactionModelInfo.status == 1000 && transactionModelInfo.data != null) {
                                transactionModelInfo.data.needToastTips = needToastTips;
                                // Clearing boa first means it holds exactly the rows in
                                // curFloatPrices. addAll copies the element references, so a later
                                // clear of curFloatPrices does not empty boa.
                                transactionModelInfo.data.boa.clear();
                                transactionModelInfo.data.boa.addAll(curFloatPrices);
                                setModel(transactionModelInfo.data);
                                view.showTransaction(transactionModelInfo.data);
                            } else if (transactionModelInfo.status == 1005) {
                                Preferences.getInstance(context).openPatternLockOrLogin();
                            } else {
                                view.showTransactionFailure(transactionModelInfo.status, transactionModelInfo.desc, needToastTips);
                            }
                        } else {
                            // A null response is reported with code 1007 and an empty message, and
                            // the toast flag is forced to true regardless of needToastTips.
                            view.showTransactionFailure(1007, "", true);
                        }
                    }

                    // Merges sellPair and then buyPair into curFloatPrices. It sets each row's
                    // type from its desc, copies matching prices into priceBuyOne and
                    // priceSellOne, and finally sorts the rows. When data is null the list is left
                    // unchanged.
                    public void prepareData(TradeTransactionModelInfo modelInfo) {
                        if (modelInfo.data != null) {
                            curFloatPrices.clear();
                            if (modelInfo.data.sellPair != null) {
                                curFloatPrices.addAll(modelInfo.data.sellPair);
                            }
                            if (modelInfo.data.buyPair != null) {
                                curFloatPrices.addAll(modelInfo.data.buyPair);
                            }
                            for (TradeTransactionModel.CurFloatPrice model : curFloatPrices) {
                                if (model.desc.contains("")) {
                                    model.type = "";
                                } else {
                                    model.type = "";
                                }
                                // Each matching row overwrites the price, so if several rows
                                // match, the last one in sell-then-buy order wins.
                                if (TextUtils.equals(model.desc, "")) {
                                    modelInfo.data.priceBuyOne = model.price;
                                } else if (TextUtils.equals(model.desc, "")) {
                                    modelInfo.data.priceSellOne = model.price;
                                }
                            }
                            // Sorting happens after every type has been assigned because the
                            // comparator orders rows by type.
                            Collections.sort(curFloatPrices, new CurFloatPriceComparator());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        view.hideProgress2();
                        // Network failures use the same code 1007 as a null response but keep the
                        // caller's needToastTips.
                        view.showTransactionFailure(1007, "", needToastTips);
                    }
                });

    }

    /**
     * Sends an order built from commitModel for qid. On success it hands off to queryPositions to
     * confirm the order. With no view or no exchange account, nothing is sent and pendingQid is
     * not changed.
     */
    public void placeOrder(String qid, TradeCommitModel commitModel) {

        final TradeTransactionView view = getView();

        if (view == null) {
            return;
        }

        TradeExchangeModel transactionModel = TradeData.getInstance(context).getCurrentExchangeAccount();

        if (transactionModel == null) {
            return;
        }

        // pendingQid is set before sending, so the positions check after a success can find it. It
        // stays set if the order fails.
        pendingQid = qid;

        RequestParams requestParams = new RequestParams("trader/order");
        requestParams.put("tradeAccount", transactionModel.tradeAccount);
        requestParams.put("", qid);
        // The token is read through getUserBean().accessToken here, while the other requests call
        // getAccessToken().
        requestParams.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        requestParams.put("exchangeCode", transactionModel.exchange_code);
        requestParams.put("", commitModel.zdorzk);
        requestParams.put("", commitModel.kcorpc);
        requestParams.put("price", commitModel.price);
        requestParams.put("num", commitModel.num);
        requestParams.put("type", commitModel.type);

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, requestParams), requestParams,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        BaseRespModel respInfo = (BaseRespModel) response;
                        prepareData(respInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        BaseRespModel respInfo = (BaseRespModel) response;
                        handleResponse(respInfo);
                    }

                    public void handleResponse(BaseRespModel respInfo) {

                        if (getView() == null) {
                            return;
                        }

                        // A null response produces no view call.
                        if (respInfo != null) {
                            // On success the code hides progress and immediately calls
                            // queryPositions, which shows progress again while the positions are
                            // checked.
                            if (respInfo.status == 1000) {
                                view.hideProgress();
                                queryPositions();
                            } else if (respInfo.status == 1005) {
                                Preferences.getInstance(context).openPatternLockOrLogin();
                            } else {
                                // Other statuses pass the server's status and desc to
                                // showTransactionError.
                                view.showTransactionError(respInfo.status, respInfo.desc);
                            }
                        }
                    }

                    public void prepareData(BaseRespModel respInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        // Network failures pass code 1007 with an empty message.
                        view.showTransactionError(1007, "");
                    }
                });

    }


    /**
     * Raw Comparator that casts both arguments to CurFloatPrice, so any other element type throws
     * ClassCastException. Rows of equal type compare as 0 in every branch. Because
     * Collections.sort is stable, such rows keep their sell-then-buy insertion order.
     */
    class CurFloatPriceComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            TradeTransactionModel.CurFloatPrice curFloatPrice1 = (TradeTransactionModel.CurFloatPrice) obj1;
            TradeTransactionModel.CurFloatPrice curFloatPrice2 = (TradeTransactionModel.CurFloatPrice) obj2;
            return compareByType(curFloatPrice1, curFloatPrice2);
        }

        /**
         * Rows of different types are ordered only by which type each one has. Their prices are
         * never compared.
         */
        public int compareByType(TradeTransactionModel.CurFloatPrice bet1, TradeTransactionModel.CurFloatPrice bet2) {
            if (TextUtils.equals(bet1.type, bet2.type)) {
                if (TextUtils.equals(bet1.type, "")) {
                    return 0;
                } else if (TextUtils.equals(bet1.type, "")) {
                    return 0;
                } else {
                    return 0;
                }
            } else if (TextUtils.equals(bet1.type, "")) {
                return -1;
            } else if (TextUtils.equals(bet1.type, "")) {
                return 1;
            } else if (TextUtils.equals(bet2.type, "")) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Posts a positions query for the current account. If no position's qid matches pendingQid,
     * the pending order is revoked. For example, with positions A and B and pendingQid C,
     * revokeOrder(C) is sent and pendingQid is cleared.
     */
    public void queryPositions() {

        final TradeTransactionView view = getView();

        if (view == null) {
            return;
        }

        // Progress is shown before the account check, and these callbacks never hide it.
        view.showProgress();

        RequestParams requestParams = new RequestParams("trader/position_query");

        TradeExchangeModel transactionModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (transactionModel == null) {
            return;
        }
        requestParams.put("tradeAccount", transactionModel.tradeAccount);
        requestParams.put("exchangeCode", transactionModel.exchange_code);
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, requestParams), requestParams,
                TradeHomeMineModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        TradeHomeMineModuleInfo mineModuleInfo = (TradeHomeMineModuleInfo) response;
                        prepareData(mineModuleInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        TradeHomeMineModuleInfo mineModuleInfo = (TradeHomeMineModuleInfo) response;
                        handleResponse(mineModuleInfo);
                    }

                    public void handleResponse(TradeHomeMineModuleInfo mineModuleInfo) {

                        if (getView() == null) {
                            return;
                        }

                        if (mineModuleInfo != null) {
                            if (mineModuleInfo.status == 1000) {
                                // 查询数据成功
                                if (mineModuleInfo.data != null) {
                                    // A null positions list skips the check. An empty list finds
                                    // no match and so triggers a revoke.
                                    if (mineModuleInfo.data.positions != null) {
                                        boolean existQid = false;
                                        for (int index = 0; index < mineModuleInfo.data.positions.size(); index++) {
                                            String qid = mineModuleInfo.data.positions.get(index).qid;
                                            // TextUtils.equals accepts null on either side, so a
                                            // position without a qid simply does not match.
                                            if (TextUtils.equals(qid, pendingQid)) {
                                                existQid = true;
                                                break;
                                            }
                                        }
                                        // 持仓中没有该单时撤销
                                        if (!existQid) {
                                            revokeOrder(pendingQid);
                                            // Clearing pendingQid stops a later positions check
                                            // from revoking the same order again.
                                            pendingQid = "";
                                        }
                                    }
                                }
                            }
                        }

                    }

                    public void prepareData(TradeHomeMineModuleInfo mineModuleInfo) {

                    }

                    // Network errors are ignored, so the pending order is neither revoked nor
                    // cleared.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    /**
     * Requests revocation of one qid for the current account. The callbacks ignore the result.
     */
    public void revokeOrder(String qid) {

        RequestParams requestParams = new RequestParams("trader/kindspsl_revoke");

        TradeExchangeModel transactionModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (transactionModel == null) {
            return;
        }
        HashSet<String> mqid = new HashSet<String>();
        mqid.add(qid);
        requestParams.put("tradeAccount", transactionModel.tradeAccount);
        requestParams.put("exchangeCode", transactionModel.exchange_code);
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        // The qids value is the HashSet's toString form, so a single qid Q1 is sent as [Q1].
        requestParams.put("qids", mqid.toString());

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, requestParams), requestParams,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        BaseRespModel respModel = (BaseRespModel) response;
                        prepareData(respModel);
                    }

                    @Override
                    public void onResponse(Object response) {
                        BaseRespModel respModel = (BaseRespModel) response;
                        handleResponse(respModel);
                    }

                    public void handleResponse(BaseRespModel respModel) {

                    }

                    public void prepareData(BaseRespModel respModel) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });

    }

    /**
     * Passes the model straight to BasePresenter, which is where handleResponse stores the trading
     * info.
     */
    @Override
    public void setModel(TradeTransactionModel tradeTransactionModel) {
        super.setModel(tradeTransactionModel);
    }
}
