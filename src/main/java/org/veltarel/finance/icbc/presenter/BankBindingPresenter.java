/*
 * Drives three signed trade API calls on the bank channel: a recharge for an amount, a
 * branch-binding query, and marking a medium bound under a branch binding id. Each method builds
 * its parameters and sends them, and an anonymous callback maps the reply status to view calls.
 * Status 1006 in every call shows binding success, posts a new IcbcQueryInfo to the default
 * EventBus and passes a token to cacheGoldenNum. The first two methods look the token up by key
 * and use sendBankRequestWithTimeout with 5000. bindMedium sends no token and reads the stored
 * default token only on 1006.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.android.volley.TimeoutError;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.event.IcbcQueryInfo;
import org.veltarel.finance.icbc.models.ICBCMarkBindMediumModule;
import org.veltarel.finance.icbc.models.ICBCtransBranchBindingModule;
import org.veltarel.finance.icbc.view.TransferChargeView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.models.TransferChargeInfo;
import org.veltarel.finance.util.RequestSigner;

import de.greenrobot.event.EventBus;

public class BankBindingPresenter extends BasePresenter<TransferChargeView, TransferChargeInfo> {

    public BankBindingPresenter(Context context) {
        super(context);
    }

    /**
     * Loading is shown before sending. When the view is attached, both the response handler and
     * the error handler hide it again.
     */
    public void submitRecharge(String amount, String key) {
        if (getView() != null) getView().showLoading();
        // amount is passed through as given, with no check on format or range.
        RequestParams requestParams = new com.android.volley.a.RequestParams("account/actualRecharge");
        requestParams.put("amount", amount);
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeTokenByKey(key);
        requestParams.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendBankRequestWithTimeout(1, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, requestParams),
                requestParams, TransferChargeInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((TransferChargeInfo) o);
                    }

                    public void onAsyncResult(TransferChargeInfo tradeQuerydata) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleRechargeResult((TransferChargeInfo) response);
                    }

                    public void handleRechargeResult(TransferChargeInfo moduleInfo) {
                        if (getView() == null) return;
                        // Loading is hidden before any branch, so every reply outcome ends without
                        // the spinner.
                        getView().hideLoading();
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {// 账户充值申请成功
                                getView().showChargeInfo(moduleInfo);
                            } else if (moduleInfo.status == 1006) {
                                // Status 1006 reports binding success, passes a new IcbcQueryInfo
                                // to EventBus.getDefault().post, then caches the token, in that
                                // order.
                                getView().showBindingSuccess();
                                EventBus.getDefault().post(new IcbcQueryInfo());
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                            } else if (moduleInfo.status == 1014) {

                            } else // 账户充值申请失败
                            {
                                // Any other status shows the server's desc. A null reply gets the
                                // fixed failure text instead.
                                getView().showMessage(moduleInfo.desc);
                            }
                        } else {
                            getView().showMessage("充值申请提交失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        // An error of type TimeoutError is turned into a result whose only set
                        // field is status 1000, and it is shown through showChargeInfo like a
                        // normal reply. Any other error shows the failure message. Loading is
                        // hidden in both cases.
                        if (error instanceof TimeoutError) {
                            TransferChargeInfo moduleInfo = new TransferChargeInfo();
                            moduleInfo.status = 1000;
                            getView().showChargeInfo(moduleInfo);
                        } else {
                            getView().showMessage("充值申请提交失败");
                        }
                        getView().hideLoading();
                    }
                }, 5000, ChannelType.ICBC);
    }


    /**
     * No loading is shown here, but the callbacks still call hideLoading. Every outcome except
     * status 1000 ends with showProgress.
     */
    public void queryBranchBinding(String key) {
        RequestParams requestParams = new RequestParams("account/transBranchBinding");
        // The token is final so the 1006 branch caches the same token that was sent.
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeTokenByKey(key);
        requestParams.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendBankRequestWithTimeout(0, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, requestParams),
                requestParams, ICBCtransBranchBindingModule.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((ICBCtransBranchBindingModule) o);
                    }

                    public void onAsyncResult(ICBCtransBranchBindingModule icBCtransBranchBindingModule) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleBranchBindingResult((ICBCtransBranchBindingModule) response);
                    }

                    public void handleBranchBindingResult(ICBCtransBranchBindingModule moduleInfo) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {// 银行卡绑定成功
                                // On 1000 the result is shown and the progress view is hidden.
                                // This is the only path that calls hideProgress.
                                getView().showBranchBindingResult(moduleInfo);
                                getView().hideProgress();
                            } else {
                                // 1006 runs the same three steps as in submitRecharge, then falls
                                // through to showProgress below.
                                if (moduleInfo.status == 1006) {
                                    getView().showBindingSuccess();
                                    EventBus.getDefault().post(new IcbcQueryInfo());
                                    ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                                } else // 银行卡绑定失败
                                {
                                    // Any other status toasts the server's desc before
                                    // showProgress.
                                    AppUtils.showShortToast(context, moduleInfo.desc);
                                }
                                getView().showProgress();
                            }
                        } else {
                            // A null reply toasts the fixed network-error text and shows progress,
                            // the same as a transport error.
                            AppUtils.showShortToast(context, "网络异常");
                            getView().showProgress();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport error toasts, hides loading and shows progress, in that
                        // order, and only when a view is attached.
                        if (getView() == null) return;
                        AppUtils.showShortToast(context, "网络异常");
                        getView().hideLoading();
                        getView().showProgress();
                    }
                }, 5000, ChannelType.ICBC);
    }


    /**
     * mediumNo is final because the callback passes it to showMarkBindResult on success. It is not
     * put into the request, which carries only branchBindingId.
     */
    public void bindMedium(String branchBindingId, final String mediumNo) {
        RequestParams requestParams = new RequestParams("account/markBindMedium");
        requestParams.put("branchBindingId", branchBindingId);
        VolleyRequestManager.getInstance().sendBankRequest(1, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, requestParams), requestParams, ICBCMarkBindMediumModule.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((ICBCMarkBindMediumModule) o);
                    }

                    public void onAsyncResult(ICBCMarkBindMediumModule icbcMarkBindMediumModule) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleBindMediumResult((ICBCMarkBindMediumModule) response);
                    }

                    public void handleBindMediumResult(ICBCMarkBindMediumModule moduleInfo) {
                        // This flow never calls showLoading or hideLoading.
                        if (getView() == null) return;
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {// 银行卡绑定成功
                                getView().showMarkBindResult(moduleInfo, mediumNo);
                            } else if (moduleInfo.status == 1006) {
                                getView().showBindingSuccess();
                                EventBus.getDefault().post(new IcbcQueryInfo());
                                // No token was sent with this request, so the default stored token
                                // is what gets cached.
                                ICBCTradeData.getInstance(context).cacheGoldenNum(ICBCTradeData.getInstance(context).getTradeToken());
                            } else if (moduleInfo.status == 1037) {
                                // 1037 and the fallback branch both toast the server's desc, so
                                // their visible result is the same.
                                AppUtils.showShortToast(context, moduleInfo.desc);
                            } else // 银行卡绑定失败
                            {
                                AppUtils.showShortToast(context, moduleInfo.desc);
                            }
                        } else {
                            AppUtils.showShortToast(context, "网络异常");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // There is no view check here because only the context is used for the
                        // toast.
                        AppUtils.showShortToast(context, "网络异常");
                    }
                }, ChannelType.ICBC);
    }
}
