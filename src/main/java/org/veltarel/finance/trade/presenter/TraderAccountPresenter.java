/*
 * Handles trader account details and the two-step Yibao signing flow. queryTraderInfo fetches
 * account info for display. applyYibao asks the server to send a signing code by SMS and gives the
 * returned bindCardReqId to the view through setSignToken. signYibao then submits the code with a
 * bindCardReqId, so it relies on a prior successful applyYibao. A successful sign marks the
 * current exchange account as signed in TradeData and closes the screen. Every reply uses 1000 for
 * success and 1005 for the pattern-lock or login hand-off.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.ApplyYibaoInfo;
import org.veltarel.finance.trade.modules.TradeAccountInfo;
import org.veltarel.finance.trade.modules.TradeContractInfo;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.views.ContractView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 获取交易员信息
 */

public class TraderAccountPresenter extends BasePresenter<ContractView, TradeContractInfo> {
    public TraderAccountPresenter(Context context) {
        super(context);
    }

    /**
     * 获取交易员信息
     */
    public void queryTraderInfo(String tradeAccount, String exchangeCode) {
        // Unlike the other two calls, the access token comes from UserData's user bean rather than
        // a parameter, and nothing is shown to the view before sending.
        RequestParams param = new RequestParams("account/traderInfo");

        param.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        param.put("tradeAccount", tradeAccount);
        param.put("exchangeCode", exchangeCode);

        VolleyRequestManager.getInstance().sendHashedRequest(
                1, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, param), param, TradeAccountInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object module) {
                        onTraderInfoLoaded((TradeAccountInfo) module);
                    }

                    /**
                     * 解析完成
                     */
                    protected void onTraderInfoLoaded(TradeAccountInfo module) {
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleTraderInfo((TradeAccountInfo) data);
                    }

                    // A null reply shows the network error, and status 1000 with data shows the
                    // account. 1005 opens the pattern lock or login. Everything else, including
                    // 1000 with null data, shows the network error plus a desc toast.
                    private void handleTraderInfo(TradeAccountInfo tradeAccountInfo) {
                        ContractView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }

                        if (null == tradeAccountInfo) {
                            tradeView.showNetworkError();
                            return;
                        }
                        if (tradeAccountInfo.status == 1000 && null != tradeAccountInfo.data) {
                            tradeView.showAccountInfo(tradeAccountInfo.data);
                        } else if (tradeAccountInfo.status == 1005) {
                            Preferences.getInstance(context).openPatternLockOrLogin();
                        } else {
                            tradeView.showNetworkError();
                            AppUtils.showShortToast(context, tradeAccountInfo.desc);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport failures only switch the view to its network-error state, with
                        // no toast.
                        ContractView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }
                        tradeView.showNetworkError();
                    }
                }
        );
    }

    /**
     * 获取易宝签约短信
     */
    public void applyYibao(String accessToken, String phone, String idcard, String name, String bankCode, String exchangeCode,
                           String tradeAccount, String bankNo) {
        {
            // The sending dialog appears only if a view is attached, but the request is sent
            // either way; the inner block just scopes tradeView.
            ContractView tradeView = getView();
            if (tradeView != null) {
                tradeView.showSendingDialog();
            }
        }
        RequestParams param = new RequestParams("account/applyYibao");

        // All identity and bank fields are passed through as the caller gives them; none are read
        // from UserData or TradeData here.
        param.put("accessToken", accessToken);
        param.put("phone", phone);
        param.put("idcard", idcard);
        param.put("name", name);
        param.put("bankCode", bankCode);
        param.put("exchangeCode", exchangeCode);
        param.put("tradeAccount", tradeAccount);
        param.put("bankNo", bankNo);

        VolleyRequestManager.getInstance().sendHashedRequest(
                1, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, param), param, ApplyYibaoInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object module) {
                        onApplyLoaded((ApplyYibaoInfo) module);
                    }

                    /**
                     * 解析完成
                     */
                    protected void onApplyLoaded(ApplyYibaoInfo module) {
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleApplyResult((ApplyYibaoInfo) data);
                    }

                    private void handleApplyResult(ApplyYibaoInfo applyInfo) {
                        ContractView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }

                        // Dismissed before the reply is checked, so the dialog closes on every
                        // outcome while the view is attached; the error path does the same.
                        tradeView.dismissSendingDialog();

                        if (null == applyInfo) {
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                            return;
                        }
                        // The bindCardReqId from this reply is what signYibao later sends under
                        // the same key. onCodeSent follows so the view knows the code went out.
                        if (applyInfo.status == 1000 && null != applyInfo.data) {
                            tradeView.setSignToken(applyInfo.data.bindCardReqId);
                            tradeView.onCodeSent();
                            AppUtils.showShortToast(context, "签约码发送成功");
                        } else if (applyInfo.status == 1005) {
                            Preferences.getInstance(context).openPatternLockOrLogin();
                        } else {
                            AppUtils.showShortToast(context, applyInfo.desc);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ContractView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }

                        tradeView.dismissSendingDialog();

                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }
        );
    }

    /**
     * 易宝签约
     */
    public void signYibao(String phone, String accessToken, String idcard, String exchangeCode, String name, String tradeAccount,
                          String verifyCode, String bankCode, String bindCardReqId, String bankNo) {
        {
            // Uses the progress indicator rather than the sending dialog. As in applyYibao, the
            // request goes out even without a view.
            ContractView tradeView = getView();
            if (tradeView != null) {
                tradeView.showProgress();
            }
        }
        RequestParams param = new RequestParams("account/signYibao");

        param.put("phone", phone);
        param.put("accessToken", accessToken);
        param.put("idcard", idcard);
        param.put("exchangeCode", exchangeCode);
        param.put("name", name);
        param.put("tradeAccount", tradeAccount);
        param.put("verifyCode", verifyCode);
        param.put("bankCode", bankCode);
        param.put("bindCardReqId", bindCardReqId);
        param.put("bankNo", bankNo);

        VolleyRequestManager.getInstance().sendHashedRequest(
                1, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, param), param, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object module) {
                        onSignLoaded((BaseRespModel) module);
                    }

                    /**
                     * 解析完成
                     */
                    protected void onSignLoaded(BaseRespModel module) {
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleSignResult((BaseRespModel) data);
                    }

                    private void handleSignResult(BaseRespModel data) {
                        ContractView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }

                        tradeView.dismissProgress();

                        if (null == data) {
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                            return;
                        }
                        if (data.status == 1000) {
                            // The cached account is changed in place to sign_status 1 and written
                            // back through setCurrentExchangeAccount, so later readers see it as
                            // signed. With no current account the update is skipped, but the toast
                            // and closeActivity still run.
                            TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
                            if (tradeExchangeModel != null) {
                                tradeExchangeModel.sign_status = 1;
                                TradeData.getInstance(context).setCurrentExchangeAccount(tradeExchangeModel);
                            }
                            AppUtils.showShortToast(context, "签约成功");
                            tradeView.closeActivity();
                        } else if (data.status == 1005) {
                            Preferences.getInstance(context).openPatternLockOrLogin();
                        } else {
                            AppUtils.showShortToast(context, data.desc);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ContractView tradeView = getView();
                        if (tradeView == null) {
                            return;
                        }

                        // Progress is hidden before the fixed server-error toast; the Volley error
                        // is not shown.
                        tradeView.dismissProgress();

                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }
        );
    }

}
