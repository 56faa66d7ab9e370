package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @类名 ClusterSearchUserView
 */
public class ClusterSearchUserView extends LinearLayout {
    public ClusterSearchUserView(Context context) {
        this(context, null);
    }

    public ClusterSearchUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClusterSearchUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Sets nothing, so this LinearLayout gets its content only from XML or from its callers.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }
}
