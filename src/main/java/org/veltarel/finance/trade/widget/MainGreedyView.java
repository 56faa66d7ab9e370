/*
 * Empty FrameLayout subclass with two standard constructors, adding no layout or behaviour of its
 * own.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainGreedyView extends FrameLayout {


    public MainGreedyView(Context context) {
        super(context);
    }

    public MainGreedyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
