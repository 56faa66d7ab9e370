/*
 * Turns RecyclerView scroll movement into show and hide calls for a bar. The bar's visibility and
 * the accumulated scroll distance are kept in static GloableData fields, so every instance of this
 * listener shares them. Near the top of the list the bar is shown. Elsewhere, once the distance
 * scrolled toward the other state passes the touch slop, the bar flips and the distance resets.
 * Subclasses supply onShow, onHide and handleScrollState.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewConfiguration;

import org.veltarel.finance.common.GloableData;

abstract public class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    /**
     * The default of 24 is replaced in the constructor by the device's scaled touch slop.
     */
    private int touchSlop = 24;

    /**
     * Recorded so that the bar is not toggled while a fling is settling.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public ScrollVisibilityListener(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;
        this.handleScrollState(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The layout manager must be a LinearLayoutManager, or this cast throws.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            if (!GloableData.isBarShown) {
                this.onShow();
                GloableData.isBarShown = true;
                GloableData.scrollDistance = 0;
            }
            // Returning here skips the distance accumulation below, so the distance stays at zero
            // while the first item is visible.
            return;
        } else if (((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition() == 1) {
            if (!GloableData.isBarShown) {
                this.onShow();
                GloableData.isBarShown = true;
                GloableData.scrollDistance = 0;
            }
        } else {
            // Toggling is skipped while settling, but the distance still accumulates below.
            if (scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                if (GloableData.scrollDistance > this.touchSlop && GloableData.isBarShown) {
                    this.onHide();
                    GloableData.isBarShown = false;
                    GloableData.scrollDistance = 0;
                } else if (GloableData.scrollDistance < -this.touchSlop && !GloableData.isBarShown) {
                    this.onShow();
                    GloableData.isBarShown = true;
                    GloableData.scrollDistance = 0;
                }
            }
        }

        // Only movement toward the opposite state counts: down while shown, up while hidden. With
        // a slop of 24 and dy of 10 per call while shown, the sum reaches 30 on the third call.
        // The check runs before the add, so the bar hides on the fourth call.
        if ((GloableData.isBarShown && dy > 0) || (GloableData.isBarShown == false && dy < 0)) {
            GloableData.scrollDistance += dy;
        }
    }

    /**
     * 显示
     */
    public abstract void onShow();

    public abstract void handleScrollState(RecyclerView recyclerView, int newState);

    /**
     * 隐藏
     */
    public abstract void onHide();
}
