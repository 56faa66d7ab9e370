/*
 * Loads account details for a security screen behind a MineSafeView, choosing a backend by account
 * type. Type 6 goes through GXTradeApi with a token from GXTradeData; other types go through
 * VolleyRequestManager.sendBankRequest with a URL and token chosen per type. Both routes end in
 * handleAccountResult, which stores a status-1000 reply as the model and shows it, or on 1006
 * clears login state in the store for the type held in accountType. Each reply handler sets
 * accountType just before that call, and replies that arrive with no view attached are ignored.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.guangxi.api.GXTradeApi;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.MineSafeView;
import org.veltarel.finance.spdb.common.ChannelUtils;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeMineSafeModuleInfo;
import org.veltarel.finance.util.RequestSigner;

public class PFTradeSafePresenter extends BasePresenter<MineSafeView, PFTradeMineSafeModuleInfo> {
    /**
     * This is stored so handleAccountResult knows which store to clear on 1006. Each reply sets
     * it to its own request's type just before handleAccountResult, so a newer load cannot change
     * it for an older reply.
     */
    private int accountType;// 账户类型 (1:上海浦发 2：工行 6：广西黄金)
    /**
     * This field is shared by calls. The callback uses a copy taken when the request is sent,
     * so an overlapping queryAccount cannot change which token is cleared.
     */
    private String tradeToken = "";

    public PFTradeSafePresenter(Context context) {
        super(context);
    }

    /**
     * @param accountType 账户类型
     */
    public void loadAccountData(int accountType, String cacheFlag) {
        final MineSafeView view = getView();
        if (view == null) {
            return;
        }
        // hideSafeLoading runs before either route starts, and each success handler later calls
        // showSafeLoading, so every successful load brackets the request between those two calls.
        view.hideSafeLoading();
        // Only the value 6 takes the GXTradeApi route. Any other value goes to queryAccount,
        // including values that queryAccount itself does not match.
        if (accountType == 6) {
            queryGuangxiAccount(cacheFlag);
        } else {
            queryAccount(accountType, cacheFlag);
        }
    }

    private void queryAccount(int accountType, String cacheFlag) {
        // For a type other than 1 or 2, url stays empty and tradeToken keeps its value from the
        // previous query (empty at first). The request is still sent in that case.
        String url = "";
        if (accountType == 1) {// 上海 浦发
            url = ServerUrls.tradeApiUrl;
            // The key is the store prefix joined to cacheFlag: cacheFlag "abc" reads "sge_abc"
            // here, while ICBC uses "icbc_" and Guangxi uses "gxj_".
            tradeToken = PFTradeData.getInstance(context).getTradeTokenByKey("sge_" + cacheFlag);
        } else if (accountType == 2) { // 工行
            url = ServerUrls.ghTradeApiUrl;
            tradeToken = ICBCTradeData.getInstance(context).getTradeTokenByKey("icbc_" + cacheFlag);
        }
        RequestParams requestParams = new RequestParams("trade/accountQuery");
        final String queryToken = tradeToken;
        final int queryType = accountType;
        requestParams.put("tradeToken", tradeToken);
        // sendBankRequest also receives, as its last argument, the channel type that ChannelUtils
        // derives from this request's account type.
        VolleyRequestManager.getInstance().sendBankRequest(
                0,
                url,
                RequestSigner.buildHeaders(context, requestParams),
                requestParams,
                PFTradeMineSafeModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((PFTradeMineSafeModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PFTradeMineSafeModuleInfo) response);
                    }

                    private void handleResponse(PFTradeMineSafeModuleInfo response) {
                        final MineSafeView view = getView();
                        if (view == null) {
                            return;
                        }
                        // showSafeLoading runs before the reply is checked, so it also runs for a
                        // null reply, which handleAccountResult then ignores.
                        view.showSafeLoading();
                        PFTradeSafePresenter.this.accountType = queryType;
                        handleAccountResult(response, view, queryToken);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        final MineSafeView view = getView();
                        if (view == null) {
                            return;
                        }
                        // A transport error shows a generic server-error string. accountType is
                        // not updated on this path and keeps its previous value.
                        view.showSafeError(new VolleyError(context.getString(R.string.pf_error_sever)));
                    }

                    private void handleAsyncResponse(PFTradeMineSafeModuleInfo response) {
                    }
                }, ChannelUtils.toChannelType(accountType));
    }

    private void queryGuangxiAccount(String cacheFlag) {
        final String token = GXTradeData.getInstance(context).getTradeTokenByKey("gxj_" + cacheFlag);
        // Replies on this route are cast to PFTradeMineSafeModuleInfo, so GXTradeApi must deliver
        // that type, or the cast throws ClassCastException.
        GXTradeApi.getInstance().queryMineSafeInfo(context, token, new TradeResponseHandler(context) {
            @Override
            public void onDataReceived(BaseRespModel response) {
                handleResponse((PFTradeMineSafeModuleInfo) response);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel response) {
                handleFailure(error, (PFTradeMineSafeModuleInfo) response);
            }

            private void handleFailure(VolleyError error, PFTradeMineSafeModuleInfo response) {
                final MineSafeView view = getView();
                if (view == null) {
                    return;
                }
                // On this route, a 1006 reply that arrives as a failure reaches the view as an
                // error whose message is the literal "1006". Any other failure becomes the generic
                // server-error string.
                if (response != null && response.status == 1006) {
                    view.showSafeError(new VolleyError("1006"));
                } else {
                    view.showSafeError(new VolleyError(context.getString(R.string.pf_error_sever)));
                }
            }

            private void handleResponse(PFTradeMineSafeModuleInfo response) {
                final MineSafeView view = getView();
                if (view == null) {
                    return;
                }
                view.showSafeLoading();
                // This route always records type 6, which matches the token read with the gxj_
                // prefix.
                PFTradeSafePresenter.this.accountType = 6;
                handleAccountResult(response, view, token);
            }
        });
    }

    /**
     * A null reply does nothing. On 1006, accountType picks the store: type 2 calls
     * ICBCTradeData.cacheGoldenNum, type 1 clears PFTradeData and type 6 logs out of GXTradeData,
     * each with the token the request sent. Any other type touches no store, but the toast still
     * shows.
     */
    private void handleAccountResult(PFTradeMineSafeModuleInfo response, MineSafeView view, String cacheToken) {
        if (response == null) {
            return;
        }
        if (response.status == 1000) {
            setModel(response);
            view.showSafeInfo(response);
        } else if (response.status == 1006) {
            if (accountType == 2) {// 工行
                ICBCTradeData.getInstance(context).cacheGoldenNum(cacheToken);
            } else if (accountType == 1) {
                PFTradeData.getInstance(context).clearGoldenAccount(cacheToken);
            } else if (accountType == 6) {
                GXTradeData.getInstance(context).logout(cacheToken);
            }
            AppUtils.showShortToast(context, "口袋安全码失效，请重新登录");
        } else if (response.status == 1010) {
            // 1010 asks the view to refresh and 1037 toasts the server's desc. Every other status
            // goes to showSafeError with desc.
            view.refreshSafe();
        } else if (response.status == 1037) {
            AppUtils.showShortToast(context, response.desc);
        } else {
            view.showSafeError(new VolleyError(response.desc));
        }
    }
}
