/*
 * Agreement dialog that shows the given text and reports agree or cancel through
 * ProtocolDialogListener, dismissing itself after either. The constructor builds the dialog and
 * shows it. showAgain shows it again and runs a five-second countdown, during which the agree
 * button cannot be clicked. ProtocolHandler drives the countdown by delivering each next value a
 * second later back into updateCountdown, until the value reaches zero.
 */
package com.veltarel.me.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.me.R;

import java.lang.ref.WeakReference;

/**
 * 服务协议Dialog
 */
public class ProtocolDialog implements View.OnClickListener {

    private ProtocolDialogListener listener;
    private Activity activity;
    private AlertDialog dialog;
    private ProtocolHandler handler;
    private TextView cancelButton;
    private TextView okButton;
    private TextView contentText;

    public ProtocolDialog(Activity activity, String content, ProtocolDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Built with the no-argument Handler constructor, so it uses the Looper of the thread that
        // creates the dialog.
        handler = new ProtocolHandler(this);
        dialog = new AlertDialog.Builder(activity, R.style.public_dialog_style).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        // Showing is skipped while the Activity is finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // Set after show so the custom layout replaces the AlertDialog's own view.
        dialog.setContentView(R.layout.dialog_subscribe_protoco);
        TextView titleTv = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
        titleTv.setTextSize(18);
        titleTv.setText("交易达人订阅协议");
        contentText = (TextView) dialog.findViewById(R.id.dl_tv_content);
        contentText.setText(content);

        okButton = (TextView) dialog.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = (TextView) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    public void showAgain() {
        if (dialog != null) {
            dialog.show();
            // Pending countdown messages are cleared first, so repeated calls never run two
            // countdowns at once.
            handler.removeCallbacksAndMessages(null);
            updateCountdown(5);
        }
    }

    public void updateCountdown(int countdown) {
        if (countdown > 0) {
            // Works because the click listeners were set earlier, since setOnClickListener makes a
            // view clickable again. For example, showAgain starts at 5, messages bring 4, 3, 2 and
            // 1, then 0 restores the button and posts nothing more.
            okButton.setClickable(false);
            okButton.setTextColor(SkinManager.getInstance().getColor(R.color.public_white_color));
            okButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_agree_protoco_unclick));
            okButton.setText("同意以上协议内容" + "(" + countdown + "S)");
            Message msg = handler.obtainMessage();
            // Boxed as an Integer, which handleMessage casts back.
            msg.obj = countdown - 1;
            handler.sendMessageDelayed(msg, 1000);
        } else {
            okButton.setClickable(true);
            okButton.setTextColor(activity.getResources().getColor(R.color.public_white_color));
            okButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_agree_protoco));
            okButton.setText("同意以上协议内容");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dl_btn_bottom_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
            dialog.dismiss();
        } else if (v.getId() == R.id.dl_btn_bottom_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dialog.dismiss();
        }
    }


    public interface ProtocolDialogListener {
        void onConfirm();

        void onCancel();
    }

    public static class ProtocolHandler extends Handler {

        /**
         * A weak reference, so queued delayed messages do not keep the dialog and its Activity
         * reachable; once the owner is collected, a message does nothing.
         */
        WeakReference<ProtocolDialog> ownerRef;

        ProtocolHandler(ProtocolDialog owner) {
            ownerRef = new WeakReference<ProtocolDialog>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProtocolDialog owner = ownerRef.get();
            if (owner != null) {
                owner.updateCountdown((Integer) msg.obj);
            }
        }
    }

}
