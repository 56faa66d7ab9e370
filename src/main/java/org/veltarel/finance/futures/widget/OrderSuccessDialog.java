/*
 * Shows a confirmation dialog whose confirm label counts down from 5 and closes the dialog when it
 * reaches zero. show() starts or restarts the count by posting a delayed message to
 * CountdownHandler. Each handled message lowers the shared countdown field, rewrites the label and
 * posts the next tick. The confirm button, a cancel by back key or outside touch, and the final
 * tick all go through dismiss(), which calls the listener, closes the dialog and drops any pending
 * tick. The other button posts an event on the default EventBus before closing.
 */
package org.veltarel.finance.futures.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.trade.event.TradeAccountInfo2;

public class OrderSuccessDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private TextView logoView;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Created in initCountdown on the constructing thread; the no-argument Handler constructor
     * binds to that thread's Looper, so the dialog must be built on a thread that has one,
     * normally the UI thread.
     */
    private CountdownHandler countdownHandler;
    private int state;
    /**
     * Seconds left on the confirm label; show() resets it to 5 and each tick lowers it by one.
     */
    private int countdown = 5;
    private DismissListener dismissListener;

    public interface DismissListener{
        void onDismiss();
    }

    public OrderSuccessDialog(Activity act) {
        activity = act;
        dialog = new Dialog(activity, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        // Order matters: initCountdown and bindListeners use the buttons that initViews looks up.
        initViews();
        initCountdown();
        state = state;
        bindListeners();
    }

    private void initViews() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_pf_order_success, null);
        titleView = (TextView) dialogView.findViewById(R.id.public_dl_tv_title);
        titleView.setVisibility(View.GONE);
        logoView = (TextView) dialogView.findViewById(R.id.tv_logo);
        ((Button) dialogView.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel)).setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_ok_text_color));
        confirmButton = (Button) dialogView.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        cancelButton = (Button) dialogView.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        // The logo text view uses a font loaded from the app assets, so the string set below is
        // rendered with that font.
        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "welnolin_deal.ttf");
        logoView.setTypeface(typeFace);
        logoView.setText(activity.getResources().getString(R.string.icon_deal_loading));
        dialog.setContentView(dialogView);
    }

    private void initCountdown() {
        countdownHandler = new CountdownHandler(this);
        cancelButton.setText("查看委托单");
        confirmButton.setText("我知道了("+5+")");
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.veltarel.map.R.id.dl_btn_bottom_ok) {
            dismiss();
        }
        if (v.getId() == com.veltarel.map.R.id.dl_btn_bottom_cancel) {
            // The event carries fixed values plus a type string chosen by the current channel;
            // subscribers to TradeAccountInfo2 on the default bus act on it, and the dialog closes
            // right after posting.
            TradeAccountInfo2 tradeAccountInfo2 = new TradeAccountInfo2(2);
            tradeAccountInfo2.name = "1";
            TradeDataCache mTradeDataCache = TradeDataCache.getInstance(activity.getApplicationContext());
            //查看委托单
            if(mTradeDataCache.getCurChannel() == 3){
                tradeAccountInfo2.phone = "type_zdqh";
            }else {
                tradeAccountInfo2.phone = "type_xjyqh";
            }
            tradeAccountInfo2.context = v.getContext();
            EventBus.getDefault().post(tradeAccountInfo2);
            dismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener){

        this.dismissListener =dismissListener;
    }


    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            } else {
                // When the dialog is already showing, the pending tick is removed before a new one
                // is posted, so only one chain of ticks runs and the count does not drop twice per
                // second.
                countdownHandler.removeMessages(0);
            }
            countdown = 5;
            confirmButton.setText("我知道了("+countdown+")");
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * The listener runs before the dialog closes; after a cancel by back or an outside touch, the
     * dialog is already closed. The pending tick is removed even when dialog is null, so a late
     * tick cannot dismiss the dialog a second time.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dismissListener!=null){
                dismissListener.onDismiss();
            }
            dialog.dismiss();
        }
        countdownHandler.removeMessages(0);
    }




    class CountdownHandler extends Handler {
        WeakReference<OrderSuccessDialog> activityRef;

        CountdownHandler(OrderSuccessDialog activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderSuccessDialog am = activityRef.get();
            if (am != null) {
                // Trace: show() sets 5; ticks at about 1, 2, 3, 4 and 5 seconds show 4, 3, 2, 1
                // and 0, and the tick that reaches 0 closes the dialog instead of posting another.
                countdown -- ;
                confirmButton.setText("我知道了("+countdown+")");
                if (countdown == 0 ) {
                    //倒计时完成消失弹框
                    if(activity != null && !activity.isFinishing()){
                        am.dismiss();
                    }
                }else {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
}
