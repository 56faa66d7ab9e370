/*
 * Wraps an AlertDialog that shows a title, a scrollable message and a yes/no button pair, and
 * routes three further buttons to a PayDialogListener. The constructor creates the dialog once.
 * Each show call sets the layout, looks up every view again, applies texts and listeners, and then
 * sets which sections are visible. setMessage and the listener buttons use views found in show, so
 * show must run first.
 */
package org.veltarel.finance.trade.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalix.widget.LimitScrollView;
import org.veltarel.finance.R;
import org.veltarel.finance.view.RingLayout;

public class PaySuccessDialog implements View.OnClickListener {
    private Activity activity;
    private AlertDialog dialog;
    private LimitScrollView scrollView;
    private int status = 0;
    private LinearLayout topLayout;
    private RelativeLayout payingLayout;
    private LinearLayout bottomLayout;
    private LinearLayout buttonLayout;
    private ImageView successImage;
    private RingLayout ringLayout;
    private Button lookButton;
    private Button continueButton;
    private Button cancelButton;
    private TextView titleView;
    TextView messageText;
    Button yesButton;
    Button noButton;
    private View dividerView;
    private PayDialogListener listener;

    public PaySuccessDialog(Activity activity) {
        this.activity = activity;
        // Outside touches do not close it, so it closes only through a button or dismiss().
        dialog = new AlertDialog.Builder(activity, R.style.public_dialog_style).create();
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The look, continue and cancel cases call the listener with no null check before
        // dismissing, so setListener has to come before any such click. The pattern case only
        // dismisses.
        switch (v.getId()) {
            case R.id.rlyt_pattern:
                dialog.dismiss();
                break;
            case R.id.btn_look:
                listener.onLook();
                dialog.dismiss();
                break;
            case R.id.btn_jixu:
                listener.onContinue();
                dialog.dismiss();
                break;
            case R.id.btn_chxin:
                listener.onCancel();
                dialog.dismiss();
                break;
        }
    }

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    public AlertDialog show(String title, String message, String yesText, String noText,
                            View.OnClickListener yesListener, View.OnClickListener noListener) {
        dialog.show();
        // The layout is set after show, because an AlertDialog installs its own content when first
        // shown and would replace a layout set earlier.
        dialog.setContentView(R.layout.tr_dailog_pay_success);
        topLayout = (LinearLayout) dialog.findViewById(R.id.layout_top);
        payingLayout = (RelativeLayout) dialog.findViewById(R.id.layout_paying);
        bottomLayout = (LinearLayout) dialog.findViewById(R.id.llyt_bottom);
        buttonLayout = (LinearLayout) dialog.findViewById(R.id.layout_common_button);
        dividerView = (View) dialog.findViewById(R.id.view_line);

        successImage = (ImageView) dialog.findViewById(R.id.iv_pay_success);

        ringLayout = (RingLayout) dialog.findViewById(R.id.ringLayout);
        lookButton = (Button) dialog.findViewById(R.id.btn_look);
        continueButton = (Button) dialog.findViewById(R.id.btn_jixu);
        cancelButton = (Button) dialog.findViewById(R.id.btn_chxin);

        titleView = (TextView) dialog.findViewById(R.id.public_dl_tv_title);

        scrollView = (LimitScrollView) dialog.findViewById(R.id.scrollView1);


        lookButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        messageText = (TextView) dialog.findViewById(R.id.text);

        yesButton = (Button) dialog.findViewById(R.id.btn_yes);

        noButton = (Button) dialog.findViewById(R.id.btn_no);

        if (title != null) {
            titleView.setText(title);
        }

        if (message != null) {
            messageText.setText(message);
        }

        // Button texts are applied as given, even null. The yes listener is attached without any
        // dismiss, so the caller closes the dialog when needed; a null no listener falls back to
        // plain dismissal.
        yesButton.setText(yesText);
        noButton.setText(noText);

        yesButton.setOnClickListener(yesListener);
        if (noListener == null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            noButton.setOnClickListener(noListener);
        }
        initVisibility();
        return dialog;
    }

    private void initVisibility() {
        // Shows the title, message area and common button row, and hides the paying and bottom
        // sections on every show.
        titleView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        payingLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMessage(String message) {
        // messageText is assigned in show, so this needs a prior show call.
        messageText.setText(message);
    }

    public interface PayDialogListener {
        void onLook();

        void onContinue();

        void onCancel();
    }

}
