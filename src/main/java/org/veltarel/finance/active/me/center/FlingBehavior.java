/*
 * Adjusts how an AppBarLayout follows nested flings. Each nested pre-scroll records whether its dy
 * was positive, and the next fling's vertical velocity is given that sign before the standard
 * behavior handles it. For a RecyclerView target, a negative result is marked consumed unless the
 * first attached child sits at adapter position 0 or 1.
 */
package org.veltarel.finance.active.me.center;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private boolean wasScrollingUp;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        float addFlingY = velocityY;
        // Reverse the fling when it goes against the last scroll direction
        if ((velocityY > 0 && !wasScrollingUp) || (velocityY < 0 && wasScrollingUp)) {
            // Example: the last pre-scroll had dy -3, so wasScrollingUp is false and a fling of
            // 900 becomes -900.
            addFlingY = velocityY * (-1);
        }
        if (target instanceof RecyclerView && addFlingY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > 1;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, addFlingY, consumed);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        wasScrollingUp = dy > 0;
    }
}
