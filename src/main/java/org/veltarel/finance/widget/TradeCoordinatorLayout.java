/*
 * A CoordinatorLayout that tells a pull container whether a pull may start, based on how far a
 * leading AppBarLayout has collapsed.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.view.pullable.Pullable;

public class TradeCoordinatorLayout extends CoordinatorLayout implements Pullable {

    /**
     * The last computed answer, starting as true. It is returned unchanged when the first child is
     * not an AppBarLayout.
     */
    private boolean atTop = true;
    private OffsetListener offsetListener;

    public TradeCoordinatorLayout(Context context) {
        this(context, null);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public boolean canPull() {
        View child = getChildAt(0);
        if (child != null) {
            if (child instanceof AppBarLayout) {
                if (offsetListener == null) {
                    offsetListener = new OffsetListener();
                }
                ((AppBarLayout) child).addOnOffsetChangedListener(offsetListener);
                // The offset is 0 when the bar is fully expanded and turns negative as it
                // collapses. Being within 10 px counts as top, so -8 allows a pull and -40 does
                // not. The stored offset stays 0 until the bar reports a change.
                atTop = offsetListener.getOffset() >= -10;
            }

        }

        return atTop;
    }


    static class OffsetListener implements AppBarLayout.OnOffsetChangedListener {

        private int offset = 0;
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            this.offset = i;
        }

        private int getOffset() {
            return offset;
        }
    }
}
