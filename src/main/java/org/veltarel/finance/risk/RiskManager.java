/*
 * Decides whether a user must see a trade risk notice for a scene and account, and reports that
 * outcome to a listener. A check first consults RiskStatusCache. On a miss it queries the server
 * through a proxied RiskStatusApi, then either reports a result, opens the risk web page, or asks
 * for a confirmation dialog. Recording a click calls the same API and, on status 1000, stores the
 * click locally so later checks skip the network.
 */
package org.veltarel.finance.risk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.util.NetworkUtils;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.request.ParamsCallRequest;
import org.veltarel.finance.request.ServiceManager;
import org.veltarel.finance.risk.status.RiskStatusApi;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class RiskManager {

    /**
     * Shared mutable state: listener and cache live here, so concurrent checks overwrite each
     * other's listener.
     */
    private static RiskManager instance;
    // 请求模块对象
    private RiskStatusApi riskService;

    /**
     * Replaced on every checkRiskStatus call; only the latest caller receives results, including
     * those of earlier requests still in flight.
     */
    private RiskStatusListener listener;
    /**
     * Created lazily by the first checkRiskStatus from the application context. Until then
     * recordClickRisk cannot save clicks.
     */
    private RiskStatusCache cache;


    public static RiskManager getInstance() {
        if (instance == null) {
            synchronized (RiskManager.class) {
                if (instance == null) {
                    instance = new RiskManager();
                }
            }
        }
        return instance;
    }

    /**
     * The proxy binds fetchUserRisk and recordUserRisk arguments to request parameters by
     * position.
     */
    private RiskManager() {
        riskService = ServiceManager.getInstance().createService(RiskStatusApi.class);
    }


    public void checkRiskStatus(Activity activity, final String tradeAccount, final String scene, final boolean showRiskUI, final String riskUrl, RiskStatusListener listener) {
        this.listener = listener;
        if (cache == null) {
            cache = new RiskStatusCache(activity.getApplicationContext());
        }
        //本地缓存风险提示已点击
        if (cache.getRiskStatus(scene, tradeAccount)) {
            notifyStatus(true);
            return;
        }
        // Without a network the caller only sees a toast; the listener receives no callback.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showShortToast(activity, "网络不可用");
            return;
        }
        requestUserRiskStatus(activity, tradeAccount, scene, showRiskUI, riskUrl);
    }



    /**
     * 查询风险状态
     *
     * @param scene        风控场景id
     */
    private void requestUserRiskStatus(Activity activity, final String tradeAccount, final String scene, final boolean showRiskUI, final String riskUrl) {
        Logger.logVerbose("ParamsCallRequest","=requestUserRiskStatus======tradeAccount: "+tradeAccount+" scene: "+scene);
        // get() is called at once, so currentActivity is the same activity, and the callback below
        // keeps it to open the risk page.
        final Activity currentActivity = new WeakReference<Activity>(activity).get();
        Context context = currentActivity.getApplicationContext();

        String accessToken = UserData.getInstance(context).getAccessToken();
        // With no token the method returns silently and the listener is never called.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        // Arguments are passed in the positional order the proxy maps onto the interface's
        // parameter keys.
        ParamsCallRequest<RiskUserStatusModule> request = riskService.fetchUserRisk(tradeAccount, accessToken, scene);
        request.requestUniversal(context, RiskUserStatusModule.class, ServerUrls.userWebUrl, 357, new VolleyRequestManager.RequestCallback<RiskUserStatusModule>() {
            @Override
            public void onAsyncResponse(RiskUserStatusModule response) {
                handleAsyncStatus(response);
            }

            @Override
            public void onResponse(RiskUserStatusModule response) {
                handleStatus(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed query is reported as true, the same result as an acknowledged notice.
                notifyStatus(true);
            }

            public void handleAsyncStatus(RiskUserStatusModule response) {
            }

            public void handleStatus(RiskUserStatusModule response) {
                // A missing response or missing data is also reported as true.
                if (response == null || response.getData() == null) {
                    notifyStatus(true);
                } else {
                    if (response.isClickStatus()) {
                        notifyStatus(true);
                    } else {
                        // The not-yet-clicked case branches: either open the risk web page, or
                        // tell the listener a confirmation dialog is needed with false.
                        if (showRiskUI) {
                            //需要跳转风险流程
                            startRiskTipWeb(currentActivity, tradeAccount, scene, riskUrl);
                        } else {
                            //需要告知二次确认弹框的状态
                            notifyConfirmNeeded(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 上报风险点击事件
     */
    public void recordClickRisk(Context context,final String tradeAccount, final String scene) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showShortToast(context, "网络不可用");
            return;
        }
        Logger.logVerbose("ParamsCallRequest","=requestNetRecordClickRisk=====tradeAccount: "+tradeAccount+" scene: "+scene);

        String accessToken = UserData.getInstance(context).getAccessToken();
        // A missing token or scene returns silently; scene is required because the cache key is
        // built from it.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(scene)) {
            return;
        }

        // The argument order differs from fetchUserRisk; each call follows its own interface
        // method's parameter order.
        ParamsCallRequest<BaseRespModel> request = riskService.recordUserRisk(tradeAccount, scene, accessToken);
        request.requestUniversal(context, BaseRespModel.class, ServerUrls.userWebUrl, 357, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
            @Override
            public void onAsyncResponse(BaseRespModel response) {
                handleAsyncRecordResponse(response);
            }

            @Override
            public void onResponse(BaseRespModel response) {
                handleRecordResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleRecordResponse(BaseRespModel response) {
                // Only status 1000 marks the click, and only when the cache already exists. Errors
                // and other statuses change nothing.
                if (response != null && response.status == 1000) {
                    if (cache != null) {
                        cache.saveRiskStatus(scene, tradeAccount, true);
                    }
                }
            }

            public void handleAsyncRecordResponse(BaseRespModel response) {
            }
        });
    }

    /**
     * 上报风险点击事件，不检查网络也不缓存结果
     */
    public void reportClickRisk(Context context,final String tradeAccount, final String scene) {

        // Same request as recordClickRisk, but with no network check and no cache update, so later
        // checks may still query the server.
        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(scene)) {
            return;
        }

        ParamsCallRequest<BaseRespModel> request = riskService.recordUserRisk(tradeAccount, scene, accessToken);
        request.requestUniversal(context, BaseRespModel.class, ServerUrls.userWebUrl, 357, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
            @Override
            public void onAsyncResponse(BaseRespModel response) {
                handleAsyncReportResponse(response);
            }

            @Override
            public void onResponse(BaseRespModel response) {
                handleReportResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleReportResponse(BaseRespModel response) {
                if (response != null && response.status == 1000) {
                    Logger.logWarning("zhangsanrequest","成功");
                }
            }

            public void handleAsyncReportResponse(BaseRespModel response) {
            }
        });
    }

    /**
     * 开始跳转H5交易协议弹框
     */
    private void startRiskTipWeb(Activity activity, final String tradeAccount, final String scene, final String riskUrl) {
        if (activity != null) {
            Intent intent = new Intent();
            // The target is named by package and class string, so it resolves only if that
            // activity exists in the installed app.
            intent.setClassName("org.veltarel.finance", "org.veltarel.finance.view.TradeRiskTipWebActivity");
            intent.putExtra("risk_url", riskUrl);
            intent.putExtra("tradeAccount_key",tradeAccount);
            intent.putExtra("scene_key",scene);
            activity.startActivity(intent);
        }
    }


    /**
     * 跳转风险流程
     */
    public void openRiskPage(Activity activity,final String tradeAccount, final String scene,final String fragementName) {
        if (activity != null) {
            // The fragment named by fragementName is shown inside EmptyActivity, with account and
            // scene passed as extras.
            Intent intent = new Intent(activity, EmptyActivity.class);
            intent.putExtra("tradeAccount_key", tradeAccount);
            intent.putExtra("scene_key", scene);
            EmptyActivityLauncher.startFragmentActivity(activity, fragementName, intent);
        }
    }

    /**
     * Public, so other code can report a result to whichever listener was set last.
     */
    public void notifyStatus(boolean status) {
        if (listener != null) {
            listener.onRiskResult(status);
        }
    }

    private void notifyConfirmNeeded(boolean needShow) {
        if (listener != null) {
            listener.onRiskConfirm(needShow);
        }
    }



    public interface RiskStatusListener {
        /**
         * 风控状态信息
         */
        void onRiskResult(boolean riskEnable);

        /**
         * 是否需要告知二次确认弹框
         */
        void onRiskConfirm(boolean riskEnable);
    }

}
