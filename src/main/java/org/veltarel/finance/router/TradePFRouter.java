/*
 * Dispatches integer-coded router messages to trade screens, EventBus events, stored trade state
 * and two network-backed flows. handleMessage runs one-way commands and handleResponseMessage
 * returns a value, or null when the code or arguments don't match. Each case checks the argument
 * count and, in nearly every case, the runtime types, and quietly does nothing on a mismatch. The
 * risk-evaluation upload and the account-open polling cases show a loading dialog and finish the
 * calling activity once their asynchronous result arrives. The class keeps no fields, so each call
 * depends only on its arguments and on shared singletons.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseRespModel;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.customlable.CustomLableFragment;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.activities.BocSettingSafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.presenter.OpenAccountFlow;
import org.veltarel.finance.boc.accumulationgold.helper.OpenStatusPoller;
import org.veltarel.finance.boc.accumulationgold.fragments.AGTradeCloseFragment;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.callback.IntentCallback;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.ClosePrePageEvent;
import org.veltarel.finance.event.AccountStatusEvent;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.openaccount.activitys.SettingSafeCodeActivity;
import org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity;
import org.veltarel.finance.spdb.activities.OpenOrBindNoticeActivity;
import org.veltarel.finance.spdb.activities.TransferCheckInActivity;
import org.veltarel.finance.spdb.event.TransferStateEvent;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.trade.event.TradeBoolState;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;
import org.veltarel.finance.trade.modules.BocRiskEvaluationModelInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;

public class TradePFRouter implements RouterHandler {
    /**
     * Unknown codes fall to the default branch and are ignored, as are calls whose argument count
     * or types don't fit the chosen case; the caller gets no sign of which happened.
     */
    @Override
    public void handleMessage(int what, Object... params) {
        switch (what) {
            // Only the exact text "true" yields TradeBoolState(true); any other string, such as
            // "True" or "", yields false. A non-string or a second argument posts nothing at all.
            case 134217728: {
                if (params.length == 1 && params[0] instanceof String) {
                    if (TextUtils.equals("true", (String) params[0])) {
                        EventBus.getDefault().post(new TradeBoolState(true));
                    } else {
                        EventBus.getDefault().post(new TradeBoolState(false));
                    }
                    Logger.d("webview", "goWjcompletion+++++++++++++++++++++++");
                }
                break;
            }
            // The close event is posted for any single argument, even null or a non-activity. Only
            // a WebViewActivity also gets closePrePage called directly, so it receives both the
            // event and the call.
            case 134217729: {
                if (params.length == 1) {
                    EventBus.getDefault().post(new ClosePrePageEvent());
                    Logger.d("webview", "closePrePage+++++++++++++++++++++++");
                    if (params[0] != null && params[0]instanceof
                            WebViewActivity) {
                        ((WebViewActivity) params[0]).closePrePage();
                    }
                }
                break;
            }
            // All three arguments go straight to TransferCheckInActivity.openActivity; the Integer
            // is passed through unchanged.
            case 134217730: {
                if (params.length == 3) {
                    if (params[0] instanceof Context && params[1] instanceof Integer &&
                            params[2] instanceof IntentCallback) {
                        TransferCheckInActivity.openActivity((Context) params[0], (Integer)
                                params[1], (IntentCallback) params[2]);
                    }
                }
                break;
            }
            // Passes the two strings to createLoginExchange on the TradeData instance got for this
            // context; handleResponseMessage's first case reads getCurrentLoginExchange from an
            // instance got the same way.
            case 134217732: {
                if (params.length == 3) {
                    if (params[0] instanceof Context && params[1] instanceof String &&
                            params[2] instanceof String) {
                        TradeData.getInstance((Context) params[0]).createLoginExchange((String)
                                params[1], (String) params[2]);
                    }
                }
                break;
            }
            case 134217733: {
                if (params.length == 2) {
                    if (params[0]instanceof Context && params[1]instanceof
                            BaseRespModel) {
                        NoticeActivity.openActivity((Context) params[0], (BaseRespModel) params[1]);
                    }
                }
                break;
            }
            case 134217735: {
                if (params.length == 1 && params[0]instanceof Boolean) {
                    // Writes a static flag shared by every ComplexQuotesFragment. It stays set until
                    // another message overwrites it.
                    ComplexQuotesFragment.customQuotesChanged = (Boolean) params[0];
                }
                break;
            }
            // The caller's own Intent is retargeted and flagged in place, so its extras reach
            // SettingSafeCodeActivity and the caller's object keeps the new class and flags
            // afterwards. CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack,
            // delivering the intent to it and removing the activities above it, instead of
            // stacking a second copy.
            case 134217736: {
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof
                        Intent) {
                    ((Intent) params[1]).setClass(((Context) params[0]),
                            SettingSafeCodeActivity.class);
                    ((Intent) params[1]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent
                            .FLAG_ACTIVITY_SINGLE_TOP);
                    ((Context) params[0]).startActivity((Intent) params[1]);
                }
                break;
            }
            // Same in-place retargeting and flags as the previous case, aimed at
            // ModefiySafeCodeActivity.
            case 134217737: {
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof
                        Intent) {
                    ((Intent) params[1]).setClass(((Context) params[0]),
                            ModefiySafeCodeActivity.class);
                    ((Intent) params[1]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent
                            .FLAG_ACTIVITY_SINGLE_TOP);
                    ((Context) params[0]).startActivity((Intent) params[1]);
                }
                break;
            }
            case 134217738: {
                if (params.length == 1) {
                    if (params[0] instanceof Activity) {
                        Intent intent = new Intent((Activity) params[0],
                                OpenOrBindNoticeActivity.class);
                        ((Activity) params[0]).startActivity(intent);
                        ((Activity) params[0]).overridePendingTransition(0, 0);
                    }
                }
                break;
            }
            case 134217739: {
                if (params.length == 2) {
                    if (params[0] instanceof Boolean && params[1] instanceof Integer) {
                        // The flag goes in through the constructor and the code is set on the
                        // field afterwards; both must be set before post so subscribers read the
                        // full event.
                        TransferStateEvent event = new TransferStateEvent((Boolean) params[0]);
                        event.code = (Integer) params[1];
                        EventBus.getDefault().post(event);
                    }
                }
                break;
            }
            case 134217740: {
                if (params.length == 2) {
                    if (params[0] instanceof WebViewActivity && params[1] instanceof String) {
                        WebViewActivity webViewActivity = (WebViewActivity) params[0];
                        // With at least one trade account bound, the given text is only shown as a
                        // toast. Otherwise the bank account-opening flow starts with -1, and the
                        // text is not shown. The later cast to Activity holds because
                        // WebViewActivity passed the check above.
                        boolean hasTradeAccounts = AccountBindHelper.hasTradeAccounts
                                (webViewActivity.getApplicationContext());
                        if (hasTradeAccounts) {
                            AppUtils.showShortToast(webViewActivity.getApplicationContext(),
                                    (String) params[1]);
                        } else {
                            BankOpenAccountJumper.openAccount((Activity) params[0], -1);
                        }
                    }
                }
                break;
            }
            case 134217741 : {
                // 取 "scheme:" 之后的部分打开
                if (params.length == 2) {
                    if (params[0] instanceof Activity && params[1] instanceof String) {
                        String mUrl = (String) params[1];
                        String parseU = (!TextUtils.isEmpty(mUrl) && mUrl.split("scheme:")
                                .length > 1) ? mUrl.split("scheme:")[1] : "";
                        AccountBindHelper.openUrlIfInstalled((Activity) params[0],
                                parseU, null);
                    }
                }
                break;
            }
            case 134217742: {
                // 上传风险测评结果
                if (params.length == 2) {
                    if (params[0] instanceof Activity && params[1] instanceof String) {
                        final Activity activity = (Activity) params[0];
                        final Context context = activity.getApplicationContext();
                        String type = (String) params[1];
                        // The exact string "-1" shows the failure toast and closes the screen
                        // without sending any request; any other string is uploaded as the type.
                        if (type.equals("-1")) {
                            AppUtils.showShortToast(context, "测评未通过，请重新测评");
                            activity.finish();
                        } else {
                            // This dialog stays up until the error handler or handleRiskResult
                            // dismisses it.
                            final AlertDialog dialog = DialogHelper.create2(activity)
                                    .showLoadingDialogWithTips("正在上传测评结果");
                            dialog.show();

                            // The type and the access token from UserData are put before
                            // RequestSigner.sign receives params1, and the same params1 is then
                            // sent with that signature.
                            RequestParams params1 = new RequestParams("accountStatus/riskEvaluation");
                            UserData userData = UserData.getInstance(context);
                            String accessToken = userData.getAccessToken();
                            params1.put("type", type);
                            params1.put("accessToken", accessToken);
                            VolleyRequestManager.getInstance()
                                    .sendAuthenticatedRequest(1, ServerUrls
                                                    .bocGoldUrl,
                                            RequestSigner.sign(context, params1),
                                            params1,
                                            BocRiskEvaluationModelInfo.class,
                                            new VolleyRequestManager.RequestCallback() {
                                                @Override
                                                public void onAsyncResponse(Object response) {
                                                    handleAsyncRiskResult((BocRiskEvaluationModelInfo)
                                                            response);
                                                }

                                                @Override
                                                public void onResponse(Object response) {
                                                    handleRiskResult((BocRiskEvaluationModelInfo)
                                                            response);
                                                }

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // The activity and context captured above are
                                                    // non-null here, so an error always dismisses the
                                                    // dialog, shows the server error string and finishes
                                                    // the activity.
                                                    if (activity != null && context != null) {
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        AppUtils.showToastById(context, R.string
                                                                .tr_error_sever);
                                                        activity.finish();
                                                    }
                                                }

                                                // Each path dismisses the dialog first. Status 1000
                                                // with data.code "1" posts AccountStatusEvent and
                                                // opens BocSettingSafeCodeActivity. Status 1000 with
                                                // any other code shows the upload-failed toast. Any
                                                // other status shows response.desc, and a null
                                                // response shows the server error string. Each of
                                                // these finishes the activity. Status 1000 with null
                                                // data instead returns early and leaves the activity
                                                // open.
                                                public void handleRiskResult
                                                        (BocRiskEvaluationModelInfo response) {
                                                    if (activity != null && context != null) {
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        if (response != null) {

                                                            if (response.status == 1000) {
                                                                if (response.data == null) {
                                                                    return;
                                                                }
                                                                // String equals makes the match exact: "1" succeeds,
                                                                // while "01" or " 1" take the failure branch.
                                                                if (response.data.code.equals("1")) {
                                                                    EventBus.getDefault().post(new
                                                                            AccountStatusEvent());
                                                                    Intent intent = new Intent
                                                                            (activity,
                                                                            BocSettingSafeCodeActivity
                                                                                    .class);
                                                                    // The extra isFogetPwd is set to false so the new
                                                                    // screen is told this is not a forgotten-password
                                                                    // case. startActivity runs before finish so the
                                                                    // launch comes from a live activity.
                                                                    intent.putExtra("isFogetPwd",
                                                                            false);
                                                                    activity.startActivity(intent);
                                                                    activity.finish();
                                                                } else {
                                                                    AppUtils.showShortToast(context,
                                                                            "上传失败");
                                                                    activity.finish();
                                                                }
                                                            } else {
                                                                AppUtils.showShortToast(context,
                                                                        response.desc);
                                                                activity.finish();
                                                            }
                                                        } else {
                                                            AppUtils.showToastById(context, R
                                                                    .string.tr_error_sever);
                                                            activity.finish();
                                                        }
                                                    }
                                                }

                                                public void handleAsyncRiskResult
                                                        (BocRiskEvaluationModelInfo response) {

                                                }
                                            });
                        }
                    }
                }
            }
            break;
            // Clears the stored token in CommonBocData before returning to MainActivity.
            case 134217743: {
                if (params.length == 1) {
                    if (params[0] instanceof Context) {
                        Context context = (Context) params[0];
                        CommonBocData.getInstance(context).clearToken();
                        Intent intent = new Intent(context, MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is added only for a non-activity context, which
                        // Android needs to start an activity outside an activity task.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }

                break;
            }
            // Only the exact string "true" posts AccountStatusEvent and starts polling. Any other
            // value opens the result screen with status "0" and closes the caller right away.
            case 134217744: {
                if (params.length == 2) {
                    if (params[0] instanceof Activity && params[1] instanceof String) {
                        final Activity activity = (Activity) params[0];
                        if (((String) params[1]).equals("true")) {
                            EventBus.getDefault().post(new AccountStatusEvent());
                            final AlertDialog dialog = DialogHelper.create2(activity)
                                    .showLoadingDialog();
                            // The dialog can be closed neither by touch nor by back, so it stays
                            // until a poller callback dismisses it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                            OpenStatusPoller.OpenStatusListener openStatusListener = new
                                    OpenStatusPoller.OpenStatusListener() {
                                        @Override
                                        public void onOpenSuccess() {
                                            // Success dismisses the dialog and records the same
                                            // event name with two analytics services. It then
                                            // opens the result screen with status "1" and "去测评"
                                            // and finishes the caller.
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // 开户成功埋点
                                            MobclickAgent.onEvent(activity,
                                                    "OPENACCOUNT_SUCCESS_JLGOLD_ALL");
                                            StatService.onEvent(activity.getApplicationContext(),
                                                    "OPENACCOUNT_SUCCESS_JLGOLD_ALL", "click");
                                            AGOpenAccountResultActivity.openActivity(activity, "",
                                                    "1", "", "去测评");
                                            activity.finish();
                                        }

                                        @Override
                                        public void onOpenFailed() {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            AGOpenAccountResultActivity.openActivity(activity, "",
                                                    "0", "", "");
                                            activity.finish();
                                        }

                                        @Override
                                        public void onTimeout() {
                                            // Only the timeout path is wrapped in runOnUiThread.
                                            // Success and failure run on whatever thread the
                                            // poller calls them on.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    if (activity != null) {
                                                        // On timeout the result screen gets status "5" with
                                                        // the submitted-application message. Success gets
                                                        // "1" and failure gets "0", so the three outcomes
                                                        // reach the result screen as distinct codes.
                                                        AGOpenAccountResultActivity.openActivity
                                                                (activity, "", "5", "开户申请已提交，请耐心等待短信通知", "");
                                                        activity.finish();
                                                    }
                                                }
                                            });
                                        }
                                    };
                            // The poller receives the Application context, not the activity; the
                            // activity is reached only through the listener's captured reference.
                            OpenStatusPoller openStatusPoller = new OpenStatusPoller(activity
                                    .getApplication(), openStatusListener);
                            openStatusPoller.startPolling();
                        } else {
                            AGOpenAccountResultActivity.openActivity(activity, "", "0", "", "");
                            activity.finish();
                        }
                    }
                }
            }
            break;
            case 134217745: {
                if (params.length == 1) {
                    if (params[0] instanceof Context) {
                        Context context = (Context) params[0];
                        Intent intent = new Intent(context, EmptyActivity.class);
                        // NEW_TASK and CLEAR_TOP are added only when the context is not an
                        // Activity. An activity context launches EmptyActivity with no extra
                        // flags.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        // Passes the AGTradeCloseFragment class name along with the prepared
                        // intent to startFragmentContext.
                        EmptyActivityLauncher.startFragmentContext(context, AGTradeCloseFragment
                                .class.getName(), intent);
                    }
                }
            }
            break;
            case 134217746: {
                if (params.length == 2) {
                    if (params[0] instanceof Activity && params[1] instanceof Boolean) {
                        Activity activity = (Activity) params[0];
                        boolean isTrade = (Boolean) params[1];
                        // A new OpenAccountFlow is built for every message, so no flow state
                        // carries over between calls.
                        new OpenAccountFlow(activity).openTradeFlow(isTrade);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Returns a value for two codes and null for all else, including mismatched arguments. A
     * caller can't tell a null result from an unmatched call. A matching code whose checks fail
     * falls through to break and then to the final return null.
     */
    @Override
    public Object handleResponseMessage(int what, Object... params) {
        switch (what) {
            case 134217731: {
                if (params.length == 1) {
                    if (params[0] instanceof Context) {
                        // TradeData is got per context here, matching how createLoginExchange
                        // stores its pair in the one-way handler.
                        TradeData tradeData = TradeData.getInstance((Context) params[0]);
                        return tradeData.getCurrentLoginExchange();
                    }
                }
            }
            break;
            case 134217734: {
                if (params.length == 1) {
                    if (params[0] instanceof Context) {
                        // Returns the selected label names (String[]) as a plain Object, so the
                        // caller must cast it.
                        return CustomLableFragment.getSelectedLableNames((Context) params[0]);
                    }
                }
            }
            break;
        }
        return null;
    }
}
