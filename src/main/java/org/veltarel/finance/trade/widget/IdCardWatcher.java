package org.veltarel.finance.trade.widget;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the ID card number field and tells the handler after every change, so the screen can
 * refresh its button state.
 */
public class IdCardWatcher implements TextWatcher {

    private EditText editText;

    private Handler handler;

    public IdCardWatcher(EditText editText, Handler handler) {
        this.editText = editText;
        this.handler = handler;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
