/*
 * An AppBarLayout behavior that stops flinging at the edges. After each nested pre-scroll and
 * scroll, it checks whether the scroll is non-touch and the bar is already at an edge in the
 * direction of motion. That means fully expanded (offset 0) while moving up, or fully collapsed
 * (offset equal to minus the total scroll range) while moving down. In either case it stops the
 * target's non-touch nested scroll.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // dyUnconsumed is the movement left over after the bar and the target have scrolled, so
        // only that remainder is checked here.
        stopFlingAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopFlingAtEdge(dy, child, target, type);
    }

    /**
     * 非触摸（惯性）滚动到达顶部或底部时，停止目标View的嵌套滚动
     */
    private void stopFlingAtEdge(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            // && binds tighter than ||, so each direction is paired with its own edge.
            if (dy < 0 && curOffset == 0 || dy > 0 && curOffset == -child.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
