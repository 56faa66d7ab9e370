/*
 * Reports itself as always focused, so TextView behavior that depends on focus, such as marquee
 * scrolling of ellipsized text, can run without the view holding real focus.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description:始终视为已获得焦点的textview
 */
public class AutoScrollTextView extends TextView {
    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
