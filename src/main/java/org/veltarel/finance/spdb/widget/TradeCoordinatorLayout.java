/*
 * Tells a pull-to-refresh parent, through Pullable.canPull, whether a pull may start, which is
 * only while the first child, an AppBarLayout, is fully or almost fully expanded. The nested
 * AppBarOffsetListener records the latest vertical offset reported by the app bar, and canPull
 * compares that offset against a 10 pixel tolerance. getTradeParent looks four levels up for a
 * TradeViewPager from the trade package.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.view.pullable.Pullable;

public class TradeCoordinatorLayout extends CoordinatorLayout implements Pullable {
    private AppBarOffsetListener offsetListener;
    /**
     * Starts true and keeps its last value when the first child is not an AppBarLayout.
     */
    private boolean atTop = true;

    @Override
    public boolean canPull() {
        View childAt = getChildAt(0);
        if (childAt != null && childAt instanceof AppBarLayout) {
            if (offsetListener == null) {
                offsetListener = new AppBarOffsetListener();
            }
            ((AppBarLayout) childAt).addOnOffsetChangedListener(offsetListener);
            // AppBarLayout reports 0 when expanded and negative values while collapsing, so
            // offsets 0 and -10 allow pulling and -11 does not.
            atTop = offsetListener.getOffset() >= -10;
        }
        return atTop;
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public TradeCoordinatorLayout(Context context) {
        this(context, null);

    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    static class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * Zero until the first callback, which counts as expanded.
         */
        private int offset = 0;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            offset = verticalOffset;
        }

        private int getOffset() {
            return offset;
        }
    }

    /**
     * 查找父类
     */
    private org.veltarel.finance.trade.widget.TradeViewPager getTradeParent() {

        // Returns the ancestor exactly four levels up, and only when it is
        // org.veltarel.finance.trade.widget.TradeViewPager rather than the class in this package;
        // otherwise returns null.
        if (getParent() == null || getParent().getParent() == null || getParent().getParent().getParent() == null
                || getParent().getParent().getParent().getParent() == null
                || !(getParent().getParent().getParent().getParent() instanceof org.veltarel.finance.trade.widget.TradeViewPager)) {
            return null;
        }

        org.veltarel.finance.trade.widget.TradeViewPager parent = ((org.veltarel.finance.trade.widget.TradeViewPager) getParent().getParent().getParent().getParent());

        return parent;
    }
}
