/*
 * Answers the Pullable canPull query by checking whether an AppBarLayout that is the first child
 * is open. On each call, canPull creates one OffsetTracker if there is none yet, registers it with
 * that AppBarLayout and reads the last offset the tracker recorded. An offset below -10 counts as
 * collapsed. When the first child is not an AppBarLayout, canPull returns the last stored answer,
 * which is true at the start.
 */
package org.veltarel.finance.weiget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.view.pullable.Pullable;

public class TradeCoordinatorLayout extends CoordinatorLayout implements Pullable {

    //是否展开
    private boolean appBarExpanded = true;

    public TradeCoordinatorLayout(Context context) {
        this(context, null);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * Created once, on the first canPull that finds an AppBarLayout, and reused by every later
     * call.
     */
    private OffsetTracker offsetListener;

    @Override
    public boolean canPull() {
        //处理AppBarLayout在第一个的情况
        View child = null;
        if (getChildCount() > 0){
            child = getChildAt(0);
        }
        AppBarLayout appBarLayout = null;//尝试获取AppBarLayout
        if (child != null && child instanceof AppBarLayout){  //只能支持处理AppBarLayout在第一个孩子上情况
            appBarLayout = (AppBarLayout) child;
            if (offsetListener == null) {
                offsetListener = new OffsetTracker();
            }
            appBarLayout.addOnOffsetChangedListener(offsetListener);
            final int offset = offsetListener.getOffset();
            if (offset<-10){
                appBarExpanded = false;
            }else {
                appBarExpanded = true;
            }
        }
        return appBarExpanded;
    }

    /**
     * Holds the latest vertical offset of the bar, which is 0 until a report arrives and when
     * fully open, and negative as it scrolls up. For example, -30 makes canPull return false,
     * while -4 still allows a pull.
     */
    static class OffsetTracker implements AppBarLayout.OnOffsetChangedListener {
        private int offset = 0;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            this.offset = offset;
        }

        private int getOffset() {
            return offset;
        }
    }
}
