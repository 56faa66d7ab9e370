package org.veltarel.finance.view.subscribe.base.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.veltarel.finance.view.subscribe.ui.GridFlowLayout;

/**
 * The grid of chosen channels, whose items can be dragged: startDrag lifts an item, which then
 * follows the finger; the CateDragListener is told when the drag starts, each time the item is
 * over another one (to reorder), and when it is dropped or the drag ends.
 */
public class CategoryFlowLayout extends GridFlowLayout {
    public static final int DRAG_STARTED = 1;
    public static final int DRAG_LOCATION = 2;
    public static final int DRAG_DROPPED = 3;
    public static final int DRAG_ENDED = 4;

    private CateDragListener dragListener;
    private View dragView;
    private float lastX;
    private float lastY;
    private boolean hasLast;

    public CategoryFlowLayout(Context context) {
        super(context);
    }

    public CategoryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCateDragListener(CateDragListener listener) {
        this.dragListener = listener;
    }

    public void startDrag(View view) {
        if (view == null || view.getParent() != this) {
            return;
        }
        dragView = view;
        hasLast = false;
        dragView.bringToFront();
        dragView.setSelected(true);
        if (dragListener != null) {
            dragListener.onDrag(DRAG_STARTED, null, dragView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (hasLast) {
                    dragView.setTranslationX(dragView.getTranslationX() + ev.getX() - lastX);
                    dragView.setTranslationY(dragView.getTranslationY() + ev.getY() - lastY);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                hasLast = true;
                View target = findTarget(ev.getX(), ev.getY());
                if (target != null && dragListener != null) {
                    dragListener.onDrag(DRAG_LOCATION, target, dragView);
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishDrag(DRAG_DROPPED, findTarget(ev.getX(), ev.getY()));
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(DRAG_ENDED, null);
                return true;
            default:
                return true;
        }
    }

    private View findTarget(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == dragView || child.getVisibility() != VISIBLE) {
                continue;
            }
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void finishDrag(int state, View target) {
        View view = dragView;
        dragView = null;
        view.setTranslationX(0);
        view.setTranslationY(0);
        if (dragListener != null) {
            dragListener.onDrag(state, target, view);
        }
        requestLayout();
    }
}
