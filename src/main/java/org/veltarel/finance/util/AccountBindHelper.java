/*
 * Binds the logged-in user to a trading channel, checks that channel's trade status and routes the
 * user into account opening, password entry or trading. Network helpers build a RequestParams,
 * sign it with RequestSigner and queue it on VolleyRequestManager. Their response callbacks write
 * results into UserData, TradeDataCache, Preferences or a per-channel store before notifying a
 * caller interface: PFTradeData for type 1, ICBCTradeData for type 2 and GXTradeData for type 6. A
 * typical order is syncBoundAccount, which picks the first listed account and stores its type,
 * then queryTdStatus, which saves the status under its goldenNum. checkTradeAccess and
 * checkAndOpen later read that status to decide the next page. State is shared through those
 * singletons and through EventBus posts of StringIntPair and ToggleEvent.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.LoginNavigator;
import com.veltarel.device.finger.FingerAuthenticator;
import com.download.ApkDownloader;
import com.download.PathConfig;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.bean.FutureAllChannelAccountListModel;
import org.veltarel.finance.bean.FutureUserAlreadyBindInfoList;
import org.veltarel.finance.bean.FutureUserInfoData;
import org.veltarel.finance.bean.UserAccountListModuleInfo;
import org.veltarel.finance.bean.UserUnBindAccountModel;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.events.ToggleEvent;
import org.veltarel.finance.guangxi.api.GXTradeApi;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelUtils;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.spdb.models.BankListModule;
import org.veltarel.finance.spdb.models.StringIntPair;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.util.channel.ChannelCodeUtil;
import org.veltarel.finance.util.channel.OpenAccountFlow;

/**
 * 主要封装交易通道开户、登录等逻辑
 */
public class AccountBindHelper {

    /**
     * Read at index 0 and 1 as action codes. handleTradeAction, launchTradeActivity and
     * checkTradeAccess compare against them, and checkAndOpen passes element 1 as the action type
     * into checkTradeAccess.
     */
    public static final int[] channelTypes = {};

    /**
     * Result of fetchUserAccounts. onSuccess fires after a status-1000 list and onFailure after
     * any other status; a network error calls neither.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Lists the user's exchange accounts using the access token stored in UserData, and caches
     * their supported exchange codes through saveExchangeCodes. Unlike syncBoundAccount, it does
     * not choose a channel or query trade status.
     */
    public static void fetchUserAccounts(final Context ctx, final ResultCallback callback) {
        final RequestParams params = new RequestParams("exchange/userAccountList");

        params.put("accessToken", UserData.getInstance(ctx.getApplicationContext())
                .getAccessToken());
        VolleyRequestManager.getInstance().addRequest(0, ServerUrls.userWebUrl,
                RequestSigner.sign(ctx.getApplicationContext(), params), params, UserAccountListModuleInfo.class,
                new VolleyRequestManager.RequestCallback<UserAccountListModuleInfo>() {
                    @Override
                    public void onAsyncResponse(UserAccountListModuleInfo response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {

                    }

                    @Override
                    public void onResponse(UserAccountListModuleInfo response) {
                        if (response.status == 1000 && response.data != null) {
                            List<UserAccountListModuleInfo.DataBean> list = response.data;
                            // An empty list skips the cache write, so the previously cached codes
                            // survive, yet onSuccess still fires.
                            if (list.size() > 0) {
                                saveExchangeCodes(ctx, list);
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                });
    }

    public interface BindCallback {
        void onSuccess();

        void onNotBound();

        void onError();
    }

    /**
     * Resolves the user's active channel and leaves it ready for trading. The account list is
     * fetched with the passed token, and only the first entry decides the channel. Its type is
     * stored in UserData, and the status query that follows re-reads the token from UserData
     * rather than using the parameter. The caller hears exactly one of onNoTdAccount (request or
     * status failure) or onAccountReady (with type -1 when nothing is bound). The one exception is
     * a null first entry, for which no callback fires.
     */
    public static void syncBoundAccount(final Context context, String accessToken, final TdLoginCallback callback) {
        RequestParams params = new RequestParams("exchange/userAccountList");
        params.put("accessToken", accessToken);
        VolleyRequestManager.getInstance().addRequest(0, ServerUrls.userWebUrl,
                RequestSigner.sign(context.getApplicationContext(), params),
                params, UserAccountListModuleInfo.class, new VolleyRequestManager.RequestCallback<UserAccountListModuleInfo>() {
                    @Override
                    public void onAsyncResponse(UserAccountListModuleInfo response) {

                    }

                    // A transport error is reported as onNoTdAccount and, unlike an empty list,
                    // leaves the cached binding untouched.
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (callback != null) {
                            callback.onNoTdAccount();
                        }
                    }

                    @Override
                    public void onResponse(UserAccountListModuleInfo response) {
                        if (response != null && response.status == 1000 && response.data != null) {
                            List<UserAccountListModuleInfo.DataBean> list = response.data;
                            // An empty list means the user is unbound. handleNoAccount reports
                            // type -1 and wipes the cached binding, which is different from a
                            // failed request.
                            if (list.size() <= 0) {
                                handleNoAccount(context, callback);
                                return;
                            }
                            // All supported codes are cached before the first entry is examined,
                            // so hasOpenChannel and the similar checks see every bound exchange,
                            // not just the active one.
                            saveExchangeCodes(context, list);
                            UserAccountListModuleInfo.DataBean cur = list.get(0);
                            if (cur != null) {
                                // The code-to-type mapping yields -1 for an exchange it does not
                                // know, and that case is handled exactly like an empty list.
                                int channelType = ChannelCodeUtil.exchangeCodeToType(cur.exchange_code);
                                if (channelType == -1) {
                                    handleNoAccount(context, callback);
                                    return;
                                }
                                // The type is stored before the status query, so getAccountStage
                                // already reports it even if the query below fails.
                                UserData.getInstance(context.getApplicationContext())
                                        .setDealChannelType(channelType);

                                // queryTdStatus only answers for types 1, 2 and 6. Any other
                                // mapped type would leave this callback uncalled.
                                queryTdStatus(context, UserData.getInstance(context).getAccessToken(), channelType,
                                        new TdStatusCallback() {
                                            @Override
                                            public void onTdStatusResult(boolean ok, TransferGetTDStatusModel.DataBean data) {
                                                if (ok && data != null) {
                                                    // Persists the channel token built from goldenNum so
                                                    // that checkAndOpen and getSavedChannelToken can
                                                    // later match it to this channel.
                                                    saveChannelToken(context.getApplicationContext(), data.goldenNum, channelType);
                                                    if (callback != null) {
                                                        callback.onAccountReady(data, channelType);
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        callback.onNoTdAccount();
                                                    }
                                                }
                                            }
                                        });
                            }

                        } else {
                            if (callback != null) {
                                callback.onNoTdAccount();
                            }
                        }
                    }
                });
    }

    /**
     * Handles the "no usable account" case in a fixed order. The caller first gets an empty
     * DataBean with type -1, then the bind cache is cleared, then the saved token is replaced by
     * the not-bound marker, and finally a StringIntPair is posted. Because the callback runs
     * first, any UserData it reads still holds the old binding.
     */
    private static void handleNoAccount(Context context, TdLoginCallback callback) {
        if (callback != null) {
            callback.onAccountReady(new TransferGetTDStatusModel.DataBean(), -1);
        }

        UserData.getInstance(context.getApplicationContext()).clearBindChannelTrade();
        // saveChannelFromToken derives the stored deal channel type from the marker's content and
        // writes both values together.
        saveChannelFromToken(context.getApplicationContext(), "notbind_flag");

        EventBus.getDefault().post(new StringIntPair());
    }

    /**
     * Rebuilds the bound-exchange cache from the server list. Null entries and codes that
     * isSupportedExchange rejects are dropped, order is kept and duplicates are not removed. The
     * whole cached list is replaced, so a list with no supported codes stores an empty list.
     */
    private static void saveExchangeCodes(Context ctx, List<UserAccountListModuleInfo.DataBean> list) {
        List<String> cache = new ArrayList<>();
        String item;
        String code;
        for (int i = 0; i < list.size(); i++) {
            item = null;
            UserAccountListModuleInfo.DataBean data = list.get(i);
            if (data != null) {
                code = data.exchange_code;
                if (ChannelCodeUtil.isSupportedExchange(code)) {
                    item = code;
                }
                if (item != null) {
                    cache.add(item);
                }
            }
        }
        UserData.getInstance(ctx.getApplicationContext()).setBindChannelTrade(cache);
    }

    public interface LoginCallback {
        void onEmpty();

        void onLoginResult(TDLoginResultModel model);

        void onChannelType(int type);

        void onFailure(VolleyError error);
    }

    /**
     * onAccountReady with type -1 and an empty DataBean means "not bound". onNoTdAccount means the
     * list or status request failed.
     */
    public interface TdLoginCallback {
        void onNoTdAccount();

        void onAccountReady(TransferGetTDStatusModel.DataBean data, int type);
    }

    /**
     * queried is true only after saveTdStatus has stored the status in a channel store, and data
     * is then non-null. On false, data is always null.
     */
    public interface TdStatusCallback {
        void onTdStatusResult(boolean queried, TransferGetTDStatusModel.DataBean data);
    }

    /**
     * Dispatches the status query by channel type. Types 1 and 2 go through the generic channel
     * request, with the type sent as channelId "1" or "2". Type 6 uses the regional GXTradeApi.
     * Type -1 only posts a StringIntPair, so listeners refresh, and returns without calling the
     * callback; any other type does nothing at all.
     */
    public static void queryTdStatus(Context ctx, String accessToken, final int channelType,
                                     TdStatusCallback callback) {
        if (channelType == -1) {
            EventBus.getDefault().post(new StringIntPair());
            return;
        }

        if (channelType == 1) {
            requestTdStatus(ctx, accessToken, channelType, "1", callback);

        } else if (channelType == 2) {
            requestTdStatus(ctx, accessToken, channelType, "2", callback);

        } else if (channelType == 6) {
            queryGxTdStatus(ctx, accessToken, channelType, callback);
        }
    }

    /**
     * Type-6 variant of the status query. A success is cast to TransferGetTDStatusModel and
     * funnelled into the same saveTdStatus as the other channels, so storage and callbacks behave
     * identically. A failure drops the error details and reports false.
     */
    private static void queryGxTdStatus(final Context ctx, String accessToken, final int channelType,
                                        final TdStatusCallback callback) {
        GXTradeApi.getInstance().queryTdStatus(ctx, accessToken, new TradeResponseHandler(ctx.getApplicationContext()) {
            @Override
            public void onDataReceived(BaseRespModel data) {
                TransferGetTDStatusModel statusModel = (TransferGetTDStatusModel) data;
                handleStatus(statusModel);
            }

            @Override
            public void onFailure(VolleyError e,
                                  BaseRespModel data) {
                // Forwards to the private two-argument overload below. Casting a null body is
                // legal in Java, so a failure without a body still reaches the callback.
                onFailure(e, (TransferGetTDStatusModel) data);
            }

            private void handleStatus(TransferGetTDStatusModel data) {
                saveTdStatus(ctx.getApplicationContext(), data, channelType, callback);
            }

            private void onFailure(VolleyError volleyError,
                                   TransferGetTDStatusModel errorModel) {
                if (callback != null) {
                    callback.onTdStatusResult(false, null);
                }
            }
        });
    }

    /**
     * Sends getTDStatus through the channel-specific endpoint. ChannelUtils maps channelType to
     * both the channel name and the channel type argument. The access token is sent under the key
     * channelToken, and both success and parse results go to saveTdStatus.
     */
    private static void requestTdStatus(final Context context, String accessToken, final int channelType,
                                        String channelId, final TdStatusCallback callback) {
        RequestParams params = new RequestParams("getTDStatus");
        params.put("channelToken", accessToken);
        params.put("channelId", channelId);
        VolleyRequestManager.getInstance().addChannelRequest(0,
                ChannelUtils.getChannelName(channelType),
                RequestSigner.sign(context.getApplicationContext(), params),
                params, TransferGetTDStatusModel.class,
                new VolleyRequestManager.RequestCallback<TransferGetTDStatusModel>() {
                    @Override
                    public void onAsyncResponse(TransferGetTDStatusModel response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (callback != null) {
                            callback.onTdStatusResult(false, null);
                        }
                    }

                    @Override
                    public void onResponse(TransferGetTDStatusModel response) {
                        saveTdStatus(context, response, channelType, callback);
                    }
                }, ChannelUtils.toChannelType(channelType));
    }

    /**
     * Validates a status response and stores it. A null response, a status other than 1000 or a
     * null data all report false with null. Otherwise the fields are copied into a TDStatusModel
     * and saved twice in the store for channelType: once keyed by the goldenNum string and once as
     * the normal gold. A StringIntPair is then posted and true reported. Because Java string
     * concatenation turns null into "null", a missing goldenNum is stored under the key "null".
     */
    private static void saveTdStatus(Context context, TransferGetTDStatusModel response,
                                     int channelType, TdStatusCallback callback) {
        if (response == null || response.status != 1000) {
            if (callback != null) {
                callback.onTdStatusResult(false, null);
            }
            return;
        }
        TransferGetTDStatusModel.DataBean data = response.data;
        if (data == null) {
            if (callback != null) {
                callback.onTdStatusResult(false, null);
            }
            return;
        }

        TDStatusModel model = new TDStatusModel();
        model.bindTDAccount = data.bindTDAccount;
        model.passwordSetted = data.passwordSetted;
        model.phoneNum = data.phoneNum;
        model.goldenNum = data.goldenNum;
        model.applyInfoExisted = data.applyInfoExisted;
        model.accountStatus = data.accountStatus;
        // Only types 1, 2 and 6 have a store here. Another type would store nothing but would
        // still post the event and report true.
        if (channelType == 1) {
            PFTradeData.getInstance(context.getApplicationContext()).saveTdStatusByKey(model,
                    "" + data.goldenNum);
            PFTradeData.getInstance(context.getApplicationContext()).saveTradeNormalGold(
                    data.goldenNum);
        } else if (channelType == 2) {
            ICBCTradeData.getInstance(context.getApplicationContext()).saveTdStatusByKey(model,
                    "" + data.goldenNum);
            ICBCTradeData.getInstance(context.getApplicationContext()).saveTradeNormalGold(
                    data.goldenNum);
            Logger.logDebug("setTDStatus=icbc_" + data.phoneNum);
        } else if (channelType == 6) {
            model.passwordSetted = 1; //广西通道直接视为已设置密码
            GXTradeData.getInstance(context.getApplicationContext()).saveTdStatusByKey(model, data.goldenNum + "");
            GXTradeData.getInstance(context.getApplicationContext()).saveTradeNormalGold(data.goldenNum);
        }
        // Posted only after the store is written, so subscribers reading the channel store see the
        // new status.
        EventBus.getDefault().post(new StringIntPair());

        if (callback != null) {
            callback.onTdStatusResult(true, data);
        }
    }


    /**
     * Refreshes the futures binding from the first entry of queryUserFuturesList. The exchange
     * code is compared twice to pick channel 4 or 3; with no match it stays -1. When the account
     * is found and a channel matched, the account and channel go to TradeDataCache and a
     * ToggleEvent is posted. Otherwise, and also for an empty or null response, trade logins are
     * cleared, the channel is reset to ("", -1) and the bound flag is set to false. Network errors
     * change nothing.
     */
    public static void fetchFutureBindList(final Context ctx,
                                           String accessToken) {
        RequestParams params = new RequestParams("exchange/queryUserFuturesList");
        params.put("accessToken", accessToken);
        VolleyRequestManager.getInstance().addRequest(0,
                ServerUrls.userWebUrl,
                RequestSigner.sign(ctx.getApplicationContext(), params), params, FutureUserAlreadyBindInfoList.class,
                new VolleyRequestManager.RequestCallback<FutureUserAlreadyBindInfoList>() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                    }

                    @Override
                    public void onAsyncResponse(FutureUserAlreadyBindInfoList response) {

                    }

                    @Override
                    public void onResponse(FutureUserAlreadyBindInfoList response) {
                        // Created before the branches for the current uid, so both clearing paths
                        // can call clearTradeLogins on it.
                        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(ctx.getApplicationContext(),
                                UserData.getInstance(ctx.getApplicationContext()).getUid());
                        if (response != null && response.data != null && response.data.size() > 0) {
                            FutureUserInfoData dt = response.data.get(0);
                            if (dt != null) {
                                List<FutureUserInfoData.Account> list = dt.getAccount_list();
                                // Only the first account of the first futures entry is considered;
                                // later entries never change the cached channel.
                                FutureUserInfoData.Account firstAccount = list.get(0);
                                int dgCurChannel = -1;
                                if (TextUtils.equals("",
                                        dt.exchange_code)) {

                                    dgCurChannel = 4;

                                } else if (TextUtils.equals("",
                                        dt.exchange_code)) {
                                    dgCurChannel = 3;
                                }
                                if (firstAccount == null || dgCurChannel == -1) {
                                    logoutWithoutClear.clearTradeLogins();
                                    TradeDataCache.getInstance(ctx).saveAccountChannel("", -1);
                                    TradeDataCache.getInstance(ctx).saveBoundStatus(false);
                                } else {
                                    TradeDataCache.getInstance(ctx).saveAccountChannel(
                                            firstAccount.account, dgCurChannel);
                                    EventBus.getDefault().post(new ToggleEvent());
                                }
                            }
                        } else {
                            logoutWithoutClear.clearTradeLogins();
                            TradeDataCache.getInstance(ctx).saveAccountChannel("", -1);
                            TradeDataCache.getInstance(ctx).saveBoundStatus(false);
                        }
                    }
                });
    }

    /**
     * 校验交易权限
     */
    public static void checkTradeAccess(FragmentActivity activity, int type, int channelType, String channel, TradeActionCallback callback) {
        // checkTradeAccess decides the next step for a trade action in this order: not logged in
        // or no account, then the handleTradeAction routes; password set but session unusable,
        // then password entry; password set and session valid, then an expiry check; password not
        // set, then routeToChannel for binding or login. channel is the key into the store's
        // per-account status map.
        CommonTradeData data = getTradeData(channelType, activity);    //统一拿到数据对象
        boolean hasAccount = hasTradeAccount(channelType, channel, data);    //是否开户
        // Both a non-empty user access token and a bound trade account are required. A logged-in
        // user without an account therefore also goes to handleTradeAction, with hasAccount false.
        boolean resultLogin = !TextUtils.isEmpty(UserData.getInstance(activity)
                .getUserBean().accessToken) && (hasAccount);
        if (!resultLogin) {
            //需要登录
            handleTradeAction(type, callback, activity, hasAccount);
        } else {
            if (data == null) {
                return; //数据对象不存在
            }
            //已经登录,设置密码的流程
            if (isPasswordSet(channel, data)) {
                ///先判断token是否拿到，再判断登录是否有效
                String uccToken = data.getTradeTokenByKey(channel);
                // An empty trade token or a failed isTradeReady (no stored password or expired
                // login) both send the user to the password page rather than continuing.
                if (TextUtils.isEmpty(uccToken) || !isTradeReady(channel, data, activity, channelType)) {
                    //跳去输入密码页面
                    launchTradeActivity(channelType, data, channel, activity, false);
                } else {
                    // These branches compare the action type, not channelType, when choosing the
                    // channel prefix; they run before the expiry check reads data.
                    if (type == 2) {
                        data.setChannelPrefix("");
                    } else if (type == 1) {
                        data.setChannelPrefix("");
                    } else if (type == 6) {
                        data.setChannelPrefix("");
                    }
                    // If safe verification has expired, the password page is reopened, as a
                    // default visit when the action equals channelTypes[1]. Otherwise
                    // onAccessDenied is called, which here means the session is valid.
                    // checkAndOpen turns that into TokenCallback.onConfirmed.
                    boolean checkResult = data.isSafeVerifyExpiredByKey(channel);
                    if (checkResult) {
                        //需要重新输入密码
                        launchTradeActivity(channelType, data, channel, activity, type == channelTypes[1]);
                    } else {
                        if (callback != null) {
                            callback.onAccessDenied();
                        }
                    }
                }
            } else {
                //未设置密码,去绑定或者登录界面
                routeToChannel(activity, data, channel, channelType, false);
            }
        }
    }

    /**
     * Checks the bound flag in the cached status for channel, and only for channel types 1, 2 and
     * 6. Any other type reports no account.
     */
    private static boolean hasTradeAccount(int type, String channel, CommonTradeData data) {
        if (type == 2 && channel.contains("")) {
            ///银行流程
            return isBindTdAccount(data, channel);
        } else if (type == 1 && channel.contains("")) {
            return isBindTdAccount(data, channel);
        } else if (type == 6 && channel.contains("")) {
            return isBindTdAccount(data, channel);
        }
        return false;
    }

    /**
     * 获取数据管理对象
     */
    public static CommonTradeData getTradeData(int action, Context context) {
        // Maps 2, 1 and 6 to their store singletons and returns null for anything else, for
        // example the 3 and 4 set by fetchFutureBindList. Callers must check for null.
        if (action == 2) {
            return ICBCTradeData.getInstance(context.getApplicationContext());
        }
        if (action == 1) {
            return PFTradeData.getInstance(context.getApplicationContext());
        }
        if (action == 6) {
            return GXTradeData.getInstance(context.getApplicationContext());
        }
        return null;
    }

    /**
     * Opens the trade page for the default cached account of a channel. The lookup key is a
     * per-channel prefix followed by the default status's goldenNum; a null goldenNum appends
     * "null". Types other than 1, 2 and 6 leave data null and return without doing anything.
     */
    public static void startTradeFlow(int type, Context context, boolean isDefaultVisit) {
        CommonTradeData data = null;
        String uccToken = "";
        if (type == 2) {
            data = ICBCTradeData.getInstance(context.getApplicationContext());
            uccToken = "";
        } else if (type == 1) {
            data = PFTradeData.getInstance(context.getApplicationContext());
            uccToken = "";
        } else if (type == 6) {   //广西
            data = GXTradeData.getInstance(context.getApplicationContext());
            uccToken = "";
        }
        if (data != null && data.getTdStatus() != null) {
            uccToken += data.getTdStatus().goldenNum;
        }

        //token为空判断
        if (data == null || TextUtils.isEmpty(uccToken)) {
            return;
        }
        launchTradeActivity(type, data, uccToken, context, isDefaultVisit);
    }

    /**
     * Starts the account-opening or trade flow through OpenAccountFlow. After the guard, uccToken
     * is non-empty, so goldNo is read from the status stored under that key. The final flag is
     * true when type equals channelTypes[0].
     */
    public static void launchTradeActivity(int type, CommonTradeData data, String uccToken,
                                           Context context, boolean isDefaultVisit) {
        if (data == null || TextUtils.isEmpty(uccToken)) {
            return;
        }
        String goldNo;
        if (!TextUtils.isEmpty(uccToken)) {
            goldNo = data.getTdStatusByKey(uccToken).goldenNum;
        } else {
            goldNo = data.getTdStatus().goldenNum;
        }
        OpenAccountFlow.openAccount(context, uccToken, type, goldNo,
                false, isDefaultVisit, type == channelTypes[0]);
    }

    //是否设置了密码
    public static boolean isPasswordSet(String channel, CommonTradeData data) {
        boolean res = false;
        if (!TextUtils.isEmpty(channel)) {
            res = data.getTdStatusByKey(channel).passwordSetted == 1;
        } else {
            res = data.getTdStatus().passwordSetted == 1;
        }
        return res;
    }


    /**
     * Type 2 always opens the generic channel page with isDefaultPage forced to true. Type 1 goes
     * through routeTradeAction, which honours the flag and may prefill a phone number. Other
     * types, including 6, do nothing.
     */
    public static void routeToChannel(final Context context, final CommonTradeData data,
                                      final String channel, int channelType, boolean isDefaultPage) {
        if (channelType == 2) {
            openChannelPage(channel, data, channelType, true, context);

        } else if (channelType == 1) {
            routeTradeAction(channel, data, channelType, isDefaultPage, context);
        }
    }

    /**
     * 路由
     */
    private static void routeTradeAction(final String channel, final CommonTradeData data,
                                         int channelType, boolean isDefaultPage, Context context) {
        if (!TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext())
                .getAccountByH5Info())) {
            openChannelPageWithPhone(channel, data, channelType, isDefaultPage, context);
        } else {
            openChannelPage(channel, data, channelType, isDefaultPage, context);
        }
    }

    /**
     * Opens the bind or login page for the channel. goldNum comes from the status for the key, or
     * from the default status when the key is empty. jump_froms 100 is added only for a
     * default-page visit.
     */
    public static void openChannelPage(String channel, CommonTradeData data, int channelType,
                                       boolean isDefaultPage, Context context) {
        Intent it = new Intent();
        it.putExtra("", false);
        it.putExtra("deal_channel_type", channelType);
        if (!TextUtils.isEmpty(channel)) {
            it.putExtra("goldNum", data.getTdStatusByKey(channel).goldenNum);
        } else {
            it.putExtra("goldNum", data.getTdStatus().goldenNum);
        }
        if (isDefaultPage) {
            it.putExtra("jump_froms", 100);
        }
        Router.getInstance().route(134217737, context, it);
    }

    /**
     * Same extras as openChannelPage plus the stored phone number under phoneCode, routed to a
     * different page id. Phone and goldNum are read from the same keyed or default status.
     */
    private static void openChannelPageWithPhone(String channel, CommonTradeData data,
                                                 int channelType, boolean isDefaultPage, Context context) {
        Intent it = new Intent();
        if (!TextUtils.isEmpty(channel)) {
            it.putExtra("phoneCode", data.getTdStatusByKey(channel).phoneNum);
        } else {
            it.putExtra("phoneCode", data.getTdStatus().phoneNum);
        }
        it.putExtra("", false);
        if (!TextUtils.isEmpty(channel)) {
            it.putExtra("goldNum", data.getTdStatusByKey(channel).goldenNum);
        } else {
            it.putExtra("goldNum", data.getTdStatus().goldenNum);
        }
        if (isDefaultPage) {
            it.putExtra("jump_froms", 100);
        }
        it.putExtra("deal_channel_type", channelType);
        Router.getInstance().route(134217736, context, it);
    }

    /**
     * A session is ready only when a trade password is stored for channelType and the store
     * reports a valid login. That login is checked per account when a key is given and per channel
     * type when the key is empty. For example, key "A" with a valid login but an empty stored
     * password returns false.
     */
    public static boolean isTradeReady(String channel, CommonTradeData data, Context context, int channelType) {
        LogoutWithoutClear mLogout = new LogoutWithoutClear(context,
                UserData.getInstance(context.getApplicationContext()).getUid());
        boolean notEmptyPwd = !TextUtils.isEmpty(mLogout.getTradeMsg(channelType).pwd);
        if (!TextUtils.isEmpty(channel)) {
            if (!data.isLoginValidForAccount(channel) || !notEmptyPwd) {
                return false;
            }
        } else {
            if (!data.isLoginValidForChannel(channelType) || !notEmptyPwd) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the cached status for this key has bindTDAccount equal to 1.
     */
    private static boolean isBindTdAccount(CommonTradeData data, String channel) {
        return data.getTdStatusByKey(channel).bindTDAccount == 1;
    }

    /**
     * Handles a user who is not ready to trade. Action channelTypes[0] grants access through the
     * callback and does nothing if the callback is null. Action channelTypes[1] routes to login
     * when there is no access token, or to account opening when logged in without an account. Any
     * other action does nothing.
     */
    private static void handleTradeAction(int action, TradeActionCallback callback, Context context, boolean hasAccount) {
        if (action == channelTypes[0]) {
            if (callback == null) {
                return;
            }
            callback.onAccessGranted();
        } else if (action == channelTypes[1]) {
            if (TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)) {
                Router.getInstance().route(16777219, context, "", "", 1);

            } else {
                if (!hasAccount) {
                    Router.getInstance().route(134217738, context);
                }
            }
        }
    }

    /**
     * onAccessGranted comes from handleTradeAction and onAccessDenied from checkTradeAccess when
     * the session is valid. checkAndOpen maps them to onCancelled and onConfirmed respectively.
     */
    public interface TradeActionCallback {
        void onAccessGranted();

        void onAccessDenied();
    }

    /**
     * 关闭开户或绑定提示页面
     *
     * @param activity
     */
    public static void finishNoticeActivity(Activity activity) {
        // Already-finishing or null activities are ignored. The notice class is loaded by name and
        // compared with isInstance, so subclasses are finished too. If the class cannot be found,
        // the stack trace is printed and nothing else happens.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Class<?> openOrBindNoticeClass = Class.forName("org.veltarel.finance.spdb.activities.OpenOrBindNoticeActivity");
            if (openOrBindNoticeClass.isInstance(activity)) {
                activity.finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface ActionCallback {
        void onDone();
    }

    /**
     * Requires a logged-in user, otherwise it starts login and stops. It records the open attempt
     * and checks whether the bank app is installed. If the app is missing, the install dialog is
     * shown. If it is present, the callback runs, then the URL is opened with ACTION_VIEW, then
     * the notice page is closed.
     */
    public static void openUrlIfInstalled(final Activity activity,
                                          String url, final ActionCallback callback) {
        if (TextUtils.isEmpty(UserData.getInstance(activity).getUserBean().accessToken)) {
            LoginNavigator.startLogin(activity, "", -1);
            return;
        }
        AccountBindHelper.recordAccountOpen(activity, "");
        boolean installed = RequestSigner.isAppInstalled(activity.getApplicationContext(), ""
                );
        if (!installed) {
            showInstallDialog(activity);
        } else {
            if (callback != null) {
                // The callback runs before the launch, so it fires even when startActivity then
                // throws.
                callback.onDone();
            }
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The notice page is closed whether or not the launch succeeded, because the exception
            // above is swallowed.
            finishNoticeActivity(activity);
        }
    }

    /**
     * If the downloaded bank package already exists, the dialog offers to install it from
     * GloableData.downloadDir. Otherwise it offers to download it through saveBankFlagFile. The
     * dismiss listener is attached after show, and any dismissal, including the button handlers'
     * own dismiss calls, closes the notice activity.
     */
    public static void showInstallDialog(final Activity activity) {
        final AlertDialog dialog;
        if (PathConfig.fileExists("ICBC_BANK.data")) {
            dialog = DialogHelper.create2(activity)
                    .createDialog("", "开户需唤起中国工商银行app\n点击安装，免流量安装",
                            "", "", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, final AlertDialog dialog) {
                                    AppUtils.installApk(activity.getApplicationContext(),
                                            GloableData.downloadDir + "ICBC_BANK.data");
                                    dialog.dismiss();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });

        } else {
            dialog = DialogHelper
                    .create2(activity).createDialog(
                            "",
                            "开户需唤起中国工商银行app\n您尚未安装，是否下载？",
                            "",
                            "",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(final View view,
                                                    final AlertDialog dialog) {
                                    String downLoadUrl = Preferences.getInstance(activity
                                            .getApplicationContext()).getIcbcAppDownloadUrl();
                                    // Uses the download URL from Preferences and falls back to the
                                    // built-in one when that preference is empty.
                                    String foucsUrl = TextUtils.isEmpty(downLoadUrl) ? "https://apk.finance.example/ICBC.apk" : downLoadUrl;
                                    saveBankFlagFile(activity, foucsUrl, 1);
                                    dialog.dismiss();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(final View view,
                                                    final AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
        }
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AccountBindHelper.finishNoticeActivity(activity);
            }
        });
    }

    public interface BankListCallback {
        void onBankListLoaded(final BankListModule bankList);

        void onBankListError(final VolleyError error);
    }


    /**
     * 按configType获取银行列表
     */
    public static void fetchBankListByConfig(final Context context, final String configType,
                                             final BankListCallback callback) {
        // Fetches the bank list for configType and collects the banks with openAccountFlag 1. That
        // filtered list is persisted only when configType is "0". The callback always receives the
        // full, unfiltered response. A null response or a null bankList is reported as a fresh
        // VolleyError.
        RequestParams params = new RequestParams("bankList");
        params.put("configType", configType);
        VolleyRequestManager.getInstance().addRequest(0, ServerUrls.advApiUrl,
                RequestSigner.sign(context, params), params,
                BankListModule.class, new VolleyRequestManager.RequestCallback<BankListModule>() {

                    @Override
                    public void onAsyncResponse(BankListModule response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (callback != null) {
                            callback.onBankListError(e);
                        }
                    }

                    @Override
                    public void onResponse(BankListModule response) {

                        if (response == null || response.bankList == null) {
                            if (callback != null) {
                                callback.onBankListError(new VolleyError());
                            }
                            return;
                        }

                        List<BankListModel> openBanks = new ArrayList<BankListModel>();

                        final int count = response.bankList.size();
                        BankListModel model = null;
                        for (int i = 0; i < count; i++) {
                            model = response.bankList.get(i);
                            if (model.openAccountFlag == 1) {
                                openBanks.add(model);
                            }
                        }

                        // For every other configType the filtered list is built but not stored.
                        if (TextUtils.equals(configType,"0")){
                            Preferences.getInstance(context).setTradeOpenBankList(openBanks);
                        }

                        if (callback != null) {
                            callback.onBankListLoaded(response);
                        }
                    }
                });
    }

    public static void fetchOpenBankList(final Context context, final BankListCallback callback) {
        // Fetches the type "1" bank list and splits it into banks open for accounts
        // (openAccountFlag 1) and banks allowed for futures binding (bindFlag 1); a bank can
        // appear in both lists. Both lists are always persisted, replacing earlier ones, even when
        // empty. The callback gets the full response.
        RequestParams params = new RequestParams("bankList");
        params.put("type", "1");
        VolleyRequestManager.getInstance().addRequest(0, ServerUrls.advApiUrl,
                RequestSigner.sign(context, params), params,
                BankListModule.class, new VolleyRequestManager.RequestCallback<BankListModule>() {

                    @Override
                    public void onAsyncResponse(BankListModule response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (callback != null) {
                            callback.onBankListError(e);
                        }
                    }

                    @Override
                    public void onResponse(BankListModule response) {
                        if (response == null || response.bankList == null) {
                            if (callback != null) {
                                callback.onBankListError(new VolleyError());
                            }
                            return;
                        }
                        List<BankListModel> openBanks = new ArrayList<>();
                        List<BankListModel> futureBindBanks = new ArrayList<>();

                        final int count = response.bankList.size();
                        BankListModel model;
                        for (int i = 0; i < count; i++) {
                            model = response.bankList.get(i);
                            if (model.openAccountFlag == 1) {
                                openBanks.add(model);
                            }
                            if (model.bindFlag == 1) {
                                futureBindBanks.add(model);
                            }
                        }

                        Preferences.getInstance(context).setFuturesTradeOpenBankList(openBanks);
                        Preferences.getInstance(context).setFuturesTradeBindBankList(futureBindBanks);

                        if (callback != null) {
                            callback.onBankListLoaded(response);
                        }
                    }
                });
    }

    public static void saveBankFlagFile(Context context, String foucsUrl, int action) {
        // Any existing task for this URL and file name is removed first. A new download then saves
        // to GloableData.downloadDir under the same file name that showInstallDialog checks for.
        ApkDownloader.getInstance(context.getApplicationContext()).removeTask(foucsUrl,
                "ICBC_BANK.data");
        ApkDownloader.getInstance(context.getApplicationContext()).startDownload(foucsUrl, "ICBC_BANK.data", GloableData.downloadDir, action);
    }


    /**
     * True when the bound-exchange cache written by saveExchangeCodes holds at least one code.
     */
    public static boolean hasTradeAccounts(Context context) {
        List<String> list = getChannelCodes(context.getApplicationContext());
        return list.size() > 0;
    }

    /**
     * Reads the bound flag that fetchFutureBindList sets to false whenever it cannot resolve a
     * futures account.
     */
    public static boolean isFutureAccountReady(Context context) {
        return TradeDataCache.getInstance(context.getApplicationContext()).isBoundStatus();
    }

    /**
     * This and the next two checks scan the bound-exchange cache from saveExchangeCodes for one
     * exact exchange code and return on the first match. An empty cache returns false.
     */
    public static boolean hasUnboundChannel(Context context) {
        List<String> list = getChannelCodes(context.getApplicationContext());
        for (String s : list) {
            if (TextUtils.equals(s, "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same exact-match scan over the cached codes as hasUnboundChannel, checking a different code.
     */
    public static boolean hasPendingChannel(Context context) {
        List<String> list = getChannelCodes(context.getApplicationContext());
        for (String s : list) {
            if (TextUtils.equals(s, "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same exact-match scan over the cached codes, for the code of an open channel.
     */
    public static boolean hasOpenChannel(Context context) {
        List<String> list = getChannelCodes(context.getApplicationContext());
        for (String s : list) {
            if (TextUtils.equals(s, "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the deal channel type stored by syncBoundAccount or saveChannelAccount; -1 marks an
     * unbound user.
     */
    public static int getAccountStage(Context context) {
        return UserData.getInstance(context.getApplicationContext()).getDealChannelType();
    }

    /**
     * Fire-and-forget report of an account-open attempt. It does nothing when the channel id or
     * the access token is empty. The reply is only logged, and errors are ignored.
     */
    public static void recordAccountOpen(Context context, String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        String mAccessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(mAccessToken)) {
            return;
        }
        RequestParams params = new RequestParams("/operate/accountOpenRecord");
        params.put("accessToken", mAccessToken);
        params.put("channel", channelId);
        VolleyRequestManager.getInstance().addRequest(0, ServerUrls.userWebUrl,
                RequestSigner.sign(context,
                        params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onErrorResponse(VolleyError e) {

                    }

                    @Override
                    public void onAsyncResponse(BaseRespModel response) {

                    }

                    @Override
                    public void onResponse(BaseRespModel response) {
                        Logger.logDebug("BaseRespModel=" + response.toString());
                    }
                });
    }

    public interface AccountListCallback {
        void onNoData();

        void onBoundAccounts(List<UserAccountListModuleInfo.DataBean> bindAccountList);
    }

    /**
     * Fetches the bound-account list and stores it in UserData before notifying. A null context or
     * missing token returns without any callback. A transport error calls onNoData.
     */
    public static void fetchBoundAccounts(final Context context, final AccountListCallback callback) {
        if (context == null) {
            return;
        }
        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        RequestParams params = new RequestParams("exchange/userBindAccountList");
        params.put("accessToken", accessToken);
        VolleyRequestManager.getInstance().addRequest(0,
                ServerUrls.userWebUrl, RequestSigner.sign(context, params), params,
                UserAccountListModuleInfo.class, new VolleyRequestManager.RequestCallback<UserAccountListModuleInfo>() {
                    @Override
                    public void onAsyncResponse(UserAccountListModuleInfo response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (callback != null) {
                            callback.onNoData();
                        }
                    }

                    @Override
                    public void onResponse(UserAccountListModuleInfo response) {
                        // A non-1000 status returns without calling the callback and without
                        // touching the stored list.
                        if (response == null || response.status != 1000) {

                            return;
                        } else {
                            UserData.getInstance(context.getApplicationContext()).setUserBindAccountList(response.data);
                            if (callback != null) {
                                callback.onBoundAccounts(response.data);
                            }
                        }
                    }
                });
    }


    public interface FutureAccountCallback {
        void onNoAccount();

        void onAccountsLoaded(List<FutureAllChannelAccountListModel.DataBean> data);
    }


    /**
     * Fetches all futures channel accounts and caches them in TradeDataCache. No token check is
     * made before sending. When the callback is null, the early return also skips caching, so
     * callers who only want the cache must still pass a callback.
     */
    public static void fetchFutureAccounts(final Context context, final FutureAccountCallback callback) {
        final String accessToken = UserData.getInstance(context).getAccessToken();
        RequestParams params = new RequestParams("exchange/futureBindAccountList");
        params.put("accessToken", accessToken);
        VolleyRequestManager.getInstance().addRequest(0, ServerUrls.userWebUrl,
                RequestSigner.sign(context, params), params, FutureAllChannelAccountListModel.class,
                new VolleyRequestManager.RequestCallback<FutureAllChannelAccountListModel>() {
                    @Override
                    public void onAsyncResponse(FutureAllChannelAccountListModel response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (callback != null) {
                            callback.onNoAccount();
                        }
                    }

                    @Override
                    public void onResponse(FutureAllChannelAccountListModel response) {
                        if (callback == null || response == null || response.data == null) {
                            return;
                        }
                        TradeDataCache.getInstance(context).saveCurAccounts(response.data);
                        callback.onAccountsLoaded(response.data);
                    }
                });
    }

    public interface UnbindCallback {
        void onUnbindSuccess();

        void onUnbindFailed(String msg);
    }

    /**
     * Unbinds the account identified by goldNo. A null context or empty account returns silently.
     * A missing token reports failure with an empty message. Success requires status 1000 and data
     * equal to "1"; any other reply passes the server's desc to onUnbindFailed.
     */
    public static void unbindAccount(final Context context, String account,
                                     String code, final UnbindCallback callback) {
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }
        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            if (callback != null) {
                callback.onUnbindFailed("");
            }
            return;
        }
        RequestParams params = new RequestParams("exchange/userUnBindAccount");
        params.put("accessToken", accessToken);
        params.put("goldNo", account);
        params.put("code", code);
        VolleyRequestManager.getInstance().addRequest(0, ServerUrls.userWebUrl,
                RequestSigner.sign(context, params), params,
                UserUnBindAccountModel.class, new VolleyRequestManager.RequestCallback<UserUnBindAccountModel>() {
                    @Override
                    public void onAsyncResponse(UserUnBindAccountModel response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (callback != null) {
                            callback.onUnbindFailed("");
                        }
                    }

                    @Override
                    public void onResponse(UserUnBindAccountModel response) {
                        if (response != null) {
                            if (response.status == 1000 && response.data.equals("1")) {
                                if (callback != null) {
                                    callback.onUnbindSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onUnbindFailed(response.desc);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onUnbindFailed("");
                            }
                        }
                    }
                });
    }


    /**
     * Reports an account switch to the server. It returns silently when any input or the token is
     * empty, and passes 1 as addRequest's first argument where other calls here pass 0. The token
     * goes under access_token rather than accessToken, and the reply and errors are ignored.
     */
    public static void submitAccountCut(final Context mContext, final String goldenNum, final String source) {
        if (mContext == null || TextUtils.isEmpty(goldenNum) || TextUtils.isEmpty(source)) {
            return;
        }
        final String accessToken = UserData.getInstance(mContext).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        final RequestParams params = new RequestParams("exchange/addUserAccountCut");
        params.put("access_token", accessToken);
        params.put("goldNo", goldenNum);
        params.put("exchangeName", source);
        VolleyRequestManager.getInstance().addRequest(
                1, ServerUrls.userWebUrl,
                RequestSigner.sign(mContext, params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {

                    @Override
                    public void onAsyncResponse(BaseRespModel response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {


                    }

                    @Override
                    public void onResponse(BaseRespModel response) {

                    }
                });

    }

    /**
     * 带source请求字段的账户提交接口
     *
     * @param mContext
     * @param goldenNum
     * @param channelType
     */
    public static void submitAccountCutWithSource(final Context mContext, final String goldenNum, final String channelType) {
        // Same switch report as submitAccountCut, with an added source field. The channelType
        // string is sent as exchangeName.
        if (mContext == null || TextUtils.isEmpty(goldenNum) || TextUtils.isEmpty(channelType)) {
            return;
        }
        final String accessToken = UserData.getInstance(mContext).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        final RequestParams params = new RequestParams("exchange/addUserAccountCut");

        params.put("access_token", accessToken);
        params.put("goldNo", goldenNum);
        params.put("exchangeName", channelType);
        params.put("source", "");

        VolleyRequestManager.getInstance().addRequest(
                1, ServerUrls.userWebUrl,
                RequestSigner.sign(mContext, params), params, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {

                    @Override
                    public void onAsyncResponse(BaseRespModel response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {

                    }

                    @Override
                    public void onResponse(BaseRespModel response) {

                    }
                });

    }


    /**
     * Builds the stored channel token from a per-type prefix and goldNo; -1 stores the not-bound
     * marker instead. Any other type keeps the initial value. The token and type are then written
     * together through saveChannelAccount.
     */
    public static void saveChannelToken(Context context,
                                        String goldNo, int channelType) {
        String flagChannelTrade = "";
        if (channelType == 2) {
            flagChannelTrade = "" + goldNo;

        } else if (channelType == 1) {
            flagChannelTrade = "" + goldNo;

        } else if (channelType == 6) {
            flagChannelTrade = "" + goldNo;

        } else if (channelType == -1) {
            flagChannelTrade = "notbind_flag";
        }
        saveChannelAccount(context, channelType, flagChannelTrade);
    }

    /**
     * Infers the channel type from the token's content, testing 2, then 1, then 6. The first match
     * wins and the default is -1.
     */
    public static void saveChannelFromToken(Context context, String token) {
        int type = -1;
        if (token.contains("")) {
            type = 2;
        } else if (token.contains("")) {
            type = 1;
        } else if (token.contains("")) {
            type = 6;
        }
        saveChannelAccount(context, type, token);
    }

    /**
     * Writes the token and deal channel type in one place so the two values stay paired.
     */
    public static void saveChannelAccount(Context context, int channelType, String token) {
        UserData.getInstance(context.getApplicationContext()).setFlagChannelTrade(token);
        UserData.getInstance(context.getApplicationContext()).setDealChannelType(channelType);
    }

    public static String getSavedChannelToken(Context context) {
        return UserData.getInstance(context.getApplicationContext()).getFlagChannelTrade();
    }

    /**
     * Returns UserData's bound-exchange list as is, so callers share whatever that store returns.
     */
    public static List<String> getChannelCodes(Context context) {
        List<String> list = UserData.getInstance(context.getApplicationContext()).getBindChannelTrade();
        return list;
    }

    /**
     * Updates the stored password inside the TDStatusModel kept under the goldNo string for the
     * given channel, then saves it back under the same key. Other channel types and a null context
     * are ignored.
     */
    public static void savePassword(Context context, String password, int channelType, String goldNo) {
        if (context == null) {
            return;
        }
        if (channelType == 1) {
            TDStatusModel model = PFTradeData.getInstance(context)
                    .getTdStatusByKey("" + goldNo);
            model.passWord = password;
            PFTradeData.getInstance(context.getApplicationContext()).saveTdStatusByKey(model, "" + goldNo);

        } else if (channelType == 2) {
            TDStatusModel model = ICBCTradeData.getInstance(context).getTdStatusByKey("" + goldNo);
            model.passWord = password;
            ICBCTradeData.getInstance(context.getApplicationContext()).saveTdStatusByKey(model, "" + goldNo);

        } else if (channelType == 6) {
            TDStatusModel model = GXTradeData.getInstance(context).getTdStatusByKey("" + goldNo);
            model.passWord = password;
            GXTradeData.getInstance(context.getApplicationContext()).saveTdStatusByKey(model, "" + goldNo);
        }
    }

    /**
     * 显示脱敏后的账号
     */
    public static String maskAccount(String accountSource) {

        // Keeps at most the last 10 characters and replaces all but the final 4 with asterisks.
        // For "12345678901234", the last 10 characters are "5678901234", which gives "******1234".
        // "abcde" becomes "*bcde". Strings of 4 characters or fewer, and the empty string, are
        // returned unchanged.
        String secretAccount = null;

        //账号超过10位时只保留后10位
        if (!TextUtils.isEmpty(accountSource) && (accountSource.length() > 10)) {
            accountSource = accountSource.substring(accountSource.length() - 10, accountSource.length());
        }

        StringBuffer buffer = new StringBuffer(accountSource);
        if (!TextUtils.isEmpty(accountSource) && (accountSource.length() > 4)) {
            StringBuilder sb = new StringBuilder();
            int length = accountSource.length() - 4;
            for (int i = 0; i < length; i++) {
                sb.append("*");
                // Reassigned on every pass, so after the loop it holds exactly length asterisks.
                secretAccount = sb.toString();
            }
            // Overwrites the leading length - 4 characters with that run of asterisks.
            buffer.replace(0, accountSource.length() - 4, secretAccount);
        }
        secretAccount = buffer.toString();
        return secretAccount;
    }

    /**
     * onConfirmed means the saved session for the token is valid; onCancelled means
     * handleTradeAction granted access instead. Both carry the saved channel token.
     */
    public interface TokenCallback {
        void onConfirmed(String token);

        void onCancelled(String token);
    }

    /**
     * Decides whether the saved channel token belongs to the requested channel; type -1 always
     * counts as a match. On a match it runs checkTradeAccess with action channelTypes[1] and the
     * token as the account key, relaying the result through tokenCallback. Otherwise it queries
     * the channel's status again using the stored access token.
     */
    public static void checkAndOpen(final FragmentActivity activity, final int channleType, TdStatusCallback callback, final TokenCallback tokenCallback) {
        final String channelToken = AccountBindHelper.getSavedChannelToken(activity.getApplicationContext());
        boolean openTyp = false;
        if (channleType == 2) {
            openTyp = channelToken.contains("");
        } else if (channleType == 1) {
            openTyp = channelToken.contains("");
        } else if (channleType == 6) {
            openTyp = channelToken.contains("");
        } else if (channleType == -1) {
            openTyp = true;
        }
        if (openTyp) {
            final String token = channelToken;
            AccountBindHelper.checkTradeAccess(activity, channelTypes[1], channleType, token, new AccountBindHelper.TradeActionCallback() {
                @Override
                public void onAccessGranted() {
                    if (tokenCallback != null) {
                        tokenCallback.onCancelled(token);
                    }
                }

                @Override
                public void onAccessDenied() {
                    if (tokenCallback != null) {
                        tokenCallback.onConfirmed(token);
                    }
                }
            });
        } else {
            AccountBindHelper.queryTdStatus(activity, UserData.getInstance(activity.getApplicationContext()).getAccessToken(), channleType, callback);
        }
    }

    /**
     * Builds a channel token from the same per-type prefixes that saveChannelToken uses, so a
     * cached account maps to the key that was stored for it. Other types return the default value.
     */
    public static String buildChannelToken(int type, String cacheAccount) {
        if (type == 2) {
            return "" + cacheAccount;
        } else if (type == 1) {
            return "" + cacheAccount;
        } else if (type == 6) {
            return "" + cacheAccount;
        }
        return "";
    }

    /**
     * Both conditions must hold: the user has turned fingerprint on in LogoutWithoutClear, and
     * FingerAuthenticator reports the device ready.
     */
    public static boolean canUseFingerprint(LogoutWithoutClear mLogout, Context mContext) {
        return mLogout.isOpenFinger() && FingerAuthenticator.isFingerprintReady(mContext);
    }

    /**
     * The result is exactly isOpenGesture(); no stored password is consulted.
     */
    public static boolean hasSavedPassword(LogoutWithoutClear mLogout) {
        if (mLogout.isOpenGesture()) {
            return true;
        }
        return false;
    }


}
