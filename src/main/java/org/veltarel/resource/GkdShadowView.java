package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Dim layer behind a popup: it holds the popup's content and takes the touches that fall on it,
 * so the screen below does not get them.
 */
public class GkdShadowView extends FrameLayout {

    public GkdShadowView(Context context) {
        this(context, null);
    }

    public GkdShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GkdShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0x80000000);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
