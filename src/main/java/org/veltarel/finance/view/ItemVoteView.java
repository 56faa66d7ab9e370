package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One option row of a NewVoteView.
 */
public class ItemVoteView extends LinearLayout {

    public ItemVoteView(Context context) {
        super(context);
    }

    public ItemVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
