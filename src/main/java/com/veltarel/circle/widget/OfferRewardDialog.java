/*
 * Shows a dialog where the user enters an amount to award to one comment, capped at the remaining
 * reward balance passed in as maxCount. The constructor builds the dialog and wires the input
 * watcher and both buttons. show() fills in the remaining-balance text before displaying. Typing
 * above the cap is clamped in afterTextChanged, and the OK click checks the range again before
 * passing the comment and amount to the registered listener and closing.
 */
package com.veltarel.circle.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeRewardInfoModule;

import org.ellalix.utils.AppUtils;

/**
 * 悬赏窗口
 */

public class OfferRewardDialog implements TextWatcher, View.OnClickListener {

    private Context context;

    private Dialog dialog;

    private EditText countEdit;

    private Button okButton, cancelButton;

    /**
     * Upper bound for an amount, used both to clamp typed input and to validate on confirm; it is
     * also shown as the remaining balance.
     */
    private int maxCount;

    private OnOfferConfirmListener listener;

    private TradeCircleCommentModel comment;

    private TradeRewardInfoModule rewardInfo;

    private TextView remainView;

    public OfferRewardDialog(Context context, int count, TradeCircleCommentModel comment, TradeRewardInfoModule rewardInfo) {
        this.context = context;
        this.comment = comment;
        this.maxCount = count;
        this.rewardInfo = rewardInfo;
        dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_offer_reward, null);
        dialog.setContentView(view);

        remainView = view.findViewById(R.id.tv_remain);
        countEdit = view.findViewById(R.id.et_offer_counts);
        okButton = view.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = view.findViewById(R.id.dl_btn_bottom_cancel);
        countEdit.addTextChangedListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (rewardInfo != null) {
            // When exactly one reward slot is left (for example canRewardNum 5 and rewardedNum 4),
            // the amount is fixed to the whole remaining balance and the field is made unfocusable
            // so it cannot be edited.
            if ((rewardInfo.canRewardNum - rewardInfo.rewardedNum) == 1) {
                countEdit.setText("" + maxCount);
                countEdit.setFocusable(false);
                countEdit.setFocusableInTouchMode(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.dl_btn_bottom_ok) {
            String s = countEdit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                AppUtils.showToast(context.getApplicationContext(), "请输入有效数字");
                return;
            }

            int num = Integer.parseInt(s);

            // Accepts 1 through maxCount inclusive; on a bad value the toast is shown and the
            // dialog stays open for another try.
            if (num <= 0 || num > maxCount) {
                AppUtils.showToast(context.getApplicationContext(), "额度错误");
                return;
            }

            if (listener != null) {
                listener.onClick(comment, num);
            }

            // The dialog closes only after a valid amount, whether or not a listener is set.
            dismiss();
        } else if (id == R.id.dl_btn_bottom_cancel) {
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            remainView.setText("剩余悬赏金额" + maxCount + "元宝");
            dialog.show();
        }
    }

    public void dismiss() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {


        // Clamps typed input: with maxCount 50, typing 75 replaces the text with 50 and moves the
        // cursor to its end. The setText call fires this watcher again, but the new value equals
        // maxCount, so the second pass changes nothing.
        if ((s.toString().length() > 0) && (Integer.parseInt(s.toString()) > maxCount)) {
            countEdit.setText("" + maxCount);
            countEdit.setSelection(countEdit.getText().length());
        }

    }


    public void setOnOfferConfirmListener(OnOfferConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnOfferConfirmListener {

        void onClick(TradeCircleCommentModel comment, int num);

    }
}
