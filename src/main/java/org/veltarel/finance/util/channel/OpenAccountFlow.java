/*
 * Drives trade-channel login and entry into an already opened channel. login sends channel 6 to
 * the GXJ API and other channels to a signed TDLogin POST. Both paths end in handleLoginSuccess,
 * which validates the response and runs a risk check. It then stores the channel token, password,
 * TD status and login time in the channel's CommonTradeData, prompts for fingerprint or gesture
 * setup and posts a GestureLockSettings event. openAccount first checks that a trade password is
 * set for channels 1 and 2. routeAfterCheck then picks fingerprint, gesture, keyboard or the
 * routed trade screen from what LogoutWithoutClear holds for the user.
 */
package org.veltarel.finance.util.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;
import java.util.Map;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.callback.IntentCallback;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.SingleTopEmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.guangxi.api.GXTradeApi;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.guangxi.fragments.GXKeyBoardFragment;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.openaccount.activitys.OpenFingerGestureActivity;
import org.veltarel.finance.openaccount.fragments.FingerCheckInFragment;
import org.veltarel.finance.openaccount.fragments.GestureFingerCheckInFragment;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.spdb.common.ChannelUtils;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.fragments.KeyBoardFragment;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;

import de.greenrobot.event.EventBus;

/**
 * 交易通道登录与开户流程
 */
public class OpenAccountFlow {

    /**
     * A channelType of -1 sends nothing and never calls the callback. Only channel 6 uses the GXJ
     * API; every other value, including 1 and 2, goes through loginSpdb.
     */
    public static void login(final Activity activity, final String goldNum, final String password,
                             final String accessToken, final int channelType, final AccountBindHelper.LoginCallback callback) {

        if (channelType == -1) {
            return;
        }

        if (channelType == 6) {
            loginGxj( activity, goldNum, password, accessToken, channelType, callback );
        } else {
            loginSpdb( activity, goldNum, password, accessToken, channelType, callback );
        }

    }

    private static void loginGxj(final Activity activity, final String goldNum, final String password,
                                 String accessToken, final int channelType, final AccountBindHelper.LoginCallback callback) {
        AccountBindHelper.recordAccountOpen( activity, "GXJLogin" );
        // Both success and failure responses are cast to TDLoginResultModel. Failure goes to
        // checkLoginResult, which toasts and reports a code through callback.onChannelType rather
        // than onFailure.
        GXTradeApi.getInstance().login( activity, goldNum, password, accessToken, new TradeResponseHandler( activity.getApplicationContext() ) {

            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                onLoginFailed( error, (TDLoginResultModel) baseRespModel );
            }

            @Override
            public void onDataReceived(BaseRespModel baseRespModel) {
                onLoginSuccess( (TDLoginResultModel) baseRespModel );
            }

            public void onLoginSuccess(TDLoginResultModel tdLoginResultModel) {
                // Responses can arrive after the activity is finishing or destroyed; this check
                // skips all UI and storage work in that case.
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                handleLoginSuccess( activity, tdLoginResultModel, channelType, goldNum, password, callback );
            }


            public void onLoginFailed(VolleyError volleyError, TDLoginResultModel tdLoginResultModel) {
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                checkLoginResult( activity, tdLoginResultModel, callback );
            }

        } );
    }

    private static void loginSpdb(final Activity activity, final String goldNum, final String password,
                                  String accessToken, final int channelType, final AccountBindHelper.LoginCallback callback) {

        // Builds the TDLogin request from token, gold number and password, signs it with
        // RequestSigner, and sends it tagged with the channel name.
        RequestParams requestParams = new RequestParams( "TDLogin" );
        requestParams.put( "accessToken", accessToken );
        requestParams.put( "goldenNum", goldNum );
        requestParams.put( "password", password );

        VolleyRequestManager manager = VolleyRequestManager.getInstance();
        final String tag = ChannelUtils.getChannelName( channelType );
        Map<String, String> sign = RequestSigner.signParams( activity.getApplicationContext(), requestParams );

        VolleyRequestManager.RequestCallback loginCallback = new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object o) {
                onLoginSuccess( (TDLoginResultModel) o );
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Even on a network error, the GestureLockSettings event for this channel is
                // posted before the failure reaches the callback.
                postLoginEvent( channelType );
                if (callback != null) {
                    callback.onFailure( volleyError );
                }
            }

            @Override
            public void onAsyncResponse(Object o) {
                onAsyncLoginSuccess( (TDLoginResultModel) o );

            }

            // Async responses are passed here and deliberately produce no action.
            public void onAsyncLoginSuccess(TDLoginResultModel tdLoginResultModel) {
            }


            public void onLoginSuccess(TDLoginResultModel tdLoginResultModel) {
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                handleLoginSuccess( activity, tdLoginResultModel, channelType, goldNum, password, callback );
            }


        };

        // 1 为 POST 请求
        manager.sendBankRequest( 1,
                tag,
                sign,
                requestParams,
                TDLoginResultModel.class,
                loginCallback, ChannelUtils.toChannelType( channelType ) );

    }

    /**
     * Returns true when login must stop, after a toast and an onChannelType report. The code is -1
     * for a null response, the status for 1001 or any status other than 1000, and 1000 when data
     * or tradeToken is missing. Returns false only for status 1000 with a non-empty tradeToken.
     */
    private static boolean checkLoginResult(Activity activity, TDLoginResultModel tdLoginResultModel, AccountBindHelper.LoginCallback callback) {
        if (tdLoginResultModel == null) {
            AppUtils.showShortToast( activity, "登录失败，请重试" );
            if (callback != null) {
                callback.onChannelType( -1 );
            }
            return true;
        }

        if (tdLoginResultModel.status == 1001) {
            AppUtils.showShortToast( activity, tdLoginResultModel.desc );
            if (callback != null) {
                callback.onChannelType( 1001 );
            }
            return true;
        }
        if (tdLoginResultModel.status != 1000) {
            AppUtils.showShortToast( activity, tdLoginResultModel.desc );
            if (callback != null) {
                callback.onChannelType( tdLoginResultModel.status );
            }
            return true;
        }
        if (tdLoginResultModel.data == null || TextUtils.isEmpty( tdLoginResultModel.data.tradeToken )) {
            AppUtils.showShortToast( activity, "登录失败，请重试" );
            if (callback != null) {
                callback.onChannelType( tdLoginResultModel.status );
            }
            return true;
        }
        return false;
    }

    private static void handleLoginSuccess(final Activity activity,
                                           final TDLoginResultModel tdLoginResultModel,
                                           final int channelType,
                                           final String goldNum, final String password,
                                           final AccountBindHelper.LoginCallback callback) {

        if (checkLoginResult( activity, tdLoginResultModel, callback )) return;

        // Chooses the risk type per channel: 2 gives "1001", 1 gives "1000", 6 gives "1014", and
        // any other channel keeps an empty string. For channel 6 the code gxj is also added to the
        // user's bound channels if it is not already there.
        String ex = "";
        if (channelType == 2) {
            ex = "1001";
        } else if (channelType == 1) {
            ex = "1000";
        } else if (channelType == 6) {
            ex = "1014";
            List<String> channels = AccountBindHelper.getChannelCodes( activity );
            if (!channels.contains( "gxj" )) {
                channels.add( "gxj" );
                UserData.getInstance( activity ).setBindChannelTrade( channels );
            }
        }
        // All persistence runs only inside this callback and only when it reports true; false
        // calls callback.onEmpty and saves nothing.
        RiskManager.getInstance().checkRiskStatus( activity, goldNum, ex, true, "https://activity.tradeapp.example/m/agreements/TDRisk.html", new RiskManager.RiskStatusListener() {
            @Override
            public void onRiskResult(boolean islearnExpired) {
                if (islearnExpired) {
                    AccountBindHelper.saveChannelToken( activity, goldNum, channelType );
                    AccountBindHelper.savePassword( activity, password, channelType, goldNum );
                    // The key is read after the channel token is saved, and it addresses the TD
                    // status, trade token and login time written below.
                    String key = AccountBindHelper.getSavedChannelToken( activity );
                    CommonTradeData tradeData = null;
                    LogoutWithoutClear logoutFile = new LogoutWithoutClear( activity.getApplicationContext(), UserData.getInstance( activity.getApplicationContext() ).getUid() );
                    // Each channel picks its own trade data, stores the account in
                    // LogoutWithoutClear, and loads its varieties with the new trade token. An
                    // unknown channel leaves tradeData null and skips the status update.
                    if (channelType == 1) {
                        tradeData = PFTradeData.getInstance( activity );
                        AppInitializer.loadSpdbVarietiesWithToken( activity, tdLoginResultModel.data.tradeToken );
                        logoutFile.setPfTradeAccount( goldNum, password );
                    } else if (channelType == 2) {
                        tradeData = ICBCTradeData.getInstance( activity );
                        logoutFile.setIcbcTradeAccount( goldNum, password );
                        AppInitializer.loadIcbcVarietiesWithToken( activity, tdLoginResultModel.data.tradeToken );
                    } else if (channelType == 6) {
                        tradeData = GXTradeData.getInstance( activity );
                        logoutFile.setGxTradeAccount( goldNum, password );
                        AppInitializer.loadGuangxiVarietiesWithToken( activity, tdLoginResultModel.data.tradeToken, false );
                    }

                    if (tradeData != null) {
                        // Marks the stored TD status as bound with a password set, copies the
                        // phone number from the response, then saves trade token and current time
                        // under the same key.
                        TDStatusModel tdStatusModel = tradeData.getTdStatusByKey( key );
                        tdStatusModel.phoneNum = tdLoginResultModel.data.phoneNum;
                        tdStatusModel.goldenNum = goldNum;
                        tdStatusModel.passwordSetted = 1;
                        tdStatusModel.bindTDAccount = 1;
                        tradeData.saveTdStatusByKey( tdStatusModel, key );
                        tradeData.saveTradeToken( tdLoginResultModel.data.tradeToken, key );
                        tradeData.saveLoginTime( System.currentTimeMillis(), key );
                    }

                    // 提示设置手势密码或者是指纹密码
                    if (activity instanceof MainActivity) {
                        // MainActivity gets the setup prompt before the event; any other activity
                        // gets the event first. Both orders make the same two calls.
                        promptSetupGesture( activity, channelType );
                        postLoginEvent( channelType );
                    } else {
                        postLoginEvent( channelType );
                        promptSetupGesture( activity, channelType );
                    }
                    // The channel is marked logged in only after the prompt. promptSetupGesture
                    // returns early once this flag is set, so the prompt appears on a first login
                    // only.
                    if (!logoutFile.getTradeMsg( channelType ).isLogined) {
                        logoutFile.setTradeLogined( channelType, true );
                    }
                    if (callback != null) {
                        callback.onLoginResult( tdLoginResultModel );
                    }

                } else {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onRiskConfirm(boolean confirm) {

            }
        } );
    }

    private static void postLoginEvent(int channelType) {
        // Posts a GestureLockSettings with argument 1 and this channel type on the default
        // EventBus.
        GestureLockSettings gestureLockSettings = new GestureLockSettings( 1 );
        gestureLockSettings.channelType = channelType;
        EventBus.getDefault().post( gestureLockSettings );
    }

    /**
     * Does nothing if this channel is already marked logged in. Otherwise it shows a notice naming
     * whichever of fingerprint and gesture password is set, or opens the fingerprint and gesture
     * setup screen when neither is.
     */
    private static void promptSetupGesture(Activity activity, int channelType) {
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear( activity.getApplicationContext(), UserData.getInstance( activity.getApplicationContext() ).getUid() );
        boolean canFingerSet = AccountBindHelper.canUseFingerprint( logoutWithoutClear, activity.getApplicationContext() );
        boolean canLockSet = AccountBindHelper.hasSavedPassword( logoutWithoutClear );

        Context context = activity.getApplicationContext();
        if (new LogoutWithoutClear( context, UserData.getInstance( context ).getUid() ).getTradeMsg( channelType ).isLogined) {
            return;
        }

        if (canFingerSet && canLockSet) {
            //同时设置了指纹和手势密码，提示用户下次可直接使用此登录方式
            showNotice( activity, "您已设置了指纹和手势，下次登录时可直接使用此登录形式" );
        } else if (canFingerSet) { //只设置了指纹，提示用户并提示登陆方式
            showNotice( activity, "您已设置了指纹，下次登录时可直接使用此登录形式" );
        } else if (canLockSet) { //只设置了手势密码，提示用户并提示登陆方式
            showNotice( activity, "您已设置了手势密码，下次登录时可直接使用此登录形式" );
        } else { //都没设置，进入指纹手势页面
            OpenFingerGestureActivity.OpenActivity( context );
        }
    }

    private static void showNotice(Activity activity, String content) {
        // Empty content shows no notice.
        if (TextUtils.isEmpty( content )) {
            return;
        }

        NoticeActivity.openActivity( activity, content );
    }


    /**
     * An empty key returns at once. For channels 1 and 2 without a trade password for the key,
     * AccountBindHelper routes to the channel and stops. Otherwise routeAfterCheck decides which
     * screen opens.
     */
    public static void openAccount(Context context, final String key, final int channelType, final String goldNo, final boolean is1006, final boolean isNeedCheckFull, final boolean isNeedSendEvent) {
        if (TextUtils.isEmpty( key )) {
            return;
        }

        if (channelType == 2 || channelType == 1) {
            final CommonTradeData tradeData = AccountBindHelper.getTradeData( channelType, context );
            boolean isPwdSet = AccountBindHelper.isPasswordSet( key, tradeData );
            if (!isPwdSet) {
                AccountBindHelper.routeToChannel( context, tradeData, key, channelType, false );
                return;
            }
        }
        routeAfterCheck( context, new AccountBindHelper.BindCallback() {
            @Override
            public void onSuccess() {
                // onSuccess and onNotBound pass the same extras (key, channel, full-check flag,
                // gold number) to fingerprint check-in and gesture-fingerprint check-in
                // respectively.
                Intent intent = new Intent( context, SingleTopEmptyActivity.class );
                intent.putExtra( "channel_flag", key );
                intent.putExtra( "channel_type", channelType );
                intent.putExtra( "is_need_check_full", isNeedCheckFull );
                intent.putExtra( "gold_no", goldNo );
                FingerCheckInFragment.launch( context, intent );
            }

            @Override
            public void onNotBound() {
                Intent intent = new Intent( context, SingleTopEmptyActivity.class );
                intent.putExtra( "channel_flag", key );
                intent.putExtra( "channel_type", channelType );
                intent.putExtra( "is_need_check_full", isNeedCheckFull );
                intent.putExtra( "gold_no", goldNo );
                GestureFingerCheckInFragment.start( context, intent );
            }

            @Override
            public void onError() {
                // onError shows the password keyboard when a full check is needed, otherwise the
                // routed trade screen with the 1006 and event flags.
                if (isNeedCheckFull) {
                    showKeyboard( context, channelType );
                } else {
                    openTradeRouter( context, channelType, goldNo, is1006, isNeedSendEvent );
                }

            }
        }, channelType );
    }

    /**
     * With no stored trade password for the channel, onError runs. With one, a saved gesture plus
     * an expired lock gives onNotBound. Otherwise fingerprint support gives onSuccess and its
     * absence onError. For example, password stored, gesture saved, lock not expired and no
     * fingerprint gives onError. A null callback does nothing.
     */
    public static void routeAfterCheck(Context context, AccountBindHelper.BindCallback callback, int channelType) {
        if (callback == null) {
            return;
        }
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear( context.getApplicationContext(), UserData.getInstance( context.getApplicationContext() ).getUid() );
        boolean isSupportFingerPrint = AccountBindHelper.canUseFingerprint( logoutWithoutClear, context );
        boolean hasGestrueSet = AccountBindHelper.hasSavedPassword( logoutWithoutClear );
        if (TextUtils.isEmpty( logoutWithoutClear.getTradeMsg( channelType ).pwd )) {
            callback.onError();
        } else {
            if (hasGestrueSet && logoutWithoutClear.isLockExpired()) {
                callback.onNotBound();
            } else {
                if (isSupportFingerPrint) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }
        }
    }

    private static void openTradeRouter(Context context, final int channelType, final String goldNo, final boolean is1006, final boolean needSendEvent) {

        // The router builds the intent, and this callback adds channel type, event flag, 1006 flag
        // and gold number before navigation with request code -1.
        IntentCallback intentCallback = new IntentCallback() {
            @Override
            public void onIntentResult(Intent intent) {
                intent.putExtra( "deal_channel_type", channelType );
                intent.putExtra( "isNeedSendTradeLoginEvent", needSendEvent );
                intent.putExtra( "is_1006", is1006 );
                intent.putExtra( "goldNum", goldNo );
            }
        };
        Router.getInstance().navigate( 134217730, context, -1, intentCallback );
    }

    public static void showKeyboard(Context context, int channelType) {
        // Channel 6 gets the GX password keyboard; every other channel gets the SPDB keyboard with
        // its channel type.
        if (channelType == 6) {
            GXKeyBoardFragment.start( context );
        } else {
            KeyBoardFragment.start( context, channelType );
        }
    }
}
