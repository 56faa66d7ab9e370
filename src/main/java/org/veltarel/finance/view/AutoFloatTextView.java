/*
 * Adds nothing to FloatTextView; both constructors pass their arguments straight to the
 * superclass.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;

public class AutoFloatTextView extends FloatTextView {

    public AutoFloatTextView(Context context) {
        super(context);
    }

    public AutoFloatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
