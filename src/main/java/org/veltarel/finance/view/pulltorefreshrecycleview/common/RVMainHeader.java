package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import android.content.Context;
import android.util.AttributeSet;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewHeader;

/**
 * Pull-down header of the main tab's list.
 */
public class RVMainHeader extends RecycleViewHeader {

    public RVMainHeader(Context context) {
        super(context);
    }

    public RVMainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows when the list was last brought up to date, as a refresh starts. */
    public void refresh() {
        updateLastUpdated();
    }
}
