/*
 * Shows a paid-subscription confirmation for a live channel and, once the user agrees, buys the
 * subscription and notifies the rest of the app. Builder fills the fields of a new instance, and
 * show() runs the flow: it requires a signed-in user, then shows a check dialog whose agreement
 * label links to the agreement page. On confirm it checks the agreement box, the freeze status and
 * the balance, in that order, before calling subscribeChannel. The dialog field is reassigned to
 * each follow-up dialog so that its buttons can dismiss it through that field.
 */
package com.veltarel.live.subscribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.live.R;
import com.veltarel.live.event.LiveEvent;
import com.veltarel.live.event.PreVideoRefreshEvent;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseObjectResponse;

public class SubscribeDialog {

    private Context context;
    private String channelName;
    private String roomId;
    private int price;
    private int days;
    /**
     * When this is null, a successful purchase skips the route call and the local balance
     * reduction, though the refresh events are still posted.
     */
    private SubscribeCallback callback;
    /**
     * show() overwrites this with the signed-in user's uid, so a value set through Builder.setUid
     * never reaches the request.
     */
    private String uid;
    private AlertDialog dialog;

    public interface SubscribeCallback {
        void onSubscribed();
    }

    /**
     * Each Builder creates its own SubscribeDialog. The setters write straight into that instance,
     * and show() hands control to it.
     */
    public static class Builder {
        private SubscribeDialog helper;

        public Builder(Context context) {
            helper = new SubscribeDialog();
            helper.context = context;
        }

        public Builder setChannelName(String channelName) {
            helper.channelName = channelName;
            return this;
        }

        public Builder setRoomId(String roomId) {
            helper.roomId = roomId;
            return this;
        }

        public Builder setUid(String uid) {
            helper.uid = uid;
            return this;
        }

        public Builder setPrice(int price) {
            helper.price = price;
            return this;
        }

        public Builder setDays(int days) {
            helper.days = days;
            return this;
        }

        public Builder setCallback(SubscribeCallback callback) {
            helper.callback = callback;
            return this;
        }

        public void show() {
            helper.show();
        }
    }

    private void show() {
        // With no signed-in uid, the login screen opens and no dialog is shown.
        uid = UserData.getInstance(context.getApplicationContext()).getUserBean().uid;
        if (TextUtils.isEmpty(uid)) {
            LoginNavigator.startLogin(context, "",-1);
            return;
        }
        dialog = DialogHelper
                .create2(context)
                .showCheckDialog("提示",
                        "确认支付" + price + "元宝，用于订阅频道《" + channelName + "》,订阅时间：" + days + "天",
                        false, "同意并阅读《直播间订阅协议》", "确认支付", "下次吧", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                // An unchecked agreement box leaves the dialog open and only shows
                                // a toast. The box is looked up on the stored dialog, not on the
                                // listener's dialog argument.
                                if (!((CheckBox) SubscribeDialog.this.dialog.findViewById(R.id.dl_cb_check)).isChecked()) {
                                    RequestSigner.showToast(SubscribeDialog.this.context, "请先阅读并同意协议");
                                    return;
                                }
                                if (SubscribeDialog.this.dialog != null) {
                                    SubscribeDialog.this.dialog.dismiss();
                                }
                                // The balance is parsed from the account's yuanbao value. Freeze
                                // status 1 is checked first, so a frozen account sees the frozen
                                // notice even when the balance is enough.
                                final double balance = NumberUtils.toDouble(AccountManager.getInstance().getYuanbaoBalance());
                                if (AccountManager.getInstance().getFreezeStatus() == 1) {
                                    // The frozen notice's first button opens the routed web-page
                                    // activity with a support page, a title and a mark extra. The
                                    // second button only dismisses.
                                    SubscribeDialog.this.dialog = DialogHelper.create2(context)
                                            .showMessageDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服", "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View view, AlertDialog dialog) {
                                                    if (SubscribeDialog.this.dialog != null) {
                                                        SubscribeDialog.this.dialog.dismiss();
                                                    }
                                                    Intent intent = new Intent(SubscribeDialog.this.context, (Class) Router.getInstance().getRouteClass(100663297));
                                                    intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                                                    intent.putExtra("title", "在线咨询");
                                                    intent.putExtra("mark", "gold_forbidden");
                                                    context.startActivity(intent);
                                                }
                                            }, new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View view, AlertDialog dialog) {
                                                    if (SubscribeDialog.this.dialog != null) {
                                                        SubscribeDialog.this.dialog.dismiss();
                                                    }
                                                }
                                            });
                                } else if (price > balance) {
                                    // The int price is compared with the double balance. For
                                    // example, price 30 with balance 29.5 opens this prompt, whose
                                    // confirm button navigates through the router.
                                    SubscribeDialog.this.dialog = DialogHelper.create2(context)
                                            .showDialog("提示", "您的元宝不足，请充值后购买", "立即充值", "取消", new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View view, AlertDialog dialog) {
                                                    if (SubscribeDialog.this.dialog != null) {
                                                        SubscribeDialog.this.dialog.dismiss();
                                                    }
                                                    Router.getInstance().navigate(301989898, context);
                                                }
                                            }, null);
                                } else {
                                    // Casts context to Activity, so the Builder must have been
                                    // given an Activity context for a purchase to go through.
                                    subscribeChannel((Activity) context, roomId, uid);
                                }
                            }

                        }
                        , null, null);
        // Runs right after the dialog is created, before any click. The label text is read back
        // from the dialog view and set again as a SpannableString.
        final TextView view = (TextView) dialog.findViewById(R.id.dl_tv_check);
        String msg = view.getText().toString();
        SpannableString spannableString = new SpannableString(msg);
        // The span runs from the first 《 to the last 》 inclusive. For the label 同意并阅读《直播间订阅协议》
        // that is indices 5 to 14, the whole bracketed title. Both brackets must be present,
        // because indexOf returning -1 makes setSpan throw.
        spannableString.setSpan(agreementSpan, msg.indexOf("《"), msg.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
        view.setHighlightColor(context.getResources().getColor(R.color.public_trans));
        // LinkMovementMethod delivers taps to the ClickableSpan; without it the title would not
        // respond.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Created with the instance, before context is set, but context is only read when the span is
     * clicked or drawn, and by then the Builder has set it.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, (Class) Router.getInstance().getRouteClass(100663297));
            intent.putExtra("url", "https://activity.example/m/agreements/goldSubscribe.html");
            intent.putExtra("title", "直播间订阅协议");
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.public_blue_color));
            ds.setUnderlineText(false);
        }
    };

    private void subscribeChannel(final Activity activity, final String roomId, final String uid) {
        // Both callbacks return early when the activity is null or finishing, so no toast appears
        // on a closing screen.
        LiveRequestCenter.buyChannel(roomId, uid, new ResponseCallback<BaseObjectResponse>() {
            @Override
            public void onSuccess(BaseObjectResponse response) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (response == null || response.status != 1000) {
                    AppUtils.showShortToast(activity, "订阅失败");
                } else {
                    if (callback != null) {
                        // For roomId 42 the tag is live_room_42, which is passed to the router
                        // together with the activity.
                        final String tag = "live_room_" + roomId;
                        Logger.logVerbose("TestLiveSubscribe", "==subscribe==tag====" + tag);
                        Router.getInstance().navigate(117440513, activity, tag);

                        callback.onSubscribed();
                        // The local balance is reduced by price and committed after the callback
                        // has run.
                        AccountManager.getInstance().reduceGold((double) price).commit();
                    }
                    // Both events are posted on every successful purchase, with or without a
                    // callback.
                    EventBus.getDefault().post(new LiveEvent());
                    EventBus.getDefault().post(new PreVideoRefreshEvent());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AppUtils.showShortToast(activity, "订阅失败");
            }
        });

    }
}
