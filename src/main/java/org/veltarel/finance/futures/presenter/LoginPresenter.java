/*
 * Logs in a futures account on one of two channels chosen by a numeric code: 3 for Zd through a
 * signed Volley request, and 4 for Xjy through a TCP request built inside a TaskExecutor task.
 * Both requests carry the user's accessToken and device system information. A successful reply
 * binds the account to its exchange code and turns on fingerprint and gesture unlock if they were
 * marked to reopen. If the reply has data, it also records the account's channel and starts a
 * RiskManager check. Only when that check reports canQuery is the session stored, a ToggleEvent
 * posted on EventBus and onLoginSuccess called. Failures on both channels reach showLoginError
 * with a ZDFuturesLoginModelInfo.
 */
package org.veltarel.finance.futures.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.Map;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.ZdfSessionHelper;
import org.veltarel.finance.futures.common.XjySessionHelper;
import org.veltarel.finance.futures.events.ToggleEvent;
import org.veltarel.finance.futures.models.XJYFuturesLoginModel;
import org.veltarel.finance.futures.models.XJYFuturesLoginResponse;
import org.veltarel.finance.futures.models.ZDFuturesLoginModelInfo;
import org.veltarel.finance.futures.view.FingerCheckView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.DeviceInfo2;
import org.veltarel.finance.util.RequestSigner;

public class LoginPresenter extends BasePresenter<FingerCheckView, BaseRespModel> {

    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * Any channel other than 3 or 4 does nothing and gives the view no callback.
     */
    public void loginByChannel(Activity activity, String account, String password, int channel) {
        if (channel == 3) {
            loginZd(activity, account, password);
        } else if (channel == 4) {
            loginXjy(activity, account, password);
        }
    }

    /**
     * Every callback here is empty, so the bind result and any error are discarded. Callers pass
     * the futures account as mobile, and it is sent as goldNo.
     */
    private void bindExchange(String mobile, String exchangeCode) {
        if (context == null) return;
        RequestParams params = new RequestParams("exchange/userBindExchange");
        params.put("goldNo", mobile);
        params.put("exchangeCode", exchangeCode);
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        Map<String, String> signParams = RequestSigner.signParams(context, params);
        // This request goes encrypted to ServerUrls.userWebUrl rather than to the futures server.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, signParams, params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object response) {
                onSuccess((BaseRespModel) response);
            }

            @Override
            public void onAsyncResponse(Object response) {
                onModelReceived((BaseRespModel) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void onModelReceived(BaseRespModel response) {
            }

            public void onSuccess(BaseRespModel response) {
            }
        });
    }

    private void loginZd(final Activity activity, final String account, final String password) {
        if (getView() == null) return;

        // initSysInfo runs first, and the three getters below read systemInfo, its completeness
        // and the abnormal type from DeviceInfo2.SysInfoProvider after it.
        DeviceInfo2.SysInfoProvider.initSysInfo(context);
        RequestParams params = new RequestParams("user/login");
        params.put("fundAccount", account);
        params.put("password", password);
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("systemInfo", DeviceInfo2.SysInfoProvider.getSysInfo());
        params.put("systemInfoIntegrity", DeviceInfo2.SysInfoProvider.getSysInfoCompletion());
        params.put("errorCode", DeviceInfo2.SysInfoProvider.getAbnormalType());
        Map<String, String> signParams = RequestSigner.signParams(context, params);
        VolleyRequestManager.getInstance().sendTimedRequest(1, ZdqhServerConfig.futuresServerUrl, signParams, params, ZDFuturesLoginModelInfo.class, new FuturesCallback(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                handleResponse((ZDFuturesLoginModelInfo) baseRespModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                // The cast makes Java pick the typed onFailure overload below, so this call does
                // not recurse into itself.
                onFailure(volleyError, (ZDFuturesLoginModelInfo) baseRespModel);
            }

            @Override
            public void onModelReceived(BaseRespModel model) {
            }

            @Override
            public void onAsyncResponse(Object mainModel) {
                onModelReceived((ZDFuturesLoginModelInfo) mainModel);
            }

            public void handleResponse(ZDFuturesLoginModelInfo momoUserModel) {
                // Binding and the unlock flags run before the view check, so they still happen
                // after the view detaches.
                bindExchange(account, "zdqh");

                if (null != context) {
                    //记录指纹开启
                    LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
                    // A pending "again open" flag is turned into the enabled setting and then
                    // cleared, so it is used up once. Example: isAgainOpenFinger true gives
                    // openFinger true and againOpenFinger false, and a later login leaves both
                    // alone.
                    if (logoutWithoutClear.isAgainOpenFinger()) {
                        logoutWithoutClear.setOpenFinger(true);
                        logoutWithoutClear.setAgainOpenFinger(false);
                    }

                    if (logoutWithoutClear.isAgainOpenGesture()) {
                        logoutWithoutClear.setOpenGesture(true);
                        logoutWithoutClear.setAgainOpenGesture(false);
                    }
                }

                if (getView() == null) {
                    return;
                }

                getView().hideLoading();

                // With no data or no activity, loading is hidden and nothing more follows: no risk
                // check, no session and no channel record.
                if (momoUserModel.data != null && activity != null) {
                    RiskManager.getInstance().checkRiskStatus(activity, account, "1002", true, "https://activity.futures-app.example/m/futures/panel.html", new RiskManager.RiskStatusListener() {
                        @Override
                        public void onRiskResult(boolean canQuery) {
                            // If canQuery is false, the user is not logged in; loading was already
                            // hidden above. onRiskConfirm is ignored.
                            if (getView() == null) {
                                return;
                            }
                            if (canQuery) {
                                // The password and account are copied into the reply's data before
                                // ZdfSessionHelper.login stores it as the session.
                                momoUserModel.data.passWord = password;
                                momoUserModel.data.account = account;
                                ZdfSessionHelper.login(context, momoUserModel.data);
                                EventBus.getDefault().post(new ToggleEvent());
                                getView().onLoginSuccess(account,password);
                            }
                        }

                        @Override
                        public void onRiskConfirm(boolean isConfirm) {

                        }
                    });

                    // These calls sit outside the listener, so they run whatever canQuery turns
                    // out to be.
                    TradeDataCache.getInstance(context).saveAccountChannel(account, 3);
                    AccountBindHelper.submitAccountCutWithSource(context, account, "zdqh");
                }

            }

            public void onFailure(VolleyError volleyError, ZDFuturesLoginModelInfo mainModel) {
                if (getView() == null) {
                    return;
                }

                getView().hideLoading();


                if (mainModel != null) {
                    // Status 1014 leaves loading hidden but shows no error. Any other status shows
                    // the server's desc, and a null model shows tr_error_sever.
                    if (mainModel.status != 1014) {
                        getView().showLoginError(mainModel.desc, mainModel);
                    }

                } else {
                    getView().showLoginError(context.getString(R.string.tr_error_sever), mainModel);
                }

            }

        });
    }

    private void loginXjy(final Activity activity, final String account, final String password) {
        if (getView() == null) {
            return;
        }

        // Device collection and the request run inside a Runnable given to TaskExecutor.
        // appContext comes from activity, so activity must be non-null here.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context appContext = activity.getApplicationContext();
                byte[] ps = DeviceInfo2.SysInfoProvider.collectData(appContext);
                // The same collected bytes go to the TCP manager through setPayload and,
                // Base64-encoded, into the request.
                TcpRequestManager.peekInstance().setPayload(ps);

                RequestParams params = new RequestParams("/ctp/login");
                params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
                //期货账号
                params.put("accountId", account);
                //密码
                params.put("password", password);
                // Example: 120 collected bytes are sent Base64-encoded without line breaks, with
                // length "120". A null ps sends "" and the int 0.
                if (ps != null) {
                    params.put("clientSystemInfo", Base64.encodeToString(ps, Base64.NO_WRAP));
                    params.put("clientSystemInfoLength", String.valueOf(ps.length));
                } else {
                    params.put("clientSystemInfo", "");
                    params.put("clientSystemInfoLength", 0);
                }

                //获取登陆的公网ip
                String publicIP = Preferences.getInstance(context).getOutNetIp();
                params.put("publicIp", publicIP);
                // As with the Xjy password change, signing receives only appContext.
                Map<String, String> signParams = RequestSigner.signParams(appContext);
                TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, signParams, params, XJYFuturesLoginResponse.class, new FuturesResponseHandler(appContext) {
                    @Override
                    public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                        // The cast selects the typed onFailure overload below. Successful replies
                        // arrive through onSuccess2, since this handler has no onSuccess override.
                        onFailure(volleyError, (XJYFuturesLoginResponse) baseRespModel);
                    }

                    @Override
                    public void onSuccess2(BaseRespModel baseRespModel) {
                        handleResponse((XJYFuturesLoginResponse) baseRespModel);
                    }

                    public void handleResponse(XJYFuturesLoginResponse xjyFuturesLoginResponse) {

                        bindExchange(account, "xjyqh");

                        if (null != context) {
                            //记录指纹开启
                            LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
                            if (logoutWithoutClear.isAgainOpenFinger()) {
                                logoutWithoutClear.setOpenFinger(true);
                                logoutWithoutClear.setAgainOpenFinger(false);
                            }

                            if (logoutWithoutClear.isAgainOpenGesture()) {
                                logoutWithoutClear.setOpenGesture(true);
                                logoutWithoutClear.setAgainOpenGesture(false);
                            }
                        }

                        if (getView() == null) {
                            return;
                        }

                        getView().hideLoading();

                        // Unlike the Zd path, this needs only data, not activity, before it
                        // submits the account, saves channel 4 and starts the risk check.
                        if (xjyFuturesLoginResponse.data != null) {
                            AccountBindHelper.submitAccountCutWithSource(context, account, "xjyqh");
                            TradeDataCache.getInstance(context).saveAccountChannel(account, 4);

                            // 风控获取回调处理
                            RiskManager.getInstance().checkRiskStatus(activity, account, "1003", true, "https://activity.futures-app.example/m/agreements/futuresRisk.html", new RiskManager.RiskStatusListener() {
                                @Override
                                public void onRiskResult(boolean canQuery) {
                                    //处理成功后的流程
                                    if (getView() == null) {
                                        return;
                                    }

                                    if (canQuery) {
                                        //session缓存期货信息
                                        XJYFuturesLoginModel xjyFuturesLoginModel = new XJYFuturesLoginModel();
                                        // The Xjy session is built fresh from account, password
                                        // and the reply's tradeToken, rather than by reusing the
                                        // reply's data object as on Zd.
                                        xjyFuturesLoginModel.account = account;
                                        xjyFuturesLoginModel.tradeToken = xjyFuturesLoginResponse.getData().getTradeToken();
                                        xjyFuturesLoginModel.passWord = password;
                                        XjySessionHelper.login(context, xjyFuturesLoginModel);
                                        EventBus.getDefault().post(new ToggleEvent());
                                        getView().onLoginSuccess(account,password);
                                    }
                                }

                                @Override
                                public void onRiskConfirm(boolean isConfirm) {
                                }
                            });

                        }
                    }

                    public void onFailure(VolleyError volleyError, XJYFuturesLoginResponse momoUserModel) {
                        if (getView() != null) {
                            getView().hideLoading();
                            if (momoUserModel == null) {
                                getView().showLoginError(context.getString(R.string.tr_error_sever), (ZDFuturesLoginModelInfo) null);
                                return;
                            }

                            // The Xjy failure is wrapped in a new ZDFuturesLoginModelInfo that
                            // carries only status, so showLoginError gets one model type on both
                            // channels. Status 1014 is not filtered out here.
                            ZDFuturesLoginModelInfo zdFuturesLoginModelInfo = new ZDFuturesLoginModelInfo();
                            zdFuturesLoginModelInfo.status = momoUserModel.status;

                            getView().showLoginError(momoUserModel.desc, zdFuturesLoginModelInfo);
                        }

                    }
                });


            }
        });

    }

}
