package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating-label edit box under the name layouts use; all of it is
 * org.veltarel.finance.view.PopEditText.
 */
public class PopEditText extends org.veltarel.finance.view.PopEditText {

    public PopEditText(Context context) {
        super(context);
    }

    public PopEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
