/*
 * TextView whose click can be swallowed: while public consumeClick is true, performClick returns
 * true without calling super, and every touch event resets the flag first.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CommentTextView extends TextView {

    public boolean consumeClick;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        if (consumeClick) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because of this reset, consumeClick must be set after the touch sequence has been
        // handled for it to block the click.
        consumeClick = false;
        return super.onTouchEvent(event);
    }
}
