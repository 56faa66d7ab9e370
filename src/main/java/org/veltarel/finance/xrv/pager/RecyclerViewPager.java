package org.veltarel.finance.xrv.pager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView that moves page by page and keeps the current page centred. A drag
 * further than triggerOffset of a page's width moves to the neighbouring page, otherwise the page
 * settles back; a fling moves by its speed scaled by flingFactor, at least one page.
 */
public class RecyclerViewPager extends RecyclerView {

    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<OnPageChangedListener>();

    /** The page shown when nothing moves. */
    private int currentPosition;
    /** The page a drag started from; -1 outside a drag. */
    private int dragStartPosition = -1;
    private int dragStartLeft;
    /** Whether the running scroll is one this pager started to reach a page. */
    private boolean settling;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    /** The adapter position of the page shown. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        int old = currentPosition;
        currentPosition = position;
        super.scrollToPosition(position);
        if (old != position) {
            notifyPageChanged(old, position);
        }
    }

    /** Scrolls to the page and centres it. */
    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0 || getLayoutManager() == null) {
            return;
        }
        position = Math.max(0, Math.min(position, getAdapter().getItemCount() - 1));
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        settling = true;
        int old = currentPosition;
        currentPosition = position;
        getLayoutManager().startSmoothScroll(scroller);
        if (old != position) {
            notifyPageChanged(old, position);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = isVertical() ? velocityY : velocityX;
        View center = centerChild();
        int pageSize = center == null ? 0 : (isVertical() ? center.getHeight() : center.getWidth());
        if (velocity == 0 || pageSize == 0) {
            return super.fling(velocityX, velocityY);
        }
        int pages = Math.max(1, (int) (Math.abs(velocity) * flingFactor / pageSize));
        int start = dragStartPosition >= 0 ? dragStartPosition : currentPosition;
        dragStartPosition = -1;
        smoothScrollToPosition(start + (velocity > 0 ? pages : -pages));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            settling = false;
            View center = centerChild();
            if (center != null) {
                dragStartPosition = getChildAdapterPosition(center);
                dragStartLeft = isVertical() ? center.getTop() : center.getLeft();
            }
        } else if (state == SCROLL_STATE_IDLE) {
            if (settling) {
                settling = false;
                return;
            }
            settle();
        }
    }

    /** After a drag: the neighbouring page when dragged far enough, else the page it started on. */
    private void settle() {
        View center = centerChild();
        if (center == null) {
            dragStartPosition = -1;
            return;
        }
        int target = getChildAdapterPosition(center);
        if (dragStartPosition >= 0) {
            View start = getLayoutManager().findViewByPosition(dragStartPosition);
            int pageSize = isVertical() ? center.getHeight() : center.getWidth();
            if (start != null && pageSize > 0) {
                int moved = (isVertical() ? start.getTop() : start.getLeft()) - dragStartLeft;
                if (Math.abs(moved) > pageSize * triggerOffset) {
                    target = dragStartPosition + (moved < 0 ? 1 : -1);
                } else {
                    target = dragStartPosition;
                }
            }
        }
        dragStartPosition = -1;
        smoothScrollToPosition(target);
    }

    private boolean isVertical() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private View centerChild() {
        return isVertical() ? RecyclerCenterUtils.findCenterYChild(this) : RecyclerCenterUtils.findCenterXChild(this);
    }

    private void notifyPageChanged(int oldPosition, int newPosition) {
        for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageChangedListeners)) {
            listener.onPageChanged(oldPosition, newPosition);
        }
    }

    /**
     * Told when the page shown changes, with the old and the new adapter position.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }
}
