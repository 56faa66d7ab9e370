/*
 * Retries the automatic login against user/Login until it succeeds, receives status 1006, or fails
 * four times. onStartCommand may first put the service in the foreground, stops at once when no
 * access token is stored, and otherwise calls requestLogin. The callback sends status 1000 with
 * data to the success path, which records the login and posts a FlagHolder(true). Status 1006 goes
 * to clearUserData, which wipes local account and trade state before a TradeWrapper is posted.
 * Anything else goes to onLoginFailed, which schedules the next attempt. retryCount is shared by
 * all attempts for the life of the service instance.
 */
package org.veltarel.finance.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.hyphenate.helpdesk.callback.Callback;
import com.veltarel.account.AccountManager;
import com.veltarel.device.util.DeviceInfo2;

import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.Router;
import org.veltarel.finance.LoadingActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.XjySessionHelper;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.FlagHolder;
import org.veltarel.finance.trade.event.TradeWrapper;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.redpoint.RedPointCenter;

import de.greenrobot.event.EventBus;

/**
 * 描述:自动登录错误是维护一个固定的重试次数
 *
 */
public class AutoLoginErrorService extends Service {

    private UserData userData;
    private String password;//密码
    /**
     * Counts failed attempts and is never reset, so a later start of the same running instance
     * continues from the current value.
     */
    private int retryCount;//重试的次数

    public AutoLoginErrorService() {
        password = "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userData = UserData.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground step comes before the token check, so it happens even when the service
        // stops right away. On O and later the builder needs the "message" channel id.
        if (intent != null && intent.getBooleanExtra("need_foreground_key", false)) {
            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(getApplicationContext(), "message");
            } else {
                builder = new Notification.Builder(getApplicationContext());
            }
            builder.setSmallIcon(R.drawable.jpush_notification_icon);
            Notification notification = builder.build();
            startForeground(5, notification);

        }
        // The check reads UserData's token, while the request sends AccountManager's token.
        if (TextUtils.isEmpty(userData.getAccessToken())) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent != null) {
            // getStringExtra gives null when the extra is absent, replacing the empty default set
            // in the constructor.
            password = intent.getStringExtra("password");
        }

        requestLogin();
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestLogin() {

        // Each call builds fresh parameters, so every retry re-reads the token, OAID and device
        // model.
        RequestParams params = new RequestParams("user/Login");
        params.put("accessToken", AccountManager.getInstance().getAccessToken());
        params.put("uuid", OaidProvider.getInstance().getOaid());
        params.put("device", DeviceInfo2.getDeviceModel());

        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.userWebUrl,
                RequestSigner.sign(getApplicationContext(), params), params, UserModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object data) {

                    }

                    @Override
                    public void onResponse(Object o) {
                        UserModelInfo data = (UserModelInfo) o;
                        if (data != null) {
                            // Success needs both status 1000 and a non-null data payload; 1000
                            // with null data is handled as a failure.
                            if (data.status == 1000 && data.data != null) {
                                AppUtils.onLoginSuccess(getApplicationContext(),
                                        data.data, password, 0);
                                AppUtils.initUserData(data,
                                        getApplicationContext());
                                onLoginSuccess(data.data);
                            } else if (data.status == 1006) {//接口告知已经被踢下线
                                // Status 1006 wipes local data, sets
                                // LoadingActivity.isShouldReLogin and ends the service without any
                                // retry.
                                clearUserData();
                                LoadingActivity.isShouldReLogin = true;
                                EventBus.getDefault().post(new TradeWrapper());
                                stopSelf();
                            } else {
                                onLoginFailed();
                            }
                        } else {
                            onLoginFailed();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onLoginFailed();
                    }
                });
    }

    private void onLoginSuccess(UserBean bean) {
        // Sets the flag before posting the event, then stops; nothing further is scheduled from
        // here.
        LoadingActivity.isAutoLoginResponse = true;
        FlagHolder flagHolder = new FlagHolder(true);
        EventBus.getDefault().post(flagHolder);
        stopSelf();
    }

    private void onLoginFailed() {
        Logger.logDebug("自动登录失败了第 " + (retryCount + 1) + "次");
        // Only the first failure triggers this router call. Trace: failures at retryCount 0, 1 and
        // 2 each schedule another requestLogin after 30 seconds, and the fourth, at retryCount 3,
        // stops the service. So from one start, a fresh instance sends at most four requests.
        if (retryCount == 0) {
            Router.getInstance().invoke(67108871, getApplicationContext(), null);
        }
        if (retryCount < 3) {
            // new Handler() binds to the Looper of the thread calling onLoginFailed, so the retry
            // runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLogin();
                }
            }, 1000 * 30);
        } else {
            stopSelf();
        }
        retryCount++;
    }


    /**
     * Resets per-user state in each trade and push module, then the account itself.
     */
    private void clearUserData() {
        StatService.setUserId(getApplicationContext(), null);
        // The uid is read from userData here, before userData.clearUserData() runs further down,
        // so that order must stay.
        PushTagManager.removeAlias(getApplicationContext(),
                userData.getUserBean().uid);
        PushTagManager.clearTags(getApplicationContext());
        org.ellalix.utils.AppUtils.clearData(getApplicationContext());
        Preferences.getInstance(getApplicationContext()).clearCircleOutTimes();
        TradeData.getInstance(getApplicationContext()).clearAllTradeData();
        PFTradeData.getInstance(getApplicationContext()).resetTradeData();
        //模拟交易数据
        SLTradeData.getInstance(getApplicationContext()).clearOpenAccount();
        ICBCTradeData.getInstance(getApplicationContext()).logout();
        GXTradeData.getInstance(getApplicationContext()).refreshTradeData();
        CommonBocData.getInstance(getApplicationContext()).clearUserData();
        ZDFuturesTradeData.getInstance(getApplicationContext()).logout();
        XjySessionHelper.openFuturesPage(getApplicationContext());
        XJYFuturesTradeData.getInstance(getApplicationContext()).logout();
        // 清除缓存数据
        TradeDataCache.getInstance(getApplicationContext()).clear();
        userData.clearUserData();
        AccountManager.getInstance().clearAccount();

        // Both outcomes lead to the same follow-up invocation, so it runs whether the first call
        // succeeds or fails; progress reports are ignored.
        Router.getInstance().invoke(67108868, new Callback() {
            @Override
            public void onSuccess() {
                Router.getInstance().invoke(67108871, getApplication(), null);
            }

            @Override
            public void onError(int i, String s) {
                Router.getInstance().invoke(67108871, getApplication(), null);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

        // Red-point nodes are cleared by name, one by one, so a new node key must be added here to
        // be reset on this path.
        RedPointCenter.getInstance().clearNode("letter_unread_num");
        RedPointCenter.getInstance().clearNode("newFans");
        RedPointCenter.getInstance().clearNode("unActivate");
        RedPointCenter.getInstance().clearNode("secretary_message");
        RedPointCenter.getInstance().clearNode("online_consult");
        RedPointCenter.getInstance().clearNode("gain_bao");
        Router.getInstance().invoke(654311425, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("自动登录服务终结");
    }
}
