/*
 * Handles MiPush SDK callbacks: incoming messages and the results of commands such as register,
 * alias and topic calls. Each message callback sets mContext and records the topic or alias. It
 * then tags the message as arrived, clicked or pass-through and hands it to receiveMiMsg.
 * parseMsgBean reads the JSON "ty" code and calls one handler, and the delivery tag can decide
 * whether that handler runs. Handlers open screens through openSplash, startActivity or openLink,
 * or show notifications through MessageNotifier. GloableData.pushPlatform picks the "mi" or "jg"
 * launchTag prefix. Topic subscribe results are posted on EventBus as StateFlags.
 */
package org.veltarel.finance.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.veltarel.device.util.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.active.me.remind.RemindPopActivity;
import org.veltarel.finance.active.me.remind.indicator.IndicatorRemindPopActivity;
import org.veltarel.finance.active.me.remind.module.IndicatorRemindBean;
import org.veltarel.finance.active.message.MessageNotifier;
import org.veltarel.finance.active.message.PushCommonAlertActivity;
import org.veltarel.finance.active.message.StrategyNotifyActivity;
import org.veltarel.finance.bean.MessageBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.StateFlags;

import org.veltarel.finance.util.RequestSigner;

/**
 * 小米推送Receiver
 */

@Deprecated
public class MiPushReceiver extends PushMessageReceiver {

    // 消息分类
    static final int TYPE_NOTIFICATION = 0;// 通知消息
    /**
     * These delivery codes reach parseMsgBean as its type argument. Real-time, notice and common
     * pushes act only on a click (1), and blocking pushes act only on pass-through (2).
     */
    static final int TYPE_NOTIFICATION_CLICK = 1;// 通知消息点击
    static final int TYPE_THROUGHMESSAGE = 2;// 透传消息

    // 普通消息ty
    static final int TY_INDICATOR_REMIND = 6000;//跳转指标提醒详情
    /**
     * Each code is matched against the JSON "ty" field in parseMsgBean. Any other value, including
     * the 0 given when "ty" is missing, falls to the default case and is ignored.
     */
    static final int TY_QUOTES_REMIND = 3000;            // 行情：报价提醒
    static final int TY_NOTICE_REMIND = 4000;            // 通知推送
    static final int TY_REAL_TIME_REMIND = 1001;            // 播报：实时播报推送
    static final int TY_VIP_TACTICS_REMIND = 1000;            // 提醒：策略提醒
    static final int TY_VIP_FLOW_REMIND = 1002;            // 提醒：跟单提醒
    static final int TY_COMMON_PUSH = 5000;              // 通用
    static final int TY_BLOCKING_PUSH = 5001;            // 阻塞型推送
    /**
     * These fields hold the last value a callback reported on this instance. A message with a
     * topic leaves mAlias as it was, and a message with neither a topic nor an alias changes
     * neither field.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mEndTime;
    private String mStartTime;
    private String mCommand;
    private String mReason;
    private static String talkID;
    /**
     * Set to the application context at the start of every callback. setVibrate returns early
     * while it is still null.
     */
    private Context mContext;
    private long mResultCode = -1;


/**
 * Topic takes priority over alias here, as in the other two message callbacks. Pass-through
 * delivery triggers the quotes, strategy, follow-order, indicator and blocking cases.
 */
@Override
        public void onReceivePassThroughMessage(Context context, MiPushMessage myMessage) {

            mContext = context.getApplicationContext();
            if (!TextUtils.isEmpty(myMessage.getTopic())) {
                mTopic = myMessage.getTopic();
            } else if (!TextUtils.isEmpty(myMessage.getAlias())) {
                mAlias = myMessage.getAlias();
            }
            Logger.logDebug("MiPush onReceivePassThroughMessage mMessage: " + myMessage
                            + ", mTopic: " + mTopic + ", mAlias: " + mAlias);
            receiveMiMsg(context.getApplicationContext(), myMessage, TYPE_THROUGHMESSAGE);
        }

    /**
     * Arrival delivery triggers the quotes, strategy, follow-order and indicator cases. Cases
     * gated on a click or on pass-through do nothing here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage myMessage) {
        mContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(myMessage.getTopic())) {
            mTopic = myMessage.getTopic();
        } else if (!TextUtils.isEmpty(myMessage.getAlias())) {
            mAlias = myMessage.getAlias();
        }
        Logger.logDebug("MiPush onNotificationMessageArrived mMessage: " + myMessage + ", mTopic: " + mTopic + ", mAlias: " + mAlias);
        receiveMiMsg(context.getApplicationContext(), myMessage, TYPE_NOTIFICATION);
    }

    /**
     * Clicks are the only delivery that runs the real-time, notice and common cases. For strategy
     * and follow-order pushes, a click opens the MessageNotifier detail instead of the pop-up.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage myMessage) {
        mContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(myMessage.getTopic())) {
            mTopic = myMessage.getTopic();
        } else if (!TextUtils.isEmpty(myMessage.getAlias())) {
            mAlias = myMessage.getAlias();
        }

        Logger.logDebug("MiPush onNotificationMessageClicked mMessage: " + myMessage + ", mTopic: " + mTopic + ", mAlias: " + mAlias);
        receiveMiMsg(context.getApplicationContext(), myMessage, TYPE_NOTIFICATION_CLICK);

        // Both analytics events are recorded after the dispatch. They fire even when the content
        // is not valid JSON, because receiveMiMsg catches JSONException.
        MobclickAgent.onEvent(context.getApplicationContext(), "push_show");
        StatService.onEvent(context.getApplicationContext(), "open_push", "click");
    }

    /**
     * Only a successful "register" result (code 0) updates mRegId. Other commands, or a failed
     * register, leave it unchanged.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmdMessage) {
        mContext = context.getApplicationContext();
        String command = cmdMessage.getCommand();
        List<String> arguments = cmdMessage.getCommandArguments();
        // The first argument is taken when present. A null or empty argument list yields null, so
        // a successful register with no arguments sets mRegId to null.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (cmdMessage.getResultCode() == 0) {
                mRegId = cmdArg;
            }
        }
        Logger.logDebug("MiPush onReceiveRegisterResult mRegId: " + mRegId);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage cmdMessage) {
        mContext = context.getApplicationContext();
        String command = cmdMessage.getCommand();
        List<String> arguments = cmdMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only "accept-time" reads the second argument, as the end of the accepted time window.
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Logger.logDebug("MiPush onCommandResult--command-->" + command + ", cmdArg1: " + cmdArg1);
        // Every branch except the topic ones updates state only when the result code is 0. Unknown
        // commands are only logged.
        if ("register".equals(command)) {
            if (cmdMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (cmdMessage.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (cmdMessage.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            // A StateFlags event is posted on EventBus whether the call succeeded or failed. On
            // failure topic stays null and failed is set, so listeners tell the outcome apart by
            // failed and the direction by subscribe.
            StateFlags flag = new StateFlags();
            if (cmdMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
                flag.topic = mTopic;
                flag.subscribe = true;
            } else {
                flag.subscribe = true;
                flag.failed = true;
            }
            EventBus.getDefault().post(flag);
        } else if ("unsubscibe-topic".equals(command)) {
            StateFlags flag = new StateFlags();
            if (cmdMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
                flag.topic = mTopic;
                flag.subscribe = false;
            } else {
                flag.subscribe = false;
                flag.failed = true;
            }
            EventBus.getDefault().post(flag);
        } else if ("accept-time".equals(command)) {
            if (cmdMessage.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
        Logger.logDebug("MiPush onCommandResult command: " + command + " cmdArg1: " + cmdArg1 + " cmdArg2: " + cmdArg2);
    }

    /**
     * 解析消息
     */
    private void receiveMiMsg(final Context context, final MiPushMessage myMessage, final int type) {
        String msgContent = myMessage.getContent();
        String msgTitle = myMessage.getTitle();
        String msgDescription = myMessage.getDescription();
        int notifyId = myMessage.getNotifyId();

        try {
            parseMsgBean(context, msgContent, msgTitle, msgDescription, type, notifyId);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 解析推送内容
     */
    private void parseMsgBean(Context context, String result, String msgTitle,
                              String msgDescription, int type, int notifyId) throws JSONException {

        // The message content must be a JSON object. Otherwise the constructor throws, and
        // receiveMiMsg catches it before any handler runs.
        JSONObject jsonObject = new JSONObject(result);

        int ty = jsonObject.optInt("ty");
        switch (ty) {
            // The quotes reminder runs for every delivery type. Its notification is then cleared
            // using the message's notify id, even when the handler returned early.
            case TY_QUOTES_REMIND:
                // 报价提醒
                handleQuotesRemind(context, result);
                MiPushClient.clearNotification(context, notifyId);
                break;
            case TY_VIP_TACTICS_REMIND:
                // VIP与非VIP
                GloableData.hasNewStrategyMsg = true;
                handleTacticsRemind(context, result, type);
                break;
            case TY_VIP_FLOW_REMIND:
                // VIP与非VIP
                GloableData.hasNewStrategyMsg = true;
                handleFlowRemind(context, result, type);
                break;
            case TY_REAL_TIME_REMIND:
                if (type == TYPE_NOTIFICATION_CLICK) {
                    handleRealTimeRemind(context, result, msgTitle);
                }
                break;
            case TY_NOTICE_REMIND:
                // 通知推送
                if (type == TYPE_NOTIFICATION_CLICK) {
                    handleNoticeRemind(context, jsonObject.optString("detail_AND", ""));
                }
                break;
            case TY_COMMON_PUSH:
                //通用推送
                if (type == TYPE_NOTIFICATION_CLICK) {
                    handleCommonPush(context, jsonObject, msgDescription);
                }
                break;
            case TY_BLOCKING_PUSH:
                // 阻塞型推送
                if (type == TYPE_THROUGHMESSAGE) {
                    handleBlockingPush(context, jsonObject, msgDescription);

                }
                break;
            // The same string is parsed again, and "c" must be present. If it is missing,
            // getString throws and both the handler and clearNotification are skipped.
            case TY_INDICATOR_REMIND:
                JSONObject jsonObject1 = new JSONObject(result);
                String content = jsonObject1.getString("c");
                openIndicatorRemind(context, content);
                MiPushClient.clearNotification(context, notifyId);
                break;
            default:
                break;
        }
    }


    //报价提醒
    private void handleQuotesRemind(Context mContext, String json) {

        if (TextUtils.isEmpty(UserData.getInstance(mContext.getApplicationContext()).getAccessToken())) {
            return;
        }

        final QuotesBean mQuotesBean = parseQuotesRemind(json);
        if (mQuotesBean == null) {
            return;
        }

        //如果符合通知的条件，则唤醒应用进行通知
        boolean isWakeUp = false;
        //如果卖盘则比较点位判断是否需要通知
        if (mQuotesBean.getSellOrBuy() == 1) {
            // A "d" of 1 compares the sell price and any other value the buy price, including a
            // missing one. Either is compared against point plus and minus floatOffset; for
            // example, point 1800 and offset 5 notify at 1805 or above, or 1795 or below.
            if (mQuotesBean.getDoubleSell() >= (mQuotesBean.getPoint() + mQuotesBean.getFloatOffset()) || mQuotesBean.getDoubleSell() <= (mQuotesBean.getPoint() - mQuotesBean.getFloatOffset())) {
                isWakeUp = true;
            }
        } else {
            //如果买盘则比较点位判断是否需要通知
            if (mQuotesBean.getDoubleBuy() >= (mQuotesBean.getPoint() + mQuotesBean.getFloatOffset()) || mQuotesBean.getDoubleBuy() <= (mQuotesBean.getPoint() - mQuotesBean.getFloatOffset())) {
                isWakeUp = true;
            }
        }

        if (!isWakeUp) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, RemindPopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("Baidu_mtj_push_call", true);
        intent.putExtra("Baidu_mtj_push_msg", "报价推送：" + mQuotesBean.name + " - " + mQuotesBean.getSell());
        Bundle bundle = new Bundle();
        // The launchTag prefix follows GloableData.pushPlatform: 1 gives "s_p_mi_b" and any other
        // value gives "s_p_jg_b". The same rule is used in the other handlers.
        if (GloableData.pushPlatform == 1) {
            bundle.putString("launchTag", "s_p_mi_b");
        } else {
            bundle.putString("launchTag", "s_p_jg_b");
        }
        bundle.putString("id", mQuotesBean.getId());
        // Numbers are passed as strings. For example, a point of 1800.0 becomes "1800.0" and an
        // offset of 5.0 becomes "5.0".
        bundle.putString("sell", "" + mQuotesBean.getSell());
        bundle.putString("buy", "" + mQuotesBean.getBuy());
        bundle.putString("point", "" + mQuotesBean.getPoint());
        bundle.putString("mar", mQuotesBean.marginString);
        bundle.putString("name", mQuotesBean.getName());
        bundle.putString("timestamp", mQuotesBean.getTimestamp());
        bundle.putInt("compare", mQuotesBean.getCompare());
        bundle.putInt("sellOrBuy", mQuotesBean.getSellOrBuy());
        bundle.putString("floatOffset", String.valueOf(mQuotesBean.getFloatOffset()));
        bundle.putString("remark", mQuotesBean.remark);
        // A compare value of 2 is sent as is_float_push 1, and every other value, including the 0
        // given when "c" is missing, as 0.
        if (mQuotesBean.getCompare() == 2) {
            bundle.putInt("is_float_push", 1);
        } else {
            bundle.putInt("is_float_push", 0);
        }
        intent.putExtras(bundle);
        org.veltarel.finance.util.AppUtils.openSplash(mContext, intent);
    }

    /**
     * Uses the same access token gate as the quotes reminder. It then maps the "c" content string
     * onto IndicatorRemindBean with Gson and returns early on a null bean.
     */
    private void openIndicatorRemind(Context mContext, String content) {

        if (TextUtils.isEmpty(UserData.getInstance(mContext.getApplicationContext()).getAccessToken())) {
            return;
        }
        Logger.logWarning("IndicatorRemind", content);

        final IndicatorRemindBean remindBean = GsonHolder
                .getGson()
                .fromJson(content, IndicatorRemindBean.class);

        if (remindBean == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, IndicatorRemindPopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("Baidu_mtj_push_call", true);
        intent.putExtra("Baidu_mtj_push_msg", "指标推送：" + remindBean.baseName + " - " + remindBean.qid);
        Bundle bundle = new Bundle();
        if (GloableData.pushPlatform == 1) {
            bundle.putString("launchTag", "s_p_mi_b");
        } else {
            bundle.putString("launchTag", "s_p_jg_b");
        }
        bundle.putString("qid", remindBean.qid);
        bundle.putString("qName", remindBean.baseName);
        bundle.putInt("cycleId", remindBean.cycle);
        bundle.putString("timestamp", remindBean.time);
        bundle.putString("singleDesc", remindBean.direction);
        bundle.putString("indicatorDesc", remindBean.content);
        intent.putExtras(bundle);
        org.veltarel.finance.util.AppUtils.openSplash(mContext, intent);
    }


    /**
     * Builds a QuotesBean from the content's "c" field, or returns null on a JSONException. A
     * missing "c" gives an empty string, which fails to parse, so the result is null.
     */
    private QuotesBean parseQuotesRemind(String json) {

        Logger.logDebug("push result: " + json);
        try {

            QuotesBean mQuotesBean = new QuotesBean();
            JSONObject root = new JSONObject(json);
            // optString also turns a nested object into its JSON text, so "c" parses whether it
            // arrives as an object or as an escaped string.
            JSONObject contentObject = new JSONObject(root.optString("c"));

            // Missing or non-numeric "p" and "f" default to 0.0, which makes the threshold check
            // above match any price.
            double point = 0.0;
            point = contentObject.optDouble("p", 0.0);
            mQuotesBean.setPoint(point);
            mQuotesBean.setName(contentObject.optString("qn"));

            mQuotesBean.setSell("" + contentObject.optString("sell"));
            mQuotesBean.setBuy("" + contentObject.optString("buy"));
            mQuotesBean.setId(contentObject.optString("qid"));
            mQuotesBean.setSellOrBuy(contentObject.optInt("d"));
            // "mar" is stored only when present and not JSON null. Otherwise marginString is left
            // unassigned.
            if (!contentObject.isNull("mar")) {
                mQuotesBean.marginString = contentObject.optString("mar");
            }
            mQuotesBean.remark = contentObject.optString("remark");

            mQuotesBean.setTimestamp(contentObject.optString("t"));
            // This inner "c" is the compare mode, unlike the outer "c" that holds the whole
            // content.
            mQuotesBean.setCompare(contentObject.optInt("c"));

            double offset = 0.0;
            offset = contentObject.optDouble("f", 0.0);
            mQuotesBean.setFloatOffset(offset);


            return mQuotesBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the alert by ringer mode: vibrate mode vibrates for 500 ms, normal mode plays the push
     * sound, and silent mode does nothing.
     */
    private void setVibrate() {
        if (mContext == null)
            return;
        AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE: // 振动
                RequestSigner.vibrate2(mContext, 500L);
                break;
            case AudioManager.RINGER_MODE_NORMAL: // 声音
                org.veltarel.finance.util.AppUtils.playPushSound(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * 解析推送内容
     *
     * @return MessageBean
     */
    private MessageBean parserNotifyBean(String result) {

        try {
            MessageBean mNotifyBean = new MessageBean();
            JSONObject jsonObject = new JSONObject(result);

            mNotifyBean.setType(jsonObject.getInt("ty"));
            mNotifyBean.uid = jsonObject.optString("uid");
            mNotifyBean.setReceiveId(jsonObject.getString("id"));

            if (jsonObject.getInt("ty") == 1000 ||
                    jsonObject.getInt("ty") == 1002) {
                mNotifyBean.setIsVip(jsonObject.optInt("vip"));
            }
            return mNotifyBean;

        } catch (Exception e) {
        }

        return null;
    }

    //策略提醒处理
    private void handleTacticsRemind(Context mContext, String json, int type) {
        MessageBean mNotifyBean = parserNotifyBean(json);
        if (mNotifyBean != null) {
            if (type == TYPE_NOTIFICATION_CLICK) {
                new MessageNotifier(mContext).showStrategyPush(mNotifyBean.getReceiveId(), 3, "策略详情");
            } else {
                if (mNotifyBean.isVip() == 1) {
                    //开关打开的情况下才进行通知,否则不进行任何操作
                    if (SettingData.getInstance(mContext).isTacticsPopNotify()) {

                        MobclickAgent.onEvent(mContext.getApplicationContext(), "subscibed_click");
                        Intent intent = new Intent();
                        intent.setClass(mContext, StrategyNotifyActivity.class);
                        if (GloableData.pushPlatform == 1) {
                            intent.putExtra("launchTag", "s_p_mi_room_vip");
                        } else {
                            intent.putExtra("launchTag", "s_p_jg_room_vip");
                        }
                        intent.putExtra("id", mNotifyBean.getReceiveId());
                        intent.putExtra("type", 3);
                        intent.putExtra("Baidu_mtj_push_call", true);
                        intent.putExtra("Baidu_mtj_push_msg", "策略推送");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);
                        // The notification is cleared by the receive id converted to an int, not
                        // by the message's notify id.
                        MiPushClient.clearNotification(mContext, NumberUtils.toInt(mNotifyBean.getReceiveId()));
                    }
                }
            }
        }
    }

    /**
     * Follows the same rules as handleTacticsRemind but with type 6. Its non-click branch does not
     * clear any notification.
     */
    private void handleFlowRemind(Context mContext, String json, int type) {
        MessageBean mNotifyBean = parserNotifyBean(json);
        if (mNotifyBean != null) {
            if (type == TYPE_NOTIFICATION_CLICK) {
                new MessageNotifier(mContext).showStrategyPush(mNotifyBean.getReceiveId(), 6, "跟单详情");
            } else {
                if (mNotifyBean.isVip() == 1) {
                    //开关打开的情况下才进行通知,否则不进行任何操作
                    if (SettingData.getInstance(mContext).isTacticsPopNotify()) {

                        MobclickAgent.onEvent(mContext.getApplicationContext(), "subscibed_click");
                        Intent intent = new Intent();
                        intent.setClass(mContext, StrategyNotifyActivity.class);
                        intent.putExtra("Baidu_mtj_push_call", true);
                        intent.putExtra("Baidu_mtj_push_msg", "策略跟单推送");
                        if (GloableData.pushPlatform == 1) {
                            intent.putExtra("launchTag", "s_p_mi_room_vip");
                        } else {
                            intent.putExtra("launchTag", "s_p_jg_room_vip");
                        }
                        intent.putExtra("id", mNotifyBean.getReceiveId());
                        intent.putExtra("type", 6);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);

                    }
                }
            }
        }
    }


    //播单处理
    private void handleRealTimeRemind(Context mContext, String json, String mTitle) {
        try {
            JSONObject root = new JSONObject(json);
            String detail = root.getString("c");
            new MessageNotifier(mContext).showNotifyMsg(mTitle, detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //通知处理
    private void handleNoticeRemind(Context mContext, String mDetailUrl) {
        if (!TextUtils.isEmpty(mDetailUrl)) {
            org.veltarel.finance.util.AppUtils.openLink(mContext, "PAGE", mDetailUrl, "s_p_mi_notice");
        }
    }

    // 通用型推送
    private void handleCommonPush(Context context, JSONObject jsonObject, String content) {
        String action = jsonObject.optString("action");

        if (TextUtils.isEmpty(action)) {
            AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
            return;
        }
        try {
            if (TextUtils.equals("url", action)) {
                // 万能跳转
                Intent intent = new Intent(context, (Class) Router.getInstance().getActivityClass(100663297));
                if (GloableData.pushPlatform == 1) {
                    // The tag is the prefix plus "key". For example, key "promo" with pushPlatform
                    // 1 gives "s_p_mi_promo". A missing key throws and ends in the toast.
                    intent.putExtra("launchTag", "s_p_mi_" + jsonObject.getString("key"));
                } else {
                    intent.putExtra("launchTag", "s_p_jg_" + jsonObject.getString("key"));
                }
                intent.putExtra("title", jsonObject.getString("action_title"));
                intent.putExtra("url", jsonObject.getString("action_url"));
                intent.putExtra("Baidu_mtj_push_call", true);
                intent.putExtra("Baidu_mtj_push_msg", "万能跳转：" + jsonObject.getString("action_url"));
                org.veltarel.finance.util.AppUtils.openSplash(context, intent);
            } else if (TextUtils.equals("view", action)) {
                // 进入app内页面
                String url = jsonObject.getString("action_AND");
                if (!TextUtils.isEmpty(url)) {
                    if (GloableData.pushPlatform == 1) {
                        org.veltarel.finance.util.AppUtils.openLink(context, "PAGE", url, "s_p_mi_" + jsonObject.getString("key"));
                    } else {
                        org.veltarel.finance.util.AppUtils.openLink(context, "PAGE", url, "s_p_jg_" + jsonObject.getString("key"));
                    }
                } else {
                    AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
                }
            } else if (TextUtils.equals("content", action)) {
                // 弹出对话框
                Intent intent = new Intent(context, PushCommonAlertActivity.class);
                if (GloableData.pushPlatform == 1) {
                    intent.putExtra("launchTag", "s_p_mi_" + jsonObject.getString("key"));
                } else {
                    intent.putExtra("launchTag", "s_p_jg_" + jsonObject.getString("key"));
                }
                intent.putExtra("title", jsonObject.getString("action_title"));
                intent.putExtra("action", jsonObject.optString("action_btn_ty"));
                intent.putExtra("Baidu_mtj_push_call", true);
                intent.putExtra("Baidu_mtj_push_msg", "通用提醒：" + content);
                // A button type of "url" sends "action_url" as the action detail, and any other
                // value sends "action_AND". optString gives "" for either when it is absent.
                if (TextUtils.equals("url", jsonObject.optString("action_btn_ty"))) {
                    intent.putExtra("actionDetail", jsonObject.optString("action_url"));
                } else {
                    intent.putExtra("actionDetail", jsonObject.optString("action_AND"));
                }
                intent.putExtra("btnText", jsonObject.optString("action_btn"));
                intent.putExtra("content", content);
                org.veltarel.finance.util.AppUtils.openSplash(context, intent);
            } else {
                AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
            }
        } catch (Exception e) {
            AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
        }
    }

    // 阻塞型推送
    private void handleBlockingPush(Context context, JSONObject jsonObject, String content) {
        try {
            if (DeviceInfo2.isTopActivity(context, context.getPackageName())) {
                // 如果处于前台弹出并跳转不通知
                Intent intent = new Intent(context, PushCommonAlertActivity.class);
                if (GloableData.pushPlatform == 1) {
                    // Only this getString("key") can throw in this method. The background branch
                    // reads "key" with optString, so there a missing key becomes "".
                    intent.putExtra("launchTag", "s_p_mi_" + jsonObject.getString("key"));
                } else {
                    intent.putExtra("launchTag", "s_p_jg_" + jsonObject.getString("key"));
                }
                intent.putExtra("title", jsonObject.optString("title"));
                intent.putExtra("action", jsonObject.optString("action_btn_ty"));
                if (TextUtils.equals("url", jsonObject.optString("action_btn_ty"))) {
                    intent.putExtra("actionDetail", jsonObject.optString("action_url"));
                } else {
                    intent.putExtra("actionDetail", jsonObject.optString("action_AND"));
                }
                intent.putExtra("btnText", jsonObject.optString("action_btn"));
                intent.putExtra("content", jsonObject.optString("content"));
                intent.putExtra("Baidu_mtj_push_call", true);
                intent.putExtra("Baidu_mtj_push_msg", "阻塞型推送：" + jsonObject.optString("content"));
                org.veltarel.finance.util.AppUtils.openSplash(context, intent);
            } else {
                // 未处于前台显示通知
                MessageNotifier messageNotifier = new MessageNotifier(context);
                // When the button type is "url", action_url is passed with true. Otherwise
                // action_AND is passed with false.
                if (TextUtils.equals("url", jsonObject.optString("action_btn_ty"))) {
                    messageNotifier.showNotification(jsonObject.optString("title"), jsonObject.optString("content"), jsonObject.optString("action_url"), true, jsonObject.optString("key"));
                } else {
                    messageNotifier.showNotification(jsonObject.optString("title"), jsonObject.optString("content"), jsonObject.optString("action_AND"), false, jsonObject.optString("key"));
                }
            }
        } catch (JSONException e) {
            AppUtils.showShortToast(context.getApplicationContext(), "读取数据错误");
        }
    }

}
