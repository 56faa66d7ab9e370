/*
 * Sends three signed ICBC trade requests and turns each reply into WithdrawCashView calls: a
 * withdrawal, a transfer branch binding, and a mark-bind-medium request. Each method builds
 * RequestParams for one action path, signs them with RequestSigner and sends them through
 * VolleyRequestManager to ServerUrls.ghTradeApiUrl on the ICBC channel. Status 1000 is treated as
 * success. Status 1006 is handled the same way in all three replies: the view shows failure, an
 * IcbcQueryInfo event is posted on the EventBus, and a trade token is passed to cacheGoldenNum.
 * Replies are dropped when getView() is null, except for the toast in bindMedium's error path.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.event.IcbcQueryInfo;
import org.veltarel.finance.icbc.models.ICBCMarkBindMediumModule;
import org.veltarel.finance.icbc.models.ICBCtransBranchBindingModule;
import org.veltarel.finance.icbc.view.WithdrawCashView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.models.TransferWithdrawCashInfo;
import org.veltarel.finance.util.RequestSigner;
import de.greenrobot.event.EventBus;

/**
 * 转帐页面  presenter
 */
public class IcbcTransferPresenter extends BasePresenter<WithdrawCashView, TransferWithdrawCashInfo> {
    public IcbcTransferPresenter(Context context) {
        super(context);
    }

    /**
     * POSTs the amount with the resolved trade token. The result reaches the view through
     * showWithdrawResult only on status 1000; every other outcome becomes a message or the failure
     * handling.
     */
    public void withdrawCash(String amount, final String tradeToken) {
        if (getView() != null) {
            getView().showLoading();
        }
        final RequestParams params = new RequestParams("account/remitOutBank");
        params.put("amount", amount);
        // The tradeToken argument is a lookup key, not the token itself. The real token is read
        // from ICBCTradeData and kept final so that the 1006 branch can hand this same value to
        // cacheGoldenNum.
        final String token = ICBCTradeData.getInstance(context).getTradeTokenByKey(tradeToken);
        params.put("tradeToken", token);
        // RequestSigner.sign runs only after both fields are set on params, so it sees the complete
        // parameters.
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params),
                params, TransferWithdrawCashInfo.class, new VolleyRequestManager.RequestCallback<TransferWithdrawCashInfo>() {
                    @Override
                    public void onAsyncResponse(TransferWithdrawCashInfo result) {
                    }

                    @Override
                    public void onResponse(TransferWithdrawCashInfo result) {
                        // Returns before hideLoading when getView() is null.
                        if (getView() == null) return;
                        getView().hideLoading();
                        if (result != null) {
                            if (result.status == 1000) {
                                getView().showWithdrawResult(result );
                            } else if (result.status == 1006) {
                                getView().showFailure();
                                EventBus.getDefault().post(new IcbcQueryInfo());
                                ICBCTradeData.getInstance(context).cacheGoldenNum(token);
                            } else if (1014 != result.status) { // 1014 时不提示
                                getView().showMessage(result.desc);
                            }
                        } else {
                            // A null parsed result is reported with the same text as a transport
                            // error.
                            getView().showMessage("网络异常");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().showMessage("网络异常");
                    }
                }, ChannelType.ICBC);
    }

    /**
     * 绑定转账网点
     */
    public void bindBranch(final String tradeToken) {
        // No loading call is made here, yet the reply paths call hideLoading and hideProgress on
        // the view.
        RequestParams params = new RequestParams("account/transBranchBinding");
        final String token = ICBCTradeData.getInstance(context).getTradeTokenByKey(tradeToken);
        params.put("tradeToken", token);
        // Sent as a GET with a timeout of 5 * 1000, that is 5000, passed just before the channel
        // argument.
        VolleyRequestManager.getInstance().sendBankRequestWithTimeout(Request.Method.GET, ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params),
                params, ICBCtransBranchBindingModule.class, new VolleyRequestManager.RequestCallback<ICBCtransBranchBindingModule>() {
                    @Override
                    public void onAsyncResponse(ICBCtransBranchBindingModule result) {
                    }

                    @Override
                    public void onResponse(ICBCtransBranchBindingModule info) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        if (info != null) {
                            // On success both the binding model and a plain success signal go to
                            // the view; hideProgress is not called on this path.
                            if (info.status == 1000) {
                                getView().showBranchBindingResult(info);
                                getView().showSuccess();
                            } else {
                                if (info.status == 1006) {
                                    getView().showFailure();
                                    EventBus.getDefault().post(new IcbcQueryInfo());
                                    ICBCTradeData.getInstance(context).cacheGoldenNum(token);
                                } else {
                                    AppUtils.showShortToast(context, info.desc);
                                }
                                // This runs after either the 1006 handling or the toast, so every
                                // non-1000 status closes the progress prompt.
                                getView().hideProgress();
                            }
                        } else {
                            // Messages here go out as toasts through AppUtils with the presenter's
                            // context, not through the view's showMessage as in withdrawCash.
                            AppUtils.showShortToast(context, "网络异常");
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        AppUtils.showShortToast(context, "网络异常");
                        getView().hideLoading();
                        getView().hideProgress();
                    }
                }, 5 * 1000, ChannelType.ICBC);
    }

    /**
     * 获取转帐绑定信息
     */
    public void bindMedium(String branchBindingId, final String mediumId) {
        // Only branchBindingId is sent. mediumId stays local and is handed back unchanged to
        // showMarkBindResult.
        RequestParams params = new RequestParams("account/markBindMedium");
        params.put("branchBindingId", branchBindingId);
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params),
                params, ICBCMarkBindMediumModule.class, new VolleyRequestManager.RequestCallback<ICBCMarkBindMediumModule>() {
                    @Override
                    public void onAsyncResponse(ICBCMarkBindMediumModule result) {
                    }

                    @Override
                    public void onResponse(ICBCMarkBindMediumModule info) {
                        if (getView() == null) return;
                        if (info != null) {
                            if (info.status == 1000) {
                                getView().showMarkBindResult(info, mediumId);
                            } else if (info.status == 1006) {
                                getView().showFailure();
                                EventBus.getDefault().post(new IcbcQueryInfo());
                                // Unlike the other two methods, the token cached here comes from
                                // getTradeToken() rather than from a key passed in.
                                ICBCTradeData.getInstance(context).cacheGoldenNum(ICBCTradeData.getInstance(context).getTradeToken());
                            } else if (info.status == 1037) {
                                AppUtils.showShortToast(context, info.desc);
                            } else {
                                AppUtils.showShortToast(context, info.desc);
                            }
                        } else {
                            AppUtils.showShortToast(context, "网络异常");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // There is no getView() check here, so this toast, which needs only the
                        // context, appears even when getView() is null.
                        AppUtils.showShortToast(context, "网络异常");
                    }
                }, ChannelType.ICBC);
    }

}
