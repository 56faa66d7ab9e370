/*
 * Queries the security information of a Zd futures account and logs it out, using signed, timed
 * requests to the futures server and a FuturesMineSafeView. A successful query reply is stored
 * with setModel and then shown. Logout clears the local session and toasts before the server is
 * told, so the user is signed out locally whatever the server replies. The logout handlers hide
 * loading through cancelRequests on both outcomes while the view is attached.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.Map;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZdfSessionHelper;
import org.veltarel.finance.futures.models.ZDFutureLogoutModuleInfo;
import org.veltarel.finance.futures.models.ZDFutureMineSafeModuleInfo;
import org.veltarel.finance.futures.view.FuturesMineSafeView;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class UserInfoPresenter extends BasePresenter<FuturesMineSafeView, ZDFutureMineSafeModuleInfo> {

    public UserInfoPresenter(Context context) {
        super(context);
    }

    /**
     * accountType is sent as tradeToken and accountId as queryModel.
     */
    public void queryUserInfo(String accountType, String accountId) {
        final FuturesMineSafeView futuresMineSafeView = getView();
        if (futuresMineSafeView == null) {
            return;
        }

        futuresMineSafeView.showLoading();

        RequestParams param = new RequestParams("user/queryUserInfo");
        param.put("tradeToken", accountType);
        param.put("queryModel", accountId);
        Map<String, String> signParams = RequestSigner.signParams(context, param);
        VolleyRequestManager.getInstance().sendTimedRequest(1, ZdqhServerConfig.futuresServerUrl, signParams, param, ZDFutureMineSafeModuleInfo.class, new FuturesCallback(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                handleResponse((ZDFutureMineSafeModuleInfo) baseRespModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                handleResponse(volleyError, (ZDFutureMineSafeModuleInfo) baseRespModel);
            }

            public void handleResponse(ZDFutureMineSafeModuleInfo longHuBangRankModuleInfo) {
                final FuturesMineSafeView futuresMineSafeView = getView();
                if (futuresMineSafeView == null) {
                    return;
                }
                futuresMineSafeView.hideLoading();

                // The reply is kept as the presenter's model before the view shows it; this path
                // does not check status.
                setModel(longHuBangRankModuleInfo);
                futuresMineSafeView.showMineSafe(longHuBangRankModuleInfo);
            }

            // Error mapping: no model shows the Volley error; 1010 calls onTokenExpired; 1037 hides
            // loading and toasts desc; any other status shows desc as an error.
            public void handleResponse(VolleyError volleyError, ZDFutureMineSafeModuleInfo momoUserModel) {
                final FuturesMineSafeView futuresMineSafeView = getView();
                if (futuresMineSafeView == null) {
                    return;
                }

                if (momoUserModel == null) {
                    futuresMineSafeView.showError(volleyError);
                    return;
                }

                if (momoUserModel.status == 1010) {
                    // Status 1010 calls showLoginExpired on the view.
                    futuresMineSafeView.showLoginExpired();
                } else if (momoUserModel.status == 1037) {
                    futuresMineSafeView.hideLoading();
                    AppUtils.showShortToast(context, momoUserModel.desc);
                } else {
                    futuresMineSafeView.showError(new VolleyError(momoUserModel.desc));
                }
            }

        });
    }

    /**
     * accountId is sent as tradeToken.
     */
    public void logout(String accountId) {
        final FuturesMineSafeView futuresMineSafeView = getView();
        if (futuresMineSafeView == null) {
            return;
        }

        futuresMineSafeView.showLoading();

        //下面是立即清除session流程
        ZdfSessionHelper.logout(context);

        // The toast uses the application context and appears before any server reply.
        AppUtils.showShortToast(context.getApplicationContext(), "退出成功");

        //本地session已清除，再通知服务端退出
        RequestParams param = new RequestParams("user/loginOut");
        param.put("tradeToken", accountId);
        Map<String, String> signParams = RequestSigner.signParams(context, param);
        // The local session is already gone at this point, so neither callback below restores it.
        VolleyRequestManager.getInstance().sendTimedRequest(1, ZdqhServerConfig.futuresServerUrl, signParams, param, ZDFutureLogoutModuleInfo.class, new FuturesCallback(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                handleResponse((ZDFutureLogoutModuleInfo) baseRespModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                handleResponse(volleyError, (ZDFutureLogoutModuleInfo) baseRespModel);
            }

            public void handleResponse(ZDFutureLogoutModuleInfo longHuBangRankModuleInfo) {
                final FuturesMineSafeView futuresMineSafeView = getView();
                if (futuresMineSafeView == null) {
                    return;
                }
                // Loading is hidden before the reply is checked, so it also goes away on a null or
                // data-less reply.
                cancelRequests();
                if (longHuBangRankModuleInfo == null || longHuBangRankModuleInfo.data == null) {
                    return;
                }

                // onLogoutSuccess runs only when data.result is "1". Any other value, such as "0",
                // leaves the view unchanged once loading is hidden.
                if (longHuBangRankModuleInfo.data.result.equals("1")) {
                    futuresMineSafeView.onLogoutSuccess();
                }
            }

            public void handleResponse(VolleyError volleyError, ZDFutureLogoutModuleInfo momoUserModel) {
                // A failure only hides loading, and the local logout done earlier stays in place.
                cancelRequests();
            }

        });
    }

    /**
     * This only hides loading on an attached view; no request is cancelled here.
     */
    private void cancelRequests() {
        final FuturesMineSafeView futuresMineSafeView = getView();
        if (futuresMineSafeView == null) {
            return;
        }

        futuresMineSafeView.hideLoading();
    }
}
