/*
 * Turns touch events on a bar or line chart into changes of a shared transform matrix: one-finger
 * drags, axis or pinch zooms, highlight drags after a long press, fling inertia, and a pull-right
 * "load more" gesture. One integer field, touchMode, is the state machine; the class comment lists
 * its values. onTouch, the gesture-detector callbacks and the inner ChartAnimation all read and
 * change it. Each gesture saves the matrix on touch down. Drag, zoom and animation frames then
 * reset the matrix to that saved copy and apply the total change, and every handled event ends
 * with ViewPortHandler.refresh. Fling inertia is driven by repeated calls to continueDeceleration,
 * each of which schedules the next frame.
 */
package com.alnobex.corechart.gesture;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.data.AbstractChartDataSet;
import com.alnobex.corechart.data.AbstractStyledDataSet;
import com.alnobex.corechart.data.ChartDataSet;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * touchMode: 0 无, 1 拖动, 2 X缩放, 3 Y缩放, 4 双指缩放, 5 缩放结束, 7 高亮,
 * 13 右滑加载中, 14 松开加载, 16 加载拖动时多指按下, 17 正在加载
 */
public class ChartTouchListener extends GestureListenerBase<BarLineChartBase<? extends AbstractChartDataSet<? extends AbstractStyledDataSet<? extends Entry>>>> {

    /**
     * Starts as a placeholder; the constructor replaces it with the chart's matrix, and each
     * ViewPortHandler.refresh call replaces the reference again.
     */
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of the matrix at touch start. Drag, zoom and animation frames reset the matrix to
     * it and then apply the full change, so changes do not add up from one event to the next.
     */
    private Matrix savedMatrix = new Matrix();
    private PointF touchStart = new PointF();
    private PointF midPoint = new PointF();
    /**
     * The three start spacings stay at 1 until the first two-finger down overwrites them;
     * performZoom divides the current spacing by them.
     */
    private float startDistanceX = 1f;
    private float startDistanceY = 1f;
    private float startDistance = 1f;
    // 惯性
    private long lastAnimTime = 0;
    /**
     * Synthetic pointer position during a fling. It starts at the ACTION_UP position and moves by
     * velocity times elapsed seconds on each deceleration step.
     */
    private PointF flingOffset = new PointF();
    /**
     * Fling velocity in pixels per second, from computeCurrentVelocity(1000). Zero means no fling
     * is running, and onLongPress also requires its x part to be zero.
     */
    private PointF velocity = new PointF();
    /**
     * Allocated on first use in performDrag and reused for every later read of the matrix.
     */
    private float[] matrixValues;
    /**
     * Data set under the first touch point; its axis dependency decides y inversion in performDrag
     * and performLeftDrag and the y origin in getValuePoint.
     */
    private ChartDataSet<?> touchedItem;
    private VelocityTracker velocityTracker;
    /**
     * Set by onLongPress and cleared only in the draw-order-202 branch of onSingleTapConfirmed.
     */
    public boolean longPressed;
    /**
     * Area where a confirmed single tap calls onRefreshTapped. An all-zero rect contains no point,
     * so zeroing it turns refresh taps off.
     */
    public RectF refreshRect = new RectF();
    /**
     * Pull mode (13, 14 or 16) saved when a second finger lands mid-pull, and restored when the
     * pointer count drops back.
     */
    private int lastMode;
    /**
     * True from ACTION_DOWN until the first drag move, so a long press only counts if the finger
     * has not dragged.
     */
    private boolean touchDown;
    /**
     * Current horizontal pull offset in pixels. performLeftDrag writes it as a magnitude and
     * ChartAnimation frames write it too; a nonzero value on a single tap starts a snap back to
     * zero.
     */
    private float offsetX;
    /**
     * Pull distance of 30dp at which mode 13 becomes 14. It is also the target of the load
     * animation and the start of the animated release.
     */
    private final float loadThreshold = Utils2.dpToPx(30);

    /**
     * Keeps the caller's matrix, so changes made here act on the same object the chart was given
     * until refresh returns a new one.
     */
    public ChartTouchListener(BarLineChartBase<? extends AbstractChartDataSet<? extends AbstractStyledDataSet<? extends Entry>>> b, Matrix matrix) {
        super(b);
        this.matrix = matrix;
    }

    /**
     * Returns to idle and clears the pull offset, both hint labels and the refresh area, and turns
     * axis labels back on; the view port drag offset is not touched here.
     */
    public void reset() {
        touchMode = 0;
        offsetX = 0;
        // A new empty rect makes refreshRect.contains false for every tap.
        refreshRect = new RectF();
        ((BarLineChartBase) chart).setDragHint(null);
        ((BarLineChartBase) chart).setLoadHint(null);
        ((BarLineChartBase) chart).getAxisLeft().resetOnRelease = true;
        ((BarLineChartBase) chart).getAxisLeft().drawLabels = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // One tracker is obtained lazily per gesture and released on ACTION_UP or ACTION_CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is recorded before any early return, so the velocity read at ACTION_UP
        // covers the whole gesture.
        velocityTracker.addMovement(event);
        // A cancel releases the tracker at once; the cancel branch of the switch below does not
        // use it.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL
                && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // While loading (mode 17) all events are swallowed before the gesture detector sees them,
        // so taps, double taps and long presses are ignored too.
        if (touchMode == 17) {
            return true;
        }
        // The detector runs before the switch, so tap and long-press callbacks can change
        // touchMode before this event's own handling.
        gestureDetector.onTouchEvent(event);
        // 如果disable dragging, scale x,y, 那么只有单点tap有效
        if (!((BarLineChartBase) chart).isDragEnabled() && !((BarLineChartBase) chart).isScaleXEnabled() && !((BarLineChartBase) chart).isScaleYEnabled()) {
            // With drag and both axis scales disabled, only the detector callbacks above ever
            // react.
            return true;
        }
        if (touchMode == 17) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Zeroing velocity here stops any running fling, because continueDeceleration does
                // nothing while velocity is zero.
                startGesture();
                touchDown = true;
                saveTouchStart(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first two pointers are measured; a third finger is counted but not
                // used.
                if (event.getPointerCount() >= 2) {
                    // During a pull an extra finger does not start a zoom; mode 16 parks the pull
                    // until ACTION_POINTER_UP brings the count back to two.
                    if (touchMode == 13 || touchMode == 14 || touchMode == 16) {
                        lastMode = touchMode;
                        touchMode = 16;
                        break;
                    }
                    ((BarLineChartBase) chart).beginGesture();
                    saveTouchStart(event);
                    startDistanceX = xSpacing(event);
                    startDistanceY = ySpacing(event);
                    startDistance = spacing(event);
                    // Fingers 10 px apart or less leave the mode unchanged. Example: fingers 200
                    // px apart horizontally and 50 px vertically with pinch zoom off choose mode
                    // 2, X-only zoom.
                    if (startDistance > 10f) {
                        if (((BarLineChartBase) chart).isPinchZoomEnabled()) {
                            touchMode = 4;
                        } else {
                            if (startDistanceX > startDistanceY) {
                                touchMode = 2;
                            } else {
                                touchMode = 3;
                            }
                        }
                    }
                    // The midpoint is stored once here and used as the pivot for every zoom move
                    // of this gesture.
                    midPoint(midPoint, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, the listener gets onLoadStateChanged(false) when load more is on
                // and the leftmost x index is visible, otherwise true.
                if (touchMode == 1) {
                    ((BarLineChartBase) chart).beginGesture();
                    performDrag(event);
                    touchDown = false;
                    if (((BarLineChartBase) chart).getOnChartGestureListener() != null) {
                        if (((BarLineChartBase) chart).loadMoreEnabled && ((BarLineChartBase) chart).getLowestVisibleXIndex() == 0) {
                            ((BarLineChartBase) chart).getOnChartGestureListener().onLoadStateChanged(false);
                        } else {
                            ((BarLineChartBase) chart).getOnChartGestureListener().onLoadStateChanged(true);
                        }
                    }
                } else if (touchMode == 2 || touchMode == 3 || touchMode == 4) {
                    ((BarLineChartBase) chart).beginGesture();
                    // The chosen zoom mode is still checked against the per-axis flags inside
                    // performZoom.
                    if (((BarLineChartBase) chart).isScaleXEnabled() || ((BarLineChartBase) chart).isScaleYEnabled()) {
                        performZoom(event);
                    }
                } else if (touchMode == 7) {
                    if (((BarLineChartBase) chart).isHighlightDragEnabled()) {
                        performHighlightDrag(event);
                    }
                } else if (touchMode == 13 || touchMode == 14) {
                    // Pull moves only change anything when the chart's data set allows load-more
                    // dragging.
                    if (((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).loadMoreDragEnabled) {
                        performLeftDrag(event);
                    }
                } else if (touchMode == 0
                        && Math.abs(distance(event.getX(), touchStart.x,
                        event.getY(), touchStart.y)) > 5) {
                    // Reached only from idle after the pointer moved more than 5 px from the down
                    // point. A limited viewport or disabled dragging leaves a swipe idle.
                    if (((BarLineChartBase) chart).isSwipeEnabled()) {
                        if (!((BarLineChartBase) chart).isViewportLimited() && ((BarLineChartBase) chart).isDragEnabled()) {
                            touchMode = 1;
                        }
                        // Draw order 202 overrides that choice. A leftward swipe stays idle when
                        // the visible range covers index 2 or lower through xValCount minus 2 or
                        // higher and the chart is not fully zoomed out; any other swipe drags.
                        // Example: with 50 x values and indices 1 to 49 visible, a leftward swipe
                        // stays idle.
                        if (((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getDrawOrder() == 202) {
                            if (event.getX() - touchStart.x < 0 && ((BarLineChartBase) chart).getLowestVisibleXIndex() <= 2 && ((BarLineChartBase) chart).getHighestVisibleXIndex() >= ((BarLineChartBase) chart).getXValCount() - 2 && !((BarLineChartBase) chart).getViewPortHandler().fullyZoomedOut) {
                                touchMode = 0;
                            } else {
                                touchMode = 1;
                            }
                        }
                    } else if (((BarLineChartBase) chart).isDragEnabled()) {
                        // Without swipe support, dragging alone decides whether the move starts a
                        // drag.
                        touchMode = 1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                ((BarLineChartBase) chart).getAxisLeft().resetOnRelease = true;
                Log.i("chartdev++++++++++upmode ", "" + touchMode);
                // Releasing below the threshold (mode 13) drops the pull offset and hint at once,
                // without animation.
                if (touchMode == 13) {
                    offsetX = 0;
                    ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(offsetX);
                    ((BarLineChartBase) chart).setLoadHint(null);
                    ((BarLineChartBase) chart).getAxisLeft().drawLabels = true;
                }
                // 触发惯性
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is read for the first pointer only, in pixels per second and capped at
                // the maximum fling velocity.
                final int pointerId = event.getPointerId(0);
                velocityTracker.computeCurrentVelocity(1000,
                        Utils2.getMaxFlingVelocity());
                final float velocityY = velocityTracker.getYVelocity(pointerId);
                final float velocityX = velocityTracker.getXVelocity(pointerId);
                // A fling starts only from a plain drag (mode 1) that is fast enough on either
                // axis and that the chart allows to fling.
                if ((Math.abs(velocityX) > Utils2.getMinFlingVelocity() ||
                        Math.abs(velocityY) > Utils2.getMinFlingVelocity()) &&
                        touchMode == 1 && ((BarLineChartBase) chart).canFling()) {
                    // startGesture zeroes the velocity before it is set again below. lastAnimTime
                    // becomes the time base for the first deceleration step.
                    startGesture();
                    lastAnimTime = AnimationUtils.currentAnimationTimeMillis();
                    flingOffset = new PointF(event.getX(), event.getY());
                    velocity = new PointF(velocityX, velocityY);
                    // Schedules the next frame; each following inertia step runs through
                    // continueDeceleration.
                    Utils2.postInvalidateOnAnimation(((BarLineChartBase) chart));
                }
                // 缩放手势结束后刷新图表
                if (touchMode == 2
                        || touchMode == 3
                        || touchMode == 4
                        || touchMode == 5) {
                    ((BarLineChartBase) chart).updateChart();
                    ((BarLineChartBase) chart).postInvalidate();
                }
                // Releasing past the threshold animates from the current drag offset to
                // loadThreshold. That animation sets mode 17 on its first frame, overriding the
                // reset to idle just below.
                if (touchMode == 14) {
                    offsetX = ((BarLineChartBase) chart).getViewPortHandler().getDragOffset();
                    this.startLoadMore(offsetX, loadThreshold);
                }
                touchMode = 0;
                ((BarLineChartBase) chart).endGesture();
                // The touch-state callback is skipped when load more is on and the leftmost x
                // index is visible.
                if (((BarLineChartBase) chart).getOnChartGestureListener() != null
                        && (!((BarLineChartBase) chart).loadMoreEnabled || ((BarLineChartBase) chart).getLowestVisibleXIndex() != 0)) {
                    ((BarLineChartBase) chart).getOnChartGestureListener().onTouchStateChanged(true);
                }
                // 每次松手, removeHighlights
                if (((BarLineChartBase) chart).hasHighlight()) {
                    ((BarLineChartBase) chart).setHighlight(null);

                }
                // Released here so the next ACTION_DOWN obtains a fresh tracker.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // 告诉父View不要拦截touch event
                if (((BarLineChartBase) chart).parentViews != null) {
                    // Every non-null parent is asked not to intercept further touch events.
                    for (int i = 0, count = ((BarLineChartBase) chart).parentViews.length; i < count; i++) {
                        if (((BarLineChartBase) chart).parentViews[i] != null) {
                            ((BarLineChartBase) chart).parentViews[i].requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted, so two means one
                // finger remains and the saved pull mode comes back; with three fingers the mode
                // stays 16.
                if (touchMode == 16) {
                    if (event.getPointerCount() == 2) {
                        touchMode = lastMode;
                    }
                    break;
                }
                Utils2.recordPointerUp(event, this.velocityTracker);
                // Mode 5 makes later one-finger moves do nothing until ACTION_UP, which then
                // redraws the chart as it does for the zoom modes.
                touchMode = 5;
                ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
                if (l != null) {
                    l.onGestureStateChanged(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull clears its offset and hint, restores the labels and returns to
                // idle.
                if (touchMode == 16 || touchMode == 13 || touchMode == 14) {
                    offsetX = 0;
                    ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(0f);
                    ((BarLineChartBase) chart).setLoadHint(null);
                    ((BarLineChartBase) chart).getAxisLeft().drawLabels = true;
                }
                // Any cancel ends in idle and removes the highlight, whatever gesture was running.
                touchMode = 0;
                if (((BarLineChartBase) chart).hasHighlight()) {
                    ((BarLineChartBase) chart).setHighlight(null);
                }
                // Parents are asked not to intercept, the same as on ACTION_UP.
                if (((BarLineChartBase) chart).parentViews != null) {
                    int count = ((BarLineChartBase) chart).parentViews.length;
                    for (int i = 0; i < ((BarLineChartBase) chart).parentViews.length; i++) {
                        if (((BarLineChartBase) chart).parentViews[i] != null) {
                            ((BarLineChartBase) chart).parentViews[i].requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
        }
        // Every event that reaches the switch ends here: the matrix goes through
        // ViewPortHandler.refresh and the returned reference replaces the field.
        matrix = ((BarLineChartBase) chart).getViewPortHandler().refresh(matrix, chart, true);
        // During an X zoom with draw order 202, the drag hint follows the pixel x of the last data
        // index.
        if (touchMode == 2 && ((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getDrawOrder() == 202) {
            // Holds x equal to the last index and y equal to 0; toPixelsForMode rewrites the array
            // in place, so pointer[0] then holds a pixel x.
            float[] pointer = new float[]{((BarLineChartBase) chart).getXValCount() - 1, 0};
            ((BarLineChartBase) chart).getTransformer(((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getAxisDependency()).toPixelsForMode(pointer, 401);
            ((BarLineChartBase) chart).setDragHint(new ValueLabel("左滑开启高端模式", pointer[0]));
        }
        return true; // indicate event was handled
    }

    /**
     * Restores the chart's stored hint offset and places the drag hint at half the content width.
     */
    public void resetOffset() {
        ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(((BarLineChartBase) chart).dragHintOffset);
        ((BarLineChartBase) chart).setDragHint(new ValueLabel("左滑开启高端模式", ((BarLineChartBase) chart).getContentRect().width() / 2));
    }

    private void startLoadMore(float fromX, float toX) {
        // Clearing the flag lets the final frame of the load animation call onLoadMore exactly
        // once.
        loadingMore = false;
        ChartAnimation animation = new ChartAnimation(2, fromX, toX);
        ((BarLineChartBase) chart).startAnimation(animation);
    }

    /**
     * Animates only while the drag offset is positive; otherwise the labels, idle mode and cleared
     * hint are applied at once.
     */
    private void startReleaseAnimation(float fromX, float toX) {
        if (((BarLineChartBase) chart).getViewPortHandler().getDragOffset() > 0) {
            // Mode 3 slides the offset back to the target while still showing the loading label,
            // and the end listener then returns to idle.
            ChartAnimation animation = new ChartAnimation(3, fromX, toX);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Guards against the chart field being null when the animation ends.
                    if (chart != null) {
                        ((BarLineChartBase) chart).getAxisLeft().drawLabels = true;
                        touchMode = 0;
                        ((BarLineChartBase) chart).setLoadHint(null);
                    }
                }
            });
            ((BarLineChartBase) chart).startAnimation(animation);
        } else {
            ((BarLineChartBase) chart).getAxisLeft().drawLabels = true;
            touchMode = 0;
            ((BarLineChartBase) chart).setLoadHint(null);
        }
    }

    /**
     * 停止加载
     *
     * @param anim 是否以动画方式停止
     */
    public void stopLoading(boolean anim) {
        // The animated path collapses from loadThreshold to 0. The other path sets the chart's
        // drag offset and offsetX to zero directly.
        if (anim) {
            this.startReleaseAnimation(loadThreshold, 0);
        } else {
            ((BarLineChartBase) chart).getAxisLeft().drawLabels = true;
            touchMode = 0;
            ((BarLineChartBase) chart).setDragOffsetX(0);
            offsetX = 0;
            ((BarLineChartBase) chart).setLoadHint(null);
        }
    }

    // 如果只点了一下 ACTION_UP 去掉offset
    private void startSnapAnimation(float fromX, float toX) {
        ((BarLineChartBase) chart).getAxisLeft().resetOnRelease = true;
        // Mode 1 slides the content from the current pull offset back to zero.
        ChartAnimation animation = new ChartAnimation(1, fromX, toX);
        ((BarLineChartBase) chart).startAnimation(animation);
    }

    /**
     * saves the current Matrix and the touch-start point
     */
    private void saveTouchStart(MotionEvent event) {
        // Matrix, start point and touched data set together form the baseline that later drag and
        // zoom moves measure from.
        savedMatrix.set(matrix);
        touchStart.set(event.getX(), event.getY());
        // 触摸点对应的DataSet
        touchedItem = ((BarLineChartBase) chart).getDataSetByTouchPoint(
                event.getX(), event.getY());
    }

    /**
     * Uses the total displacement since touch start, so each call sets the final position instead
     * of adding to the last one.
     */
    private void performDrag(MotionEvent event) {
        matrix.set(savedMatrix);
        ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
        float x = 0;
        float y = 0;
        // An inverted axis for the touched data set flips the vertical displacement.
        if (((BarLineChartBase) chart).isAnyAxisEnabled() && touchedItem != null
                && (((BarLineChartBase) chart).getAxis(touchedItem
                .getAxisDependency()).isInverted())) {
            x = event.getX() - touchStart.x;
            y = -(event.getY() - touchStart.y);
        } else {
            x = event.getX() - touchStart.x;
            y = event.getY() - touchStart.y;
        }
        int highIndex = ((BarLineChartBase) chart).getHighestVisibleXIndex();
        int lowIndex = ((BarLineChartBase) chart).getLowestVisibleXIndex();
        // Three exclusive cases, checked in order. A leftward drag of more than 10dp near the last
        // x values sets the hint offset. A rightward drag of more than 10dp at the leftmost index
        // with load more on switches to mode 13, so later moves go to performLeftDrag. Otherwise
        // the offset is cleared when the lowest visible index is below 2.
        if (((BarLineChartBase) chart).dragHintEnabled && x < -Utils2.dpToPx(10) && highIndex >= ((BarLineChartBase) chart).getXValCount() - 2) {
            ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(((BarLineChartBase) chart).dragHintOffset);
        } else if (((BarLineChartBase) chart).loadMoreEnabled && (x > Utils2.dpToPx(10)) && lowIndex == 0) {
            touchMode = 13;
        } else if (lowIndex < 2) {
            ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(0);
        }
        // The translation is applied after those checks, so it happens in every case.
        matrix.postTranslate(x, y);
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        matrix.getValues(matrixValues);
        // A horizontal translation above -20 px clears the drag offset.
        if (matrixValues[Matrix.MTRANS_X] > -20) {
            ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(0);
        }
        float[] pointer = new float[]{((BarLineChartBase) chart).getXValCount() - 1, 0};
        ((BarLineChartBase) chart).getTransformer(((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getAxisDependency()).toPixelsForMode(pointer, 401);
        // The hint is placed only while the drag offset is positive and the last value's pixel x
        // lies left of the content's right edge minus a 10-unit margin; otherwise the refresh area
        // is emptied.
        if (((BarLineChartBase) chart).getViewPortHandler().getDragOffset() > 0 && pointer[0] < ((BarLineChartBase) chart).getContentRect().right - Utils2.dpToPxMargin(10)) {
            ((BarLineChartBase) chart).setDragHint(new ValueLabel("左滑开启高端模式", pointer[0]));
        } else {
            refreshRect.left = 0;
            refreshRect.top = 0;
            refreshRect.right = 0;
            refreshRect.bottom = 0;
        }
        // At the leftmost index one decelerate step runs, and it zeroes the velocity, so a fling
        // feeding this method stops at the left edge.
        if (((BarLineChartBase) chart).getLowestVisibleXIndex() <= 0) {
            decelerate();
        }
        if (l != null) {
            l.onChartTranslate(event, x, y);
        }
    }

    /**
     * Pull at half the finger's rate. Example: 100 px to the right gives 50 px; at 30dp equal to
     * 30 px that exceeds the threshold and gives mode 14, while at 30dp equal to 90 px it stays
     * mode 13.
     */
    private void performLeftDrag(MotionEvent event) {
        matrix.set(savedMatrix);
        ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
        float x = 0;
        float y = 0;
        if (((BarLineChartBase) chart).isAnyAxisEnabled() && touchedItem != null
                && (((BarLineChartBase) chart).getAxis(touchedItem
                .getAxisDependency()).isInverted())) {
            x = event.getX() - touchStart.x;
            y = -(event.getY() - touchStart.y);
        } else {
            x = event.getX() - touchStart.x;
            y = event.getY() - touchStart.y;
        }
        x *= 0.5;
        // offsetX keeps the magnitude, while the view port and matrix get the signed value.
        offsetX = Math.abs(x);
        ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(x);
        matrix.postTranslate(x, y);
        ((BarLineChartBase) chart).getAxisLeft().drawLabels = false;
        // A leftward pull gives a negative x, which is always below the threshold, so it stays in
        // mode 13.
        if (x < loadThreshold) {
            touchMode = 13;
            ((BarLineChartBase) chart).setLoadHint(new ValueLabel("右滑加载数据", x));
        } else {
            touchMode = 14;
            ((BarLineChartBase) chart).setLoadHint(new ValueLabel("松开加载", x));
        }

        if (l != null) {
            l.onChartTranslate(event, x, y);
        }
    }

    /**
     * Scales relative to the saved matrix by the ratio of current to starting finger spacing,
     * around the stored midpoint converted by getValuePoint.
     */
    private void performZoom(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
            float totalDist = spacing(event);
            // Spacing of 10 px or less is ignored, the same limit used to enter the zoom modes.
            if (totalDist > 10f) {
                // get the midpoint of the fingers
                PointF pt = getValuePoint(midPoint.x, midPoint.y);
                float scaleX = 1f;
                float scaleY = 1f;
                if (touchMode == 4) {
                    // Example: start spacing 200 px and current 300 px give scale 1.5, a zoom in;
                    // 100 px gives 0.5, a zoom out.
                    float scale = totalDist / startDistance; // total scale
                    boolean zoomOut = scale < 1;
                    // The limit checked depends on direction: canZoomOut when shrinking, canZoomIn
                    // when growing.
                    boolean canZoomMoreX = zoomOut ? ((BarLineChartBase) chart).getViewPortHandler().canZoomOut() : ((BarLineChartBase) chart).getViewPortHandler().canZoomIn();
                    if (((BarLineChartBase) chart).isScaleXEnabled()) {
                        scaleX = scale;
                    }
                    if (((BarLineChartBase) chart).isScaleYEnabled()) {
                        scaleY = scale;
                    }
                    // With Y scaling enabled the scale is applied even when the X limit has been
                    // reached.
                    if (((BarLineChartBase) chart).isScaleYEnabled() || canZoomMoreX) {
                        matrix.set(savedMatrix);
                        matrix.postScale(scaleX, scaleY, pt.x, pt.y);
                        if (l != null) {
                            l.onGestureStateChanged(false);
                            l.onChartScale(event, scaleX, scaleY);
                        }
                    }
                } else if (touchMode == 2 && ((BarLineChartBase) chart).isScaleXEnabled()) {
                    float XDist = xSpacing(event);
                    float scaleX2 = XDist / startDistanceX;
                    // A ratio below 1 means the fingers moved closer, which is a zoom out.
                    boolean canZoomOutMoreX = scaleX2 < 1 ? true : false;
                    boolean canZoomMoreX = canZoomOutMoreX ? ((BarLineChartBase) chart).getViewPortHandler().canZoomOut() : ((BarLineChartBase) chart).getViewPortHandler().canZoomIn();
                    // Scaling is switched on only when zooming out at the zoom-out limit; every
                    // other case switches it off.
                    if (canZoomOutMoreX) {
                        if (canZoomMoreX) {
                            ((BarLineChartBase) chart).getViewPortHandler().setScalingEnabled(false);
                        } else {
                            ((BarLineChartBase) chart).getViewPortHandler().setScalingEnabled(true);
                        }
                    } else {
                        ((BarLineChartBase) chart).getViewPortHandler().setScalingEnabled(false);
                    }
                    if (canZoomMoreX) {
                        // While the lowest visible index is 2 or less, an X zoom clears the drag
                        // offset.
                        if (((BarLineChartBase) chart).getLowestVisibleXIndex() <= 2) {
                            ((BarLineChartBase) chart).getViewPortHandler().setDragOffset(0);
                        }
                        matrix.set(savedMatrix);
                        matrix.postScale(scaleX2, 1, pt.x, pt.y);
                        float matrs[] = new float[9];
                        matrix.getValues(matrs);
                        savedMatrix.getValues(matrs);
                        if (l != null) {
                            l.onGestureStateChanged(false);
                            l.onChartScale(event, scaleX2, 1);
                        }
                    }
                } else if (touchMode == 3 && ((BarLineChartBase) chart).isScaleYEnabled()) {
                    // The Y-only zoom checks no limit before scaling.
                    float dist = ySpacing(event);
                    scaleY = dist / startDistanceY;
                    matrix.set(savedMatrix);
                    matrix.postScale(1, scaleY, pt.x, pt.y);
                    if (l != null) {
                        l.onGestureStateChanged(false);
                        l.onChartScale(event, 1, scaleY);
                    }
                }
            }

        }
    }

    /**
     * Toggles: touching the already highlighted sample, or no sample, clears the highlight.
     */
    private void performHighlight(MotionEvent event) {
        Sample h = ((BarLineChartBase) chart).getValuesByTouchPoint(event.getX(), event.getY());
        if (h == null || h.isSameAs(highlighted)) {
            ((BarLineChartBase) chart).setHighlight(null);
            highlighted = null;
        } else {
            highlighted = h;
            ((BarLineChartBase) chart).setHighlight(h);
        }
    }

    /**
     * Unlike performHighlight, only moves the highlight to a different sample and never clears it.
     */
    private void performHighlightDrag(MotionEvent event) {
        if (!((BarLineChartBase) chart).drawHighlightedEnabled) {
            return;
        }
        // A chart with a single x value whose first entry has value 0 gets no highlight.
        if (((BarLineChartBase) chart).getData() != null && ((BarLineChartBase) chart).getXValCount() == 1 && ((DataPoint) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getEntries().get(0)).value == 0f) {
            return;
        }
        Sample h = ((BarLineChartBase) chart).getValuesByTouchPoint(event.getX(), event.getY());
        if (h != null && !h.isSameAs(highlighted)) {
            highlighted = h;
            ((BarLineChartBase) chart).setHighlight(h);
        }
    }

    /**
     * Averages pointers 0 and 1 only; any further pointers are ignored.
     */
    private static void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2f, y / 2f);
    }

    /**
     * Straight-line distance between the first two pointers. Example: dx 30 and dy 40 give 50.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float xSpacing(MotionEvent event) {
        return Math.abs(event.getX(0) - event.getX(1));
    }

    private static float ySpacing(MotionEvent event) {
        return Math.abs(event.getY(0) - event.getY(1));
    }

    /**
     * 把触摸点转换为相对内容区域的坐标
     */
    public PointF getValuePoint(float touchX, float touchY) {
        // x is measured from the content's left offset and y is returned negated, so a point lower
        // on the screen gives a more negative y.
        ViewPortHandler mViewPortHandler = ((BarLineChartBase) chart).getViewPortHandler();

        float x = touchX - mViewPortHandler.getOffsetLeft();
        float y;
        if (((BarLineChartBase) chart).isAnyAxisEnabled() && touchedItem != null
                && (((BarLineChartBase) chart).isAxisEnabled(touchedItem
                .getAxisDependency()))) {
            // When the touched data set's axis is enabled, y is measured from the top offset.
            // Example: touchY 100 and top offset 20 give -80.
            y = touchY - mViewPortHandler.getOffsetTop();
            y = -y;
        } else {
            // Otherwise y is measured up from the bottom offset. Example: height 500, touchY 100
            // and bottom offset 30 give 370, returned as -370.
            y = ((BarLineChartBase) chart).getMeasuredHeight() - touchY - mViewPortHandler.getOffsetBottom();
            y = -y;
        }
        return new PointF(x, y);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The listener is told about every double tap, before any zoom.
        ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }

        if (((BarLineChartBase) chart).isDoubleTapToZoomEnabled() && touchMode != 17) {
            // Zooms by 1.4 on each enabled axis around the tapped content point, after switching
            // the view port's scaling flag off.
            PointF pt = getValuePoint(e.getX(), e.getY());
            ((BarLineChartBase) chart).getViewPortHandler().setScalingEnabled(false);
            ((BarLineChartBase) chart).zoom(((BarLineChartBase) chart).isScaleXEnabled() ? 1.4f : 1f,
                    ((BarLineChartBase) chart).isScaleYEnabled() ? 1.4f : 1f, pt.x, pt.y);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Only when no fling is running and the finger has not dragged since touch down. Mode 7
        // then sends later moves to performHighlightDrag.
        if (velocity != null && velocity.x == 0 && touchDown) {
            touchMode = 7;
            longPressed = true;
            // Parents are asked not to intercept, so a scrolling container does not take over the
            // highlight drag.
            if (((BarLineChartBase) chart).parentViews != null) {
                for (int i = 0, count = ((BarLineChartBase) chart).parentViews.length; i < count; i++) {
                    if (((BarLineChartBase) chart).parentViews[i] != null) {
                        ((BarLineChartBase) chart).parentViews[i].requestDisallowInterceptTouchEvent(true);
                    }
                }
            }

            // Highlights the sample under the press right away, before any move.
            performHighlightDrag(e);
            ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
            ((BarLineChartBase) chart).beginGesture();
            if (l != null) {
                l.onTouchStateChanged(false);
                l.onChartLongPressed(e);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap removes a value highlight and slides any remaining pull offset back to zero.
        if (((BarLineChartBase) chart).hasValueHighlight()) {
            ((BarLineChartBase) chart).setHighlight(null);
        }
        if (offsetX != 0) {
            startSnapAnimation(offsetX, 0);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Without data the tap is not reported to the listener.
        if (((BarLineChartBase) chart).getData() == null) {
            return true;
        }
        // With draw order 201 a tap toggles the index highlight; tapping the same index, or no
        // index (-1), clears it.
        if (((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getDrawOrder() == 201) {
            int index = ((BarLineChartBase) chart).getIndexByTouchPoint(e.getX(), e.getY());
            if (index != -1 && index != highlightIndex) {
                highlightIndex = index;
                ((BarLineChartBase) chart).setHighlight(index);
            } else {
                ((BarLineChartBase) chart).setHighlight(-1);
                highlightIndex = -1;
            }
        }
        ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
        if (l != null) {
            // With draw order 202, taps inside refreshRect go to onRefreshTapped. After a long
            // press a tap is reported only while a highlight remains, and the long-press flag is
            // then cleared.
            if (((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getDrawOrder() == 202) {
                if (refreshRect.contains(e.getX(), e.getY())) {
                    l.onRefreshTapped();
                } else {
                    if (longPressed) {
                        if (((BarLineChartBase) chart).hasHighlight()) {
                            l.onChartSingleTapped(e);
                        }
                    } else {
                        l.onChartSingleTapped(e);
                    }
                }
                longPressed = false;
            } else {
                l.onChartSingleTapped(e);
            }
        }

        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only notifies the listener; the inertia itself starts from the velocity read at
        // ACTION_UP.
        ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Zeroing the velocity makes the guard in continueDeceleration skip, which ends any fling; the
     * listener hears that a gesture started.
     */
    public void startGesture() {
        velocity = new PointF(0, 0);
        ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
        if (l != null) {
            l.onGestureStateChanged(true);
        }
    }

    /**
     * Ends a running fling without telling the listener.
     */
    public void stopDeceleration() {
        velocity = new PointF(0, 0);
    }

    /**
     * One friction step followed by a refresh. Example: coefficient 0.9 turns 1000 px/s into 900,
     * and after 16 ms flingOffset moves 14.4 px. startGesture then zeroes the velocity, so this
     * step also ends the fling.
     */
    public void decelerate() {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        velocity.x *= ((BarLineChartBase) chart).getDragDecelerationFrictionCoef();
        velocity.y *= ((BarLineChartBase) chart).getDragDecelerationFrictionCoef();
        float timeInterval = (float) (currentTime - lastAnimTime) / 1000.0f;
        flingOffset.x += velocity.x * timeInterval;
        flingOffset.y += velocity.y * timeInterval;
        MotionEvent tmpE2 = MotionEvent.obtain(currentTime, currentTime,
                MotionEvent.ACTION_MOVE, flingOffset.x, flingOffset.y, 0);
        tmpE2.recycle();
        matrix = ((BarLineChartBase) chart).getViewPortHandler().refresh(matrix, chart, false);
        lastAnimTime = currentTime;
        ((BarLineChartBase) chart).updateChart();
        ((BarLineChartBase) chart).postInvalidate();
        startGesture();
    }

    /**
     * Each call damps the velocity, moves flingOffset, and feeds a synthetic move to performDrag,
     * which measures from touchStart against savedMatrix. Example: with coefficient 0.9, 1000 px/s
     * falls below 0.01 after about 110 calls.
     */
    public void continueDeceleration() {
        if (velocity.x != 0 || velocity.y != 0) {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            velocity.x *= ((BarLineChartBase) chart).getDragDecelerationFrictionCoef();
            velocity.y *= ((BarLineChartBase) chart).getDragDecelerationFrictionCoef();
            float timeInterval = (float) (currentTime - lastAnimTime) / 1000.0f;
            flingOffset.x += velocity.x * timeInterval;
            flingOffset.y += velocity.y * timeInterval;
            MotionEvent tmpE2 = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_MOVE, flingOffset.x, flingOffset.y, 0);
            // The synthetic move can set the drag offset, switch to mode 13, or call decelerate at
            // the left edge, just as a finger drag would.
            performDrag(tmpE2);
            tmpE2.recycle();
            matrix = ((BarLineChartBase) chart).getViewPortHandler().refresh(matrix, chart, false);
            // With draw order 202 the drag hint keeps following the pixel x of the last data
            // index.
            if (((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getDrawOrder() == 202) {
                float[] pointer = new float[]{((BarLineChartBase) chart).getXValCount() - 1, 0};
                ((BarLineChartBase) chart).getTransformer(((AbstractStyledDataSet) ((AbstractChartDataSet) ((BarLineChartBase) chart).getData()).getDataSet()).getAxisDependency()).toPixelsForMode(pointer, 401);
                ((BarLineChartBase) chart).setDragHint(new ValueLabel("左滑开启高端模式", pointer[0]));
            }
            lastAnimTime = currentTime;
            ChartGestureListener l = ((BarLineChartBase) chart).getOnChartGestureListener();
            if (l != null) {
                // Reports load state the same way the drag branch of onTouch does.
                if (((BarLineChartBase) chart).loadMoreEnabled && ((BarLineChartBase) chart).getLowestVisibleXIndex() == 0) {
                    l.onLoadStateChanged(false);
                } else {
                    l.onLoadStateChanged(true);
                }
            }
            // While either component is at least 0.01 px/s the next frame is scheduled. Otherwise
            // the chart is redrawn and the velocity is zeroed.
            if (Math.abs(velocity.x) >= 0.01 || Math.abs(velocity.y) >= 0.01) {
                if (l != null) {
                    l.onGestureStateChanged(false);
                }
                Utils2.postInvalidateOnAnimation(((BarLineChartBase) chart));
            } else {
                ((BarLineChartBase) chart).updateChart();

                ((BarLineChartBase) chart).postInvalidate();

                startGesture();
            }
        }
    }

    // mode: 1 回弹, 2 开始加载, 3 加载结束后收回
    public class ChartAnimation extends Animation {
        /**
         * One animation class drives all three pull transitions, chosen by mode.
         */
        int mode = 0;
        float from, to;

        /**
         * Distance covered so far, the full from-to span times interpolated time.
         */
        float delta;

        public ChartAnimation(int mode, float from, float to) {
            this.mode = mode;
            this.from = from;
            this.to = to;
            // Runs for 500 ms with a decelerate curve of factor 1.5.
            this.setDuration(500);
            this.setInterpolator(new DecelerateInterpolator(1.5f));
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Each frame starts from the saved matrix, so frames replace the previous offset
            // instead of adding to it.
            matrix.set(savedMatrix);

            switch (mode) {
                case 1:
                    // Mode 1 translates by offsetX as it shrinks.
                    // Example: from 60 to 0 at interpolated time 0.5 gives delta 30 and offsetX
                    // 30.
                    delta = (from - to) * interpolatedTime;
                    offsetX = from - delta;
                    matrix.postTranslate(offsetX, 0);
                    break;
                case 2:
                    // Slides from the release offset to loadThreshold. Example: from 120 to 90 at
                    // interpolated time 0.5 gives delta 15 and offsetX 105.
                    delta = (from - to) * interpolatedTime;
                    offsetX = from - delta;
                    matrix.postTranslate(offsetX, 0);
					((BarLineChartBase) chart).setLoadHint(new ValueLabel("加载中…", offsetX));
                    // Setting mode 17 on every frame makes onTouch swallow all events until
                    // stopLoading or the release animation returns to idle.
                    touchMode = 17;
                    // The loadingMore flag keeps onLoadMore to one call even if the final frame is
                    // applied more than once.
                    if (interpolatedTime == 1.0 && !loadingMore) {
                        loadingMore = true;
                        if (((BarLineChartBase) chart).getLoadMoreListener() != null) {
                            ((BarLineChartBase) chart).getLoadMoreListener().onLoadMore(((BarLineChartBase) chart).getViewPortHandler());
                        }
                    }
                    break;
                case 3:
                    // The collapse keeps the loading label up while it shrinks; the end listener
                    // in startReleaseAnimation removes it.
                    delta = (from - to) * interpolatedTime;
                    offsetX = from - delta;
                    matrix.postTranslate(offsetX, 0);
					((BarLineChartBase) chart).setLoadHint(new ValueLabel("加载中…", offsetX));
                    break;
            }
            ((BarLineChartBase) chart).setDragOffsetX(offsetX);
            ((BarLineChartBase) chart).invalidate();
        }
    }
}
