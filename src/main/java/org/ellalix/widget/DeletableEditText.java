/*
 * An EditText whose input connection turns a one-character backspace from a soft keyboard into DEL
 * key events, so key listeners on the field see the deletion.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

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
        return new DeletableInputConnection(
                super.onCreateInputConnection(outAttrs), true);
    }

    private class DeletableInputConnection extends InputConnectionWrapper {

        public DeletableInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only the case of one character before the cursor is rewritten. It returns true only
            // if both events are accepted, and the up event is not sent if the down event is
            // refused. All other lengths go to the wrapped connection unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                if (sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)))
                    return true;
                else
                    return false;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

}
