/*
 * Shows a modal text-entry dialog with a live character counter and passes the entered text to an
 * InputListener when the user confirms. The constructor builds the dialog and attaches the
 * watcher, so showWithText can be called right away. setOkListener can be called at any point
 * before the confirm button is pressed. Confirming with empty text shows a toast and leaves the
 * dialog open. Cancel dismisses the dialog without calling the listener.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

public class KLEditDialog implements View.OnClickListener {

    private Context context;
    private AlertDialog dialog;
    private Button cancelButton;
    private Button okButton;
    private InputListener listener;
    private EditText inputView; // 输入文字
    private TextView countView; // 字数统计

    public KLEditDialog(Context context) {
        this.context = context;
        initViews();
        bindTextWatcher();
    }


    private void initViews() {
        dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        // Forces the dialog to be built now, so setContentView and the findViewById calls below
        // can reach its views before show is ever called.
        dialog.create();
        dialog.setContentView(R.layout.q_kl_edti_input_dialog);
        // Clearing these flags lets the dialog window take focus, so the soft keyboard can serve
        // the EditText.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // Only the two buttons close the dialog; taps outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        cancelButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        cancelButton.setOnClickListener(this);

        okButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        okButton.setOnClickListener(this);

        inputView = (EditText) dialog.findViewById(R.id.et_content);
        inputView.requestFocus();
        countView = (TextView) dialog.findViewById(R.id.tv_count);
    }

    private void bindTextWatcher() {
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is the current length over 100. For example, 7 typed characters show
                // 7/100, and empty text shows 0/100.
                if (!TextUtils.isEmpty(s)) {
                    countView.setText(s.length() + "/100");
                } else {
                    countView.setText("0/100");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case com.veltarel.map.R.id.dl_btn_bottom_cancel:
                dialog.dismiss();
                break;
            case com.veltarel.map.R.id.dl_btn_bottom_ok:
                // With empty text the dialog stays open behind a toast, and neither the listener
                // nor dismiss is reached.
                if (TextUtils.isEmpty(inputView.getText().toString())) {
                    RequestSigner.showToast(context, "内容不能为空");
                    return;
                }
                if (listener != null) {
                    listener.onOkClick(inputView.getText().toString());
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The text is set after the dialog is shown, so the watcher updates the counter to match the
     * preloaded content. The cursor then moves to the end of the text, except when the content is
     * empty or null.
     */
    public void showWithText(String content) {
        dialog.show();
        inputView.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // 把光标重新移动到结尾
            inputView.setSelection(content.length());
        }
    }

    public void setOkListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {
        void onOkClick(String content);
    }
}
