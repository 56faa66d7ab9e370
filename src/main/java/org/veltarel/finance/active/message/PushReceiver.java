/*
 * Handles JPush broadcasts by the intent action. A registration stores the registration id and
 * passes it to Baidu statistics. Pass-through messages, received notifications and opened
 * notifications are routed by the integer "ty" in their JSON extras to a remind dialog, a strategy
 * screen, an alert activity or a system notification through MessageNotifier. The three
 * open*Remind helpers each build an intent, register it with RemindDialogManager under the
 * reminder's id and start it through AppUtils.openSplash; their boolean is false for pass-through
 * messages and true for tapped notifications. Any exception in onReceive is caught and printed, so
 * a malformed payload ends the broadcast with nothing shown.
 */
package org.veltarel.finance.active.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;
import com.veltarel.device.util.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.GsonHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.active.me.remind.RemindDialogActivity;
import org.veltarel.finance.active.me.remind.module.IndicatorRemindBean;
import org.veltarel.finance.active.me.remind.module.TraderRemindBean;
import org.veltarel.finance.active.me.remind.trader.TraderRemindActivity;
import org.veltarel.finance.bean.MessageBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.RemindDialogManager;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.util.SplashADManager;
import org.veltarel.finance.util.AppUtils;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Rebuilt on every onReceive with the current context; every system notification and in-app
     * jump below goes through it.
     */
    private MessageNotifier notificationHelper;
    private Context context;
    /**
     * Set just before each MessageNotifier call that takes a page title, so it only carries the
     * title of the branch that ran.
     */
    private String pageTitle = "";

    private SettingData settingData;

    private static String lastStatus;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-read on every broadcast; its isTacticsPopNotify flag decides whether a VIP strategy
        // push opens a screen at once or stays a notification.
        settingData = SettingData.getInstance(context);
        this.context = context;
        notificationHelper = new MessageNotifier(context);
        Logger.logDebug("JPush:", "JPush receive notification!");

        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {//注册Id回调
                Logger.logDebug("JPush:", "JPush 注册成功");
                // The id is read back from the SDK rather than from the intent extras, then saved
                // locally and reported to the statistics service.
                String registerId = JPushInterface.getRegistrationID(context);
                //存储registerId
                Preferences.getInstance(context).setJpushRegist(registerId);
                //百度统计
                StatService.setPushId(context, MtjConfig.PushPlatform.JIGUANG, registerId);
                Logger.logDebug("JPush:", "JPush"+" registerId:" + registerId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//用于业务数据处理
                Logger.logDebug("JPush:", "Push接受到推送下来的自定义消息");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                Logger.logDebug("jiguang", "收到透传消息", extra);
                Logger.logDebug("JPush:", "msgId:" + msgId);

                // A null or non-JSON EXTRA, or one without an integer "ty", throws here and falls
                // into the outer catch, so nothing is shown.
                JSONObject object = new JSONObject(extra);
                int ty1 = object.getInt("ty");
                // Types 3000 and 6000/6001 open only for a logged-in user (non-empty access
                // token); type 7000 makes the same check inside openTraderRemind instead.
                if (ty1 == 3000) {
                    Logger.logDebug("jiguang", "收到透传的报价提醒消息");
                    if (!TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) {
                        // Set to -1 before the remind opens, as the other branches here that
                        // launch a screen also do.
                        SplashADManager.backgroundTime = -1;
                        // Passing false marks the reminder as coming from a pass-through message;
                        // the notification-opened path passes true for the same reminder kinds.
                        openQuoteRemind(context, bundle.getString("cn.jpush.android.MESSAGE"), false);
                    }
                } else if (ty1 == 6000 || ty1 == 6001) {
                    Logger.logDebug("jiguang", "收到透传的指标提醒消息");
                    if (!TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) {
                        SplashADManager.backgroundTime = -1;
                        openIndicatorRemind(context, bundle.getString("cn.jpush.android.MESSAGE"), false);
                    }
                } else if (ty1 == 7000) {
                    SplashADManager.backgroundTime = -1;
                    openTraderRemind(context, bundle.getString("cn.jpush.android.MESSAGE"), false);
                } else if (ty1 == 1000) {
                    // Set for every strategy push, whether it ends as a popup screen or as a
                    // notification.
                    GloableData.isTradeOpen = true;
                    // The bean comes from MESSAGE, while the vip flag below is read from EXTRA.
                    MessageBean bean = parseLocalMessageBean(bundle.getString("cn.jpush.android.MESSAGE"));
                    pageTitle = "策略详情";
                    // getInt throws when EXTRA has no "vip", which drops the message in the outer
                    // catch before any notification is posted.
                    int vip = object.getInt("vip");
                    // Only a VIP message with the popup setting on opens StrategyNotifyActivity
                    // directly; every other 1000 message becomes a system notification of type 2.
                    if (vip == 1 && settingData.isTacticsPopNotify()) {
                        SplashADManager.backgroundTime = -1;
                        MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                        Intent i = new Intent();
                        i.setClass(context, StrategyNotifyActivity.class);
                        i.putExtra("launchTag", "s_p_jg_room_vip");
                        i.putExtra("id", bean.getId());
                        // Type 2 marks this pass-through route; the notification-received path
                        // sends 3 for type 1000 and 6 for type 1002.
                        i.putExtra("type", 2);
                        // A receiver's context is not an Activity, so Android needs
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Keeps the popup's task out of the recent-apps list.
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(i);
                    } else {
                        notificationHelper.showPushNotification(bean, 2, pageTitle);
                    }
                } else if (ty1 == 5001) {
                    //透传动账信息处理 判断当前activity是否是本ｐａｃｋａｇｅ
                    if(DeviceInfo2.isTopActivity(context, context.getPackageName())) {
                        //推到前台
                        SplashADManager.backgroundTime = -1;
                        Intent i = new Intent(context, PushCommonAlertActivity.class);
                        // optString yields "" for a missing key, so the tag is then just
                        // "s_p_jg_".
                        i.putExtra("launchTag", "s_p_jg_" + object.optString("key"));
                        // Only "title" uses getString, so a message without it throws and is
                        // dropped; the other fields fall back to "".
                        i.putExtra("title", object.getString("title"));
                        i.putExtra("action", object.optString("action_btn_ty"));
                        // An action_btn_ty of "url" picks action_url as the target; any other
                        // value, including none, picks action_AND.
                        if (TextUtils.equals("url", object.optString("action_btn_ty"))) {
                            i.putExtra("actionDetail", object.optString("action_url"));
                        } else {
                            i.putExtra("actionDetail", object.optString("action_AND"));
                        }
                        i.putExtra("btnText", object.optString("action_btn"));
                        i.putExtra("content", object.optString("content"));
                        AppUtils.openSplash(context, i);
                    } else {
                        //推到后台，显示到notification
                        if (TextUtils.equals("url", object.optString("action_btn_ty"))) {
                            // The boolean tells the notifier whether the target is a URL (true) or
                            // an in-app link from action_AND (false).
                            notificationHelper.showNotification(object.getString("title")
                                    , object.optString("content"), object.optString("action_url"), true, object.optString("key"));
                        } else {
                            notificationHelper.showNotification(object.getString("title")
                                    , object.optString("content"), object.optString("action_AND"), false, object.optString("key"));
                        }
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//显示标准的Notification前调用
                // Sent before the SDK shows its own notification; here only VIP strategy and
                // copy-trade pushes with the popup setting on open a screen as well.
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                Logger.logDebug("JPush:", "JPush接受到推送下来的通知:\n" + extra);
                // parseMessageBean returns null for bad JSON or a missing "ty", which is why each
                // branch below checks for null.
                MessageBean bean = parseMessageBean(extra);
                if (null != bean && bean.getType() == 1000) {
                    GloableData.isTradeOpen = true;
                    // isVip is filled only for types 1000 and 1002 in parseMessageBean, which are
                    // the only types that read it.
                    if (bean.isVip() == 1 && settingData.isTacticsPopNotify()) {
                        // 打开策略直播页面
                        MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                        SplashADManager.backgroundTime = -1;
                        Intent i = new Intent();
                        i.setClass(context, StrategyNotifyActivity.class);
                        i.putExtra("launchTag", "s_p_jg_room_vip");
                        // The room id comes from the JSON "id" field, stored in the bean as its
                        // receive id.
                        i.putExtra("id", bean.getReceiveId());
                        i.putExtra("type", 3);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(i);
                    }
                } else if (null != bean && bean.getType() == 1002) {
                    // 跟单直播推送
                    GloableData.isTradeOpen = true;
                    if (bean.isVip() == 1 && settingData.isTacticsPopNotify()) {
                        // 打开跟单直播页面
                        MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                        SplashADManager.backgroundTime = -1;
                        Intent i = new Intent();
                        i.setClass(context, StrategyNotifyActivity.class);
                        i.putExtra("launchTag", "s_p_jg_room_vip");
                        i.putExtra("id", bean.getReceiveId());
                        i.putExtra("type", 6);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(i);
                    }
                } else if (null != bean && bean.getType() == 1100) {
                    // Type 1100 is only logged; no screen or notification follows.
                    Logger.logDebug("Receive a msg....");
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//打开自定义的Activity
                Logger.logDebug("JPush:", "JPush用户点击打开了通知");
                SplashADManager.backgroundTime = -1;
                // Both analytics events are sent on every tap, before the extras are checked.
                MobclickAgent.onEvent(context.getApplicationContext(), "push_show");

                StatService.onEvent(context.getApplicationContext(), "open_push", "click");

                String extra = bundle.getString("cn.jpush.android.EXTRA");
                Logger.logDebug("JPush:", "extra:\t" + extra);
                // With EXTRA JSON the tap is routed by "ty"; without it, the alert text opens in
                // PushDetailsActivity.
                if (extra != null) {
                    JSONObject mOjsonObject = new JSONObject(extra);
                    // When isAppInBackground returns true, a non-empty orderId is kept in
                    // PFTradeData.channelKey before the tap is routed.
                    boolean isKilled = AppUtils.isAppInBackground(context);
                    Logger.logDebug("orderId:", "isAppKilled:" + isKilled);
                    if (isKilled) {
                        Logger.logDebug("orderId:", "获取 orderId");
                        // isNull is true for a missing key and for a JSON null, so getString below
                        // is reached only when the key holds a value.
                        if (!mOjsonObject.isNull("orderId") && !TextUtils.isEmpty(mOjsonObject.getString("orderId"))) {
                            PFTradeData.channelKey = mOjsonObject.getString("orderId");
                            Logger.logDebug("orderId:", mOjsonObject.getString("orderId"));
                        }
                    }

                    // ty
                    // 1000    策略提醒type  推通知
                    // 1001	  交流消息type
                    // 1002    带单服务推通知
                    if (!mOjsonObject.isNull("ty") && (mOjsonObject.getInt("ty") == 1000)) {
                        GloableData.isTradeOpen = true;
                        // 跳到策略直播页面
                        MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                        String strategyId = mOjsonObject.getString("id");
                        pageTitle = "策略详情";
                        // Prefixing "" makes a String even if the id is null; type 3 goes with
                        // this title, and type 6 goes with the copy-trade title below.
                        notificationHelper.showStrategyPush("" + strategyId, 3, pageTitle);
                    } else if (!mOjsonObject.isNull("ty") && (mOjsonObject.getInt("ty") == 1001)) {

                        // The title comes from the notification itself and the body from the JSON
                        // "c" field.
                        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                        notificationHelper.showNotifyMsg(title, mOjsonObject.getString("c"));
                    } else if (!mOjsonObject.isNull("ty") && (mOjsonObject.getInt("ty") == 1002)) {
                        // 跟单直播推送
                        GloableData.isTradeOpen = true;
                        // 跳到跟单直播页面
                        MobclickAgent.onEvent(context.getApplicationContext(), "subscibed_click");
                        String strategyId = mOjsonObject.getString("id");
                        pageTitle = "跟单详情";
                        notificationHelper.showStrategyPush("" + strategyId, 6, pageTitle);
                    } else if (!mOjsonObject.isNull("ty") && (mOjsonObject.getInt("ty") == 3000)) {
                        // On a tap the reminder JSON sits in the "c" field rather than in MESSAGE,
                        // and true marks this notification source.
                        openQuoteRemind(context, mOjsonObject.getString("c"), true);
                    } else if (!mOjsonObject.isNull("ty") && ((mOjsonObject.getInt("ty") == 6000)
                            || (mOjsonObject.getInt("ty") == 6001))) {
                        openIndicatorRemind(context, mOjsonObject.getString("c"), true);
                    } else if (!mOjsonObject.isNull("ty") && (mOjsonObject.getInt("ty") == 4000)) {
                        // The default "" means a push without detail_AND does nothing after the
                        // analytics events.
                        String clickUri = mOjsonObject.optString("detail_AND", "");
                        if (!TextUtils.isEmpty(clickUri)) {
                            //打开路径
                            AppUtils.openLink(context, "PAGE", clickUri, "s_p_jg_notice");
                        }
                    } else if(!mOjsonObject.isNull("ty") && (mOjsonObject.getInt("ty") == 5000)) {
                        //动账提醒
                        String action = mOjsonObject.optString("action");
                        // Accepted actions are "url", "view" and "content"; an empty or any other
                        // action, or any exception inside, shows the same error toast.
                        if (!TextUtils.isEmpty(action)) {
                            try {
                                if (TextUtils.equals("url", action)) {
                                    //webview显示
                                    Intent i = new Intent(context,
                                            (Class<?>) Router.getInstance().getActivityClass(100663297));
                                    i.putExtra("launchTag", "s_p_jg_" + mOjsonObject.getString("key"));
                                    i.putExtra("title", mOjsonObject.getString("action_title"));
                                    i.putExtra("url", mOjsonObject.getString("action_url"));
                                    i.putExtra("isFinishToMainActivity", true);
                                    AppUtils.openSplash(context, i);
                                } else if (TextUtils.equals("view", action)) {
                                    //打开页面
                                    String url = mOjsonObject.getString("action_AND");
                                    // Defaults to true; only the exact string "0" turns it off, so
                                    // "1", "false" or "" all keep true.
                                    boolean isFinishToMainActitity = true;
                                    if(mOjsonObject.has("isFinishToMainActitity")) {
                                        isFinishToMainActitity = TextUtils.equals(mOjsonObject.getString("isFinishToMainActitity"), "0")?false:true;
                                    }
                                    if(!TextUtils.isEmpty(url)) {
                                        //跳转
                                        AppUtils.openLinkFinishingMain(context, "PAGE"
                                                , url, "s_p_jg_" + mOjsonObject.getString("key"),
                                                isFinishToMainActitity);
                                    } else {
                                        // An empty action_AND shows the error toast instead of
                                        // opening a page.
                                        org.ellalix.utils.AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
                                    }
                                } else if (TextUtils.equals("content", action)) {
                                    //直接打开activity原生dialog样子显示
                                    Intent i = new Intent(context, PushCommonAlertActivity.class);
                                    i.putExtra("launchTag", "s_p_jg_" + mOjsonObject.getString("key"));
                                    i.putExtra("title", mOjsonObject.getString("action_title"));
                                    i.putExtra("action", mOjsonObject.optString("action_btn_ty"));
                                    if (TextUtils.equals("url", mOjsonObject.optString("action_btn_ty"))) {
                                        i.putExtra("actionDetail", mOjsonObject.optString("action_url"));
                                    } else {
                                        i.putExtra("actionDetail", mOjsonObject.optString("action_AND"));
                                    }
                                    i.putExtra("btnText", mOjsonObject.optString("action_btn"));
                                    i.putExtra("content", bundle.getString("cn.jpush.android.ALERT"));
                                    i.putExtra("isFinishToMainActivity", true);
                                    AppUtils.openSplash(context, i);
                                } else {
                                    org.ellalix.utils.AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
                                }
                            } catch (Exception e) {
                                // This inner catch turns a missing key such as "key" or
                                // "action_title" into a toast instead of dropping the tap
                                // silently.
                                org.ellalix.utils.AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
                            }
                        } else {
                            org.ellalix.utils.AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
                        }
                    } else if (!mOjsonObject.isNull("ty") && ((mOjsonObject.getInt("ty") ==
                            7000))) {
                        // Type 7000 reads its payload from "c"; the login check happens inside
                        // openTraderRemind.
                        openTraderRemind(context, mOjsonObject.getString("c"), true);
                    } else {
                        notificationHelper.showNotifyMsg("口袋贵金属", "您的版本过低，请先更新口袋贵金属软件");
                    }

                } else {
                    //不包含EXraeJson 直接打开消息详情页
                    Intent i = new Intent(context, PushDetailsActivity.class);
                    pageTitle = "即时消息";
                    i.putExtra("TITLEBAR_NAME", pageTitle);
                    String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                    i.putExtra("NOTIFICATION_TITLE", title);
                    i.putExtra("NOTIFICATION_MESSAGE", bundle.getString("cn.jpush.android.ALERT"));
                    i.putExtra("NOTIFICATION_URI", "");
                    i.putExtra("NOTIFICATION_IMAGE", "");
                    //点击推送下来的，且应用不在最前面需要重新拉起应用
                    i.putExtra("back_open_app", !DeviceInfo2.isTopActivity(context, context.getPackageName()));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        } catch (Exception e) {
            // Every failure in any branch ends here; the broadcast finishes with no screen and no
            // notification.
            e.printStackTrace();
        }
    }

    /**
     * Parses the quote JSON, returns without showing anything if parsing fails or the price has
     * not yet reached the target, then sends all values except compare and sellOrBuy as strings to
     * RemindDialogActivity.
     */
    private void openQuoteRemind(Context context, String messsage, boolean category) throws JSONException {
        //通知
        Logger.logDebug("JPush:", "开启提醒");
        // parseQuotesBean catches its own JSON errors and returns null, so a bad payload just ends
        // here.
        QuotesBean bean = parseQuotesBean(messsage);
        if(bean == null) {
            return;
        }
        //不满足触发条件时不展示
        boolean isTriggerBfore = checkQuoteRemindTriggerBefore(bean);
        if(isTriggerBfore) {
            return;
        }
        Logger.logDebug("JPush:", "openRemind_second");
        Intent i = new Intent();
        i.setClass(context, RemindDialogActivity.class);
        Bundle b = new Bundle();
        b.putString("launchTag", "s_p_jg_b");
        b.putString("id", bean.getId());
        b.putString("sell", bean.getSell() + "");
        b.putString("buy", bean.getBuy() + "");
        b.putString("point", "" + bean.getPoint());
        b.putString("mar", bean.marginString);
        b.putString("name", bean.getName());
        b.putString("timestamp", bean.getTimestamp());
        b.putString("remark", bean.remark);
        b.putInt("compare", bean.getCompare());
        b.putInt("sellOrBuy", bean.getSellOrBuy());
        b.putString("floatOffset", String.valueOf(bean.getFloatOffset()));
        // A compare value of 2 is sent as is_float_push 1; any other value sends 0.
        if (bean.getCompare() == 2) {
            b.putInt("is_float_push", 1);
        } else {
            b.putInt("is_float_push", 0);
        }
        i.putExtras(b);
        i.putExtra("remind_type", "quote_remind");
        // The intent is registered under remind_id before it is started, with category telling a
        // tapped notification (true) from a pass-through message (false).
        RemindDialogManager.getInstance().pushRemindIntent(bean.remind_id, i, category);
        AppUtils.openSplash(context, i);
    }

    /**
     * Maps the indicator JSON onto IndicatorRemindBean with Gson. Malformed JSON throws up to
     * onReceive's catch, and Gson returns null for a null or empty message, which the check below
     * handles.
     */
    private void openIndicatorRemind(Context context, String messsage, boolean category) {
        Logger.logWarning("IndicatorRemind", messsage);
        IndicatorRemindBean bean = GsonHolder.getGson().fromJson(messsage, IndicatorRemindBean.class);
        if(bean == null) {
            return;
        }
        Intent i = new Intent();
        i.setClass(context, RemindDialogActivity.class);
        Bundle b = new Bundle();
        b.putString("launchTag", "s_p_jg_b");
        b.putString("qid", bean.qid);
        b.putString("qName", bean.baseName);
        b.putInt("cycleId", bean.cycle);
        b.putString("timestamp", bean.time);
        b.putString("singleDesc", bean.direction);
        b.putString("indicatorDesc", bean.content);
        b.putInt("indexId", bean.indexId);
        i.putExtras(b);
        i.putExtra("remind_type", "indicator_remind");
        // Registered under the bean's remind_id before the dialog opens, like the quote remind.
        RemindDialogManager.getInstance().pushRemindIntent(bean.remind_id, i, category);
        AppUtils.openSplash(context, i);
    }

    /**
     * Checks the login itself because both type 7000 routes call it without a token check, and
     * returns early when the access token is empty.
     */
    private void openTraderRemind(Context context, String messsage, boolean category) {
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) return;
        TraderRemindBean bean = GsonHolder.getGson().fromJson(messsage, TraderRemindBean.class);
        if(bean == null) {
            return;
        }
        Intent i = new Intent();
        i.setClass(context, TraderRemindActivity.class);
        Bundle b = new Bundle();
        b.putString("launchTag", "s_p_jg_b");
        b.putInt("type", bean.type);
        b.putString("title", bean.title);
        b.putString("entrustPrice", bean.entrustPrice);
        b.putString("agreementNo", bean.agreementNo);
        b.putString("volume", bean.volume);
        b.putString("direction", bean.direction);
        b.putString("profitPrice", bean.profitPrice);
        b.putString("lossPrice", bean.lossPrice);
        b.putString("uid", bean.uid);
        b.putString("name", bean.name);
        b.putString("floatNum", bean.floatNum);
        b.putString("valid", bean.valid);
        b.putString("qid", bean.qid);
        i.putExtras(b);
        i.putExtra("remind_type", "indicator_remind");
        // This reminder is keyed by the bean's id field rather than a remind_id.
        RemindDialogManager.getInstance().pushRemindIntent(bean.id, i, category);
        AppUtils.openSplash(context, i);
    }

    /**
     * 将JSON内容解析为策略直播房间推送信息，解析失败返回null
     */
    private MessageBean parseMessageBean(String string) {
        // A missing or non-integer "ty" makes getInt throw, so the method returns null; "uid" and
        // "id" fall back to "" through optString.
        try {
            MessageBean bean = new MessageBean();
            JSONObject jsonObject = new JSONObject(string);
            bean.setType(jsonObject.getInt("ty"));
            bean.uid = jsonObject.optString("uid");

            bean.setReceiveId(jsonObject.optString("id"));
            // vip is read only for types 1000 and 1002, and optInt gives 0 when it is absent.
            if (jsonObject.getInt("ty") == 1000
                    || jsonObject.getInt("ty") == 1002) {
                bean.setIsVip(jsonObject.optInt("vip"));
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将JSON内容解析为本地推送消息，解析失败返回null
     */
    private MessageBean parseLocalMessageBean(String string) {
        // Each field is set only when its key is present, so valid JSON with none of these keys
        // still gives a bean with only uid set, as "".
        MessageBean bean = new MessageBean();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);

            if (jsonObject.has("i")) {
                // getInt also accepts a numeric string such as "42"; a value that cannot be read
                // as an int throws and the method returns null.
                bean.setId(jsonObject.getInt("i"));
            }
            if (jsonObject.has("t")) {
                bean.setTitle(jsonObject.getString("t"));
            }
            if (jsonObject.has("c")) {
                bean.setContext(jsonObject.getString("c"));
            }
            if (jsonObject.has("ti")) {
                bean.setTime(jsonObject.getString("ti"));
            }
            if (jsonObject.has("ty")) {
                bean.setType(jsonObject.getInt("ty"));
            }
            bean.uid = jsonObject.optString("uid");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The keys p, qn, sell, buy, qid, t, c and remind_id are required, and a missing one returns
     * null; d, mar, remark and f are optional.
     */
    private QuotesBean parseQuotesBean(String string) {
        Logger.logDebug("push result: " + string);
        QuotesBean bean = new QuotesBean();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
            bean.setPoint(jsonObject.getDouble("p"));
            bean.setName(jsonObject.getString("qn"));
            bean.setSell(jsonObject.getString("sell"));
            bean.setBuy(jsonObject.getString("buy"));
            bean.setId(jsonObject.getString("qid"));
            // A missing "d" gives 0, which checkQuoteRemindTriggerBefore treats as comparing the
            // buy price.
            bean.setSellOrBuy(jsonObject.optInt("d"));
            // The margin string keeps its previous value when "mar" is absent or JSON null.
            if (!jsonObject.isNull("mar")) {
                bean.marginString = jsonObject.optString("mar");
            }
            bean.remark = jsonObject.optString("remark");
            bean.setTimestamp(jsonObject.getString("t"));
            bean.setCompare(jsonObject.getInt("c"));
            // A missing f gives an offset of 0.
            bean.setFloatOffset(jsonObject.optDouble("f", 0));
            // This id is the key under which openQuoteRemind registers the intent with
            // RemindDialogManager.
            bean.remind_id = jsonObject.getString("remind_id");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 报价提醒是否不满足触发条件
     * @return true 不满足触发条件， false 满足触发条件
     */
    private boolean checkQuoteRemindTriggerBefore(QuotesBean bean) {
        // The result is inverted: true means the remind must not be shown. When d is 1 the sell
        // price is compared against point plus and minus offset; otherwise the buy price is. For
        // example, a point of 1800 with an offset of 2 triggers at 1802 or above, or 1798 or below.
        // A NaN point or offset makes both comparisons false, so the remind counts as not
        // triggered.
        boolean isTrigger = false;
        //是否买入卖出差价
        if(bean.getSellOrBuy() == 1) {
            if(bean.getDoubleSell() >= (bean.getPoint() + bean.getFloatOffset()) || bean.getDoubleSell() <= (bean.getPoint() - bean.getFloatOffset())) {
                //满足触发条件
                isTrigger = true;
            }
        } else {
            // Reached for any sellOrBuy other than 1, including the 0 from a missing "d".
            if(bean.getDoubleBuy() >= (bean.getPoint() + bean.getFloatOffset()) || bean.getDoubleBuy() <= (bean.getPoint() - bean.getFloatOffset())) {
                //满足触发条件
                isTrigger = true;
            }
        }

        if(isTrigger) {
            return false;
        }
        return true;
    }

}
