/*
 * Shows an order-success dialog whose OK button counts down from five and closes the dialog at
 * zero. show starts or restarts the countdown by posting message 0, and CountdownHandler
 * decrements the counter each second, relabels OK and reposts until zero. The other button posts a
 * TradeAccountInfo2 event on the default EventBus, built from the constructor's mode and the bank
 * type set beforehand, and then closes. dismiss notifies the close listener and cancels any
 * pending tick.
 */
package org.veltarel.finance.spdb.widget;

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

import org.veltarel.finance.R;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import de.greenrobot.event.EventBus;

public class OrderSuccessDialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Seconds left on the OK label; show resets it to 5 each time.
     */
    private int countdown = 5;

    private Dialog dialog;
    private OnCloseListener listener;
    private CountdownHandler countdownHandler;

    private TextView logoView;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    /**
     * Chooses the event's phone value: 1 and 2 map to their own strings, and any other value,
     * including the default 0, gives type_pf.
     */
    private int bankType;
    /**
     * Mode 1 makes the event name "3"; any other mode gives "1". It is assigned before the
     * listeners are bound, so a click never sees it unset.
     */
    private int mode;

    public OrderSuccessDialog(Activity activity,int mode) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        // Routes the platform cancel into dismiss so the listener runs and the countdown stops.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        initViews();
        initButtons();
        this.mode=mode;
        bindListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pf_order_success, null);
        titleView = (TextView) view.findViewById(R.id.public_dl_tv_title);
        titleView.setVisibility(View.GONE);
        logoView = (TextView) view.findViewById(R.id.tv_logo);
        cancelButton = (Button) view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        cancelButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_ok_text_color));
        okButton = (Button) view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        cancelButton = (Button) view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        Typeface welnolinFont = Typeface.createFromAsset(activity.getAssets(), "welnolin_deal.ttf");
        logoView.setTypeface(welnolinFont);
        logoView.setText(activity.getResources().getString(R.string.icon_deal_loading));
        dialog.setContentView(view);
    }

    private void initButtons() {
        countdownHandler = new CountdownHandler(this);
        cancelButton.setText("查看委托单");
        okButton.setText("我知道了" + "(" + countdown + ")");

    }

    private void bindListeners() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both checks run, but the ids differ, so one click triggers at most one branch.
        if (v.getId() == com.veltarel.map.R.id.dl_btn_bottom_ok) {
            dismiss();
        }
        if (v.getId() == com.veltarel.map.R.id.dl_btn_bottom_cancel) {
            // A new event is built per click; its context field carries the clicked button's
            // context to subscribers.
            TradeAccountInfo2 updateEvent = new TradeAccountInfo2(2);
            if(mode==1){
                updateEvent.name="3";
            }else{
                updateEvent.name="1";
            }

            if (bankType == 1) {
                updateEvent.phone="type_icbc";
            } else if (bankType == 2){
                updateEvent.phone="type_gx";
            } else {
                updateEvent.phone="type_pf";
            }
            updateEvent.context = v.getContext();
            EventBus.getDefault().post(updateEvent);
            dismiss();
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setBankType(int type) {
        this.bankType = type;
    }

    public void show() {
        if (dialog != null) {
            // Calling show while the dialog is visible restarts the countdown; the pending tick is
            // removed first so two chains never run at once.
            if (!dialog.isShowing()) {
                dialog.show();
            } else {
                countdownHandler.removeMessages(0);
            }
            countdown = 5;
            okButton.setText("我知道了(5)");
            // The first tick comes after one second. The label reads 5, then 4 at one second, and
            // so on down to 0 at five seconds, when the dialog closes.
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * onClose fires on every close path: OK, the view-orders button, a cancel by back or an
     * outside touch, and the countdown reaching zero.
     */
    public void dismiss() {
        if (dialog != null) {
            // The listener runs before the window is dismissed.
            if (listener != null) {
                listener.onClose();
            }
            dialog.dismiss();
        }
        // Removing the pending tick ends the countdown, so a closed dialog is not relabelled or
        // dismissed again by a late message.
        countdownHandler.removeMessages(0);

    }

    public interface OnCloseListener {
        public void onClose();
    }

    class CountdownHandler extends Handler {
        WeakReference<OrderSuccessDialog> dialogRef;

        CountdownHandler(OrderSuccessDialog orderDialog) {
            dialogRef = new WeakReference<OrderSuccessDialog>(orderDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderSuccessDialog orderDialog = dialogRef.get();
            if (orderDialog == null)
                return;

            orderDialog.countdown--;
            orderDialog.okButton.setText("我知道了(" + orderDialog.countdown + ")");
            // At zero, if the activity is gone or finishing, the dialog is left as is and no
            // further tick is posted.
            if (orderDialog.countdown == 0) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                orderDialog.dismiss();
            } else {
                orderDialog.countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}
