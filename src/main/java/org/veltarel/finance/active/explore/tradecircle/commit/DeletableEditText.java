/*
 * An EditText whose input connection turns an IME request to delete one character before the
 * cursor into a DEL key press and release. Key listeners watching for backspace therefore also see
 * soft-keyboard deletions.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 把单字符删除转为退格按键事件
 */

public class DeletableEditText extends EditText {
    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the framework's connection with mutable set to true; every other call is passed
        // through unchanged.
        return new KeyDeletingConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class KeyDeletingConnection extends InputConnectionWrapper {
        public KeyDeletingConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only the case of one character before and none after is rewritten; larger or forward
            // deletions go to the wrapped connection.
            if (beforeLength == 1 && afterLength == 0) {
                boolean writeDown = this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                // The up event is sent only if the down event was accepted, and true is returned
                // only when both were.
                boolean writeUp = writeDown && this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return writeDown && writeUp;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

}
