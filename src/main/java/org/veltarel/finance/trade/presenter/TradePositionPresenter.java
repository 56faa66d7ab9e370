/*
 * Drives the user's trading panel: it loads open positions, revokes stop-loss and take-profit
 * entries whose qid matches no stored position, and submits price orders. Each request reads the
 * current exchange account from TradeData and does nothing when none is set. Requests are signed
 * with RequestSigner and posted as hashed requests to the trade server API. A status-1000 position
 * query stores its result as the presenter model and then calls querySlMatches, which compares
 * pending stop entries against that model and passes any leftovers to revokeStopLossByQids.
 * hasError and the placeholder decide what getMineInfo returns.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.StopLossMatchModule;
import org.veltarel.finance.trade.modules.StopLossMatchModuleInfo;
import org.veltarel.finance.trade.modules.TradeCommitModel;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeHomeMineModule;
import org.veltarel.finance.trade.modules.TradeHomeMineModuleInfo;
import org.veltarel.finance.trade.modules.TradeHomePositionModule;
import org.veltarel.finance.trade.views.TradeHomeMineView;
import org.veltarel.finance.util.RequestSigner;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 我的面板 数据请求 & 具体逻辑
 */

public class TradePositionPresenter extends BasePresenter<TradeHomeMineView, TradeHomeMineModuleInfo> {
    /**
     * True while a stop query is in flight, so a second querySlMatches call returns at once; each
     * exit path of querySlMatches sets it back to false.
     */
    boolean slRequesting;
    /**
     * Built lazily and kept for the presenter's lifetime once created.
     */
    private TradeHomeMineModuleInfo defaultInfo;
    /**
     * Set by a failed position query or a status other than 1000/1005, and cleared by 1000 or
     * 1005. It decides whether getMineInfo may fall back to the placeholder.
     */
    private boolean hasError;

    /**
     * Builds the placeholder once: a model holding a single position with itemType -1.
     * getMineInfo returns it after an error when no model has been stored yet.
     */
    private void initDefaultInfo() {
        if (defaultInfo == null) {
            defaultInfo = new TradeHomeMineModuleInfo(null);
            defaultInfo.data = new TradeHomeMineModule();
            defaultInfo.data.positions = new ArrayList<>();

            // The try covers only building the single position row; if that throws, the
            // placeholder keeps an empty position list.
            try {
                TradeHomePositionModule m = new TradeHomePositionModule();
                m.itemType = -1;
                defaultInfo.data.positions.add(m);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TradePositionPresenter(Context context) {
        super(context);
    }

    /**
     * Returns the stored model while there is no error, and that is null before the first
     * successful query. After an error it falls back to the placeholder only if nothing was ever
     * stored. A first query that fails yields the placeholder; a success followed by a failure
     * yields the earlier model.
     */
    public TradeHomeMineModuleInfo getMineInfo() {

        initDefaultInfo();

        if (hasError) {
            return getModel() != null ? getModel() : defaultInfo;
        } else {
            return getModel();
        }
    }

    /**
     * Returns 1, -1 or 0 for the sign of a change text after removing '+', '%' and spaces.
     * "+1.25%" becomes "1.25" and gives 1, and "-0.3 %" gives -1. Null or empty text gives 0, and
     * so does text that makes parseDouble throw.
     */
    public int getChangeSign(String change) {
        if (TextUtils.isEmpty(change)) {
            return 0;
        }

        // Only '+' is removed, so a leading '-' stays and makes the value negative.
        change = change.replace("+", "").replace("%", "").replace(" ", "");
        double value;

        try {
            value = NumberUtils.parseDouble(change);
        } catch (Exception e) {
            return 0;
        }
        if (value > 0) {
            return 1;
        } else if (value < 0) {
            return -1;
        }

        return 0;
    }


    /**
     * Applies the same sign rule as getChangeSign to a rate text; "0.00%" parses to 0 and gives 0.
     */
    public int getRateSign(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return 0;
        }

        String tempRate = rate.replace("+", "").replace("%", "").replace(" ", "");
        double value;
        try {
            value = NumberUtils.parseDouble(tempRate);
        } catch (Exception e) {
            return 0;
        }
        if (value > 0) {
            return 1;
        } else if (value < 0) {
            return -1;
        }
        return 0;
    }


    /**
     * isHidden is passed unchanged to setRefreshing and showError. The view is read once here, and
     * the callbacks use that captured view after confirming that getView() is still non-null.
     */
    public void queryPositions(final boolean isHidden) {
        final TradeHomeMineView view = getView();
        if (view == null) {
            return;
        }
        // setRefreshing runs before the account check, so with no current account the method
        // returns after it without sending a request.
        view.setRefreshing(isHidden);

        RequestParams params = new RequestParams("trader/position_query");
        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            return;
        }
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeHomeMineModuleInfo.class, new VolleyRequestManager.RequestCallback<TradeHomeMineModuleInfo>() {

            @Override
            public void onAsyncResponse(TradeHomeMineModuleInfo response) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getView() == null) {
                    return;
                }


                hasError = true;

                // Ensures getMineInfo has a placeholder to return after this error.
                initDefaultInfo();

                // The Volley error itself is dropped; the view gets a new VolleyError that carries
                // the generic server-error string.
                view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), isHidden);
            }

            @Override
            public void onResponse(TradeHomeMineModuleInfo response) {
                if (getView() == null) {
                    return;
                }

                // A null response changes nothing: hasError keeps its old value and the view is
                // not called.
                if (response != null) {
                    if (response.status == 1000) {
                        hasError = false;
                        // setModel must run before querySlMatches, because that query's callback
                        // compares stop entries against getModel().data.positions.
                        setModel(response);
                        view.showMineData(response);
                        view.showLoading();

                        // 查询止损信息
                        querySlMatches();
                    } else if (response.status == 1005) {
                        hasError = false;
                        // Status 1005 clears the error flag without storing a model, then calls
                        // Preferences.openPatternLockOrLogin.
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        hasError = true;

                        initDefaultInfo();
                        // The server desc is wrapped in a VolleyError so that server errors and
                        // network failures reach the view through the same showError call.
                        view.showError(new VolleyError(response.desc), isHidden);

                    }

                }
            }
        });

    }


    /**
     * Queries the account's stop entries and revokes those in state "N" whose qid matches no
     * stored position. For entries A(N), B(N) and C(Y) with positions holding only A, the set left
     * is {B}, so only B is revoked.
     */
    public void querySlMatches() {
        if (slRequesting) {
            return;
        }

        // Set before the account check, so that early return has to clear it again.
        slRequesting = true;

        // 查询止损信息
        RequestParams params = new RequestParams("trader/spsl_query");
        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            slRequesting = false;
            return;
        }
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, StopLossMatchModuleInfo.class, new VolleyRequestManager.RequestCallback<StopLossMatchModuleInfo>() {
            @Override
            public void onAsyncResponse(StopLossMatchModuleInfo response) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed query only clears the flag; no error reaches the view.
                slRequesting = false;
            }

            @Override
            public void onResponse(StopLossMatchModuleInfo response) {
                // Cleared before the view check, so the guard is released even when the view has
                // detached.
                slRequesting = false;
                if (getView() == null) {
                    return;
                }

                if (response != null && response.status == 1000 && response.data != null) {
                    // The HashSet drops duplicate qids, so each one is sent at most once.
                    HashSet<String> qids = new HashSet<>();
                    int size = response.data.size();
                    for (int i = 0; i < size; i++) {
                        StopLossMatchModule model = response.data.get(i);
                        if ("N".equals(model.state)) {
                            qids.add(model.qid);
                        }
                    }


                    if (qids.size() == 0) {
                        return;
                    }

                    // Without a stored model there is nothing to compare against, so nothing is
                    // revoked, not even entries in state "N".
                    if (getModel() == null || getModel().data == null || getModel().data.positions == null) {
                        return;
                    }

                    int modelSize = getModel().data.positions.size();

                    // 仍有持仓的止损单不撤销
                    for (int j = 0; j < modelSize; j++) {
                        TradeHomePositionModule model = getModel().data.positions.get(j);
                        if (qids.contains(model.qid)) {
                            qids.remove(model.qid);
                        }
                    }

                    if (qids.size() == 0) {
                        return;
                    } else {
                        revokeStopLossByQids(qids);
                    }
                }
            }
        });
    }


    /**
     * Wraps one qid in a set and uses the batch revoke path.
     */
    public void revokeStopLossById(String qid) {
        HashSet<String> qids = new HashSet<>();
        qids.add(qid);
        revokeStopLossByQids(qids);
    }

    /**
     * All three callbacks are empty, so neither the view nor the stored model learns whether the
     * revoke succeeded.
     */
    public void revokeStopLossByQids(HashSet<String> qids) {
        /**撤销点价止赢止损**/
        RequestParams rparams = new RequestParams("trader/kindspsl_revoke");
        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            return;
        }
        rparams.put("tradeAccount", tradeExchangeModel.tradeAccount);
        rparams.put("exchangeCode", tradeExchangeModel.exchange_code);
        rparams.put("accessToken", UserData.getInstance(context).getAccessToken());
        // qids go out in HashSet.toString form, for example "[B]" or "[A, B]", with no fixed
        // order.
        rparams.put("qids", qids.toString());

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, rparams), rparams, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
            @Override
            public void onAsyncResponse(BaseRespModel response) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

            @Override
            public void onResponse(BaseRespModel response) {
            }
        });

    }


    /**
     * 点价下单
     *
     * @param qid
     */
    public void submitOrder(String qid, TradeCommitModel m) {
        TradeHomeMineView view = (TradeHomeMineView) getView();
        if (view == null) {
            return;
        }

        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            return;
        }

        RequestParams params = new RequestParams("trader/order");
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("qid", qid);
        // This token comes from getUserBean().accessToken, while the other requests in this
        // presenter use getAccessToken().
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        // The order fields are copied from the TradeCommitModel as given.
        params.put("zdorzk", m.zdorzk);
        params.put("kcorpc", m.kcorpc);
        params.put("price", m.price);
        params.put("num", m.num);
        params.put("type", m.type);

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {

            @Override
            public void onAsyncResponse(BaseRespModel response) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure reports code 1007 with a fixed message, the same as a null
                // response below.
                if (getView() == null) {
                    return;
                }

                ((TradeHomeMineView) getView()).showMineError(1007, "网络错误");
            }

            @Override
            public void onResponse(BaseRespModel response) {
                if (getView() == null) {
                    return;
                }

                // Statuses other than 1000 and 1005 reach showMineError with the server's own
                // status and desc.
                if (response != null) {
                    if (response.status == 1000) {
                        // 提交成功
                        ((TradeHomeMineView) getView()).onCommitSuccess();
                    } else if (response.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        ((TradeHomeMineView) getView()).showMineError(response.status, response.desc);
                    }
                } else {
                    ((TradeHomeMineView) getView()).showMineError(1007, "网络错误");
                }
            }
        });

    }


}
