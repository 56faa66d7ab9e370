/*
 * A TextView whose click can be suppressed: while the public blockClick flag is true, performClick
 * reports the click as handled without running the click listener.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可屏蔽点击的TextView
 * blockClick为true时performClick不执行点击，每次触摸事件时重置该标记。
 */
public class CommentTextView extends TextView {

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean blockClick;

    @Override
    public boolean performClick() {
        if (blockClick){
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event clears the flag first, so only a value set after the latest event and
        // before performClick runs can block a click.
        blockClick = false;
        return super.onTouchEvent(event);
    }
}
