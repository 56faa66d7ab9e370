/*
 * Backs a risk-rule settings screen through a TradeLimitView. setRiskRule sends the fields of a
 * PFTradeCommitModel with the trade token, and cancelRiskRule sends a rule id with the user's
 * access token; both go through VolleyRequestManager to ServerUrls.tradeApiUrl. Capital replies
 * handled by the PFTradeBasePresenter parent are also kept as this presenter's model when their
 * status is 1000. Each request reply first ends the refresh state with refreshLimit, then picks a
 * view call by status, and a null parsed reply stops after refreshLimit. Callbacks do nothing once
 * getView() returns null.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TradeLimitView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeLimitSettingModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 风控通
 */
public class PFTradeRiskRulePresenter extends PFTradeBasePresenter<TradeLimitView, PFTradeHomeMineModuleInfo> {

    public PFTradeRiskRulePresenter(Context context) {
        super(context);
    }

    /**
     * The parent handles the capital reply first. The reply then becomes the model only on status
     * 1000, so a reply with any other status leaves any earlier model in place.
     */
    @Override
    public void handleCapitalResult(PFTradeHomeMineModuleInfo response, boolean showDialog, String cacheToken) {
        super.handleCapitalResult(response, showDialog, cacheToken);
        if (response != null && response.status == 1000) {
            setModel(response);
        }
    }

    /**
     * 设置风控通
     */
    public void setRiskRule(final PFTradeCommitModel model) {
        final TradeLimitView view = getView();
        if (view == null) {
            return;
        }
        view.showLimitError(null);

        // 登陆机构的登陆token
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        // The six model fields below are put as they are, with no check here; model must not be
        // null, or the first field read throws NullPointerException.
        RequestParams params = new RequestParams("trade/setRiskRule");
        params.put("tradeToken", tradeToken);// 登陆机构的登陆token
        params.put("agreementNo", model.agreementNo);
        params.put("businessWay", model.businessWay);// 交易方向
        params.put("profit", model.profit);// 止盈额
        params.put("loss", model.loss);// 止损额
        params.put("volume", model.volume);// 限仓额
        params.put("isFloat", model.isFloat);// 是否浮动

        // The reply is parsed as PFTradeLimitSettingModuleInfo rather than this presenter's model
        // type, so the result goes straight to the view and is never stored.
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl,
                RequestSigner.buildHeaders(context, params), params, PFTradeLimitSettingModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((PFTradeLimitSettingModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PFTradeLimitSettingModuleInfo) response);
                    }

                    private void handleResponse(PFTradeLimitSettingModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // refreshLimit runs before the null check, so the refresh state ends even
                        // when the parsed reply is null.
                        view.refreshLimit();
                        if (response != null) {
                            if (response.status == 1000) {
                                view.showLimitInfo(response);
                            } else if (response.status == 1006) {
                                // The token captured for the request is the one cleared, so a
                                // newer token is kept.
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else {
                                // Every status other than 1000 and 1006 shows the server's desc
                                // through the same message call as network errors.
                                view.showLimitMessage(response.desc);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.refreshLimit();
                        // A transport error shows a fixed network-error text through
                        // showLimitMessage, the same channel used for rejected replies.
                        view.showLimitMessage("网络错误");
                    }

                    private void handleAsyncResponse(PFTradeLimitSettingModuleInfo response) {

                    }
                });
    }

    /**
     * 取消风控通
     *
     * @param ruleId 规则 id
     */
    public void cancelRiskRule(String ruleId) {
        final TradeLimitView view = getView();
        if (view == null) {
            return;
        }
        view.showLimitError(null);
        // This call sends the user's access token from UserData, not the trade token.
        // getUserBean() must return non-null here, or this line throws NullPointerException.
        final String accessToken = UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken;
        RequestParams params = new RequestParams("trade/undoRiskRule");
        params.put("accessToken", accessToken);
        params.put("ruleId", ruleId);
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl,
                RequestSigner.buildHeaders(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((BaseRespModel) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((BaseRespModel) response);
                    }

                    private void handleResponse(BaseRespModel response) {
                        if (getView() == null) {
                            return;
                        }
                        view.refreshLimit();
                        if (response != null) {
                            if (response.status == 1000) {
                                view.clearLimit();
                            } else if (response.status == 1006) {
                                // Unlike setRiskRule, the token cleared on 1006 is read when the
                                // reply arrives, so it is the trade token current at that moment,
                                // not one captured when the request was sent.
                                PFTradeData.getInstance(context).clearGoldenAccount(PFTradeData.getInstance(context.getApplicationContext()).getTradeToken());
                            } else if (response.status != 1014) {
                                view.showLimitWarning(response.desc);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.refreshLimit();
                        // A network failure shows a toast here instead of the view call that
                        // setRiskRule's error path uses.
                        AppUtils.showShortToast(context, "网络错误");
                    }

                    private void handleAsyncResponse(BaseRespModel response) {

                    }
                });
    }
}
