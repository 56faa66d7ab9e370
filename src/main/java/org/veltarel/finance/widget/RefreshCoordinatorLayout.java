/*
 * Tells a pull-to-refresh container whether a pull may start, from how far the first child app bar
 * has scrolled off. canPull lazily creates an OffsetTracker, registers it on that AppBarLayout and
 * reads the last offset it reported. The answer is stored in atTop, which starts true and is
 * returned unchanged when the first child is not an AppBarLayout.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.view.pullable.Pullable;

public class RefreshCoordinatorLayout extends CoordinatorLayout implements Pullable{

    private OffsetTracker offsetTracker;
    private boolean atTop = true;

    public RefreshCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    public RefreshCoordinatorLayout(Context context) {
        this(context, null);
    }

    public RefreshCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr){

    }
    @Override
    public boolean canPull() {
        View appBarLayout = getChildAt(0);
        if (appBarLayout != null && appBarLayout instanceof AppBarLayout){
            if (offsetTracker == null){
                offsetTracker = new OffsetTracker();
            }
            ((AppBarLayout) appBarLayout).addOnOffsetChangedListener(offsetTracker);
            // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
            // an offset of -4 still allows a pull while -25 does not.
            atTop = offsetTracker.getOffset() >= -10;
        }
        return atTop;
    }

    static class OffsetTracker implements AppBarLayout.OnOffsetChangedListener{
        private int offset = 0;
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            offset = i;
        }

        private int getOffset(){
            return offset;
        }
    }



}
