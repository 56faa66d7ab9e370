package org.ellalix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An image that can be zoomed with two fingers (1x to 3x) or a double tap, moved when zoomed,
 * and, unless only zooming is allowed, dragged down with one finger to close: the drag listener
 * hears how much of the image is still shown (1 down to 0) and, past a quarter of the height,
 * that the drag ended the view. setWidthHeight and setLocationXY give the thumbnail the picture
 * was opened from; it grows from there the first time it is laid out.
 */
public class PhotoView extends ImageView {

    /**
     * Hears a single-finger drag: percent shown (1 at rest), and whether the drag closed the view.
     */
    public interface SingleDragListener {
        void onSingleDrag(float percent, boolean isToEnd);
    }

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private SingleDragListener singleDragListener;
    private OnLongClickListener longClickListener;
    private boolean onlyZoom;
    private int[] thumbSize;
    private int[] thumbLocation;
    private boolean entered;

    private float dragStartY;
    private float dragOffsetY;
    private boolean draggingDown;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBoundsAndApply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                checkBoundsAndApply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1.01f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    checkBoundsAndApply();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoView.this);
                }
            }
        });
    }

    public void setSingleDragListener(SingleDragListener listener) {
        this.singleDragListener = listener;
    }

    public void setmLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * True: zooming only, no drag to close.
     */
    public void setOnlyZoom(boolean onlyZoom) {
        this.onlyZoom = onlyZoom;
    }

    /**
     * Width and height of the thumbnail the picture was opened from.
     */
    public void setWidthHeight(int[] size) {
        this.thumbSize = size;
    }

    /**
     * Screen position of the thumbnail's centre.
     */
    public void setLocationXY(int[] location) {
        this.thumbLocation = location;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The image is always placed through the matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The base constructor may set the drawable before the matrices exist; setFrame fits it later.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        resetMatrix();
        if (!entered && r > l && b > t) {
            entered = true;
            playEnterAnimation();
        }
        return changed;
    }

    /**
     * Fits the drawable inside the view, centred.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void playEnterAnimation() {
        if (thumbSize == null || thumbLocation == null || thumbSize[0] <= 0 || getWidth() <= 0) {
            return;
        }
        final float startScale = Math.min(1f, (float) thumbSize[0] / getWidth());
        final float startX = thumbLocation[0] - getWidth() / 2f;
        final float startY = thumbLocation[1] - getHeight() / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                float scale = startScale + (1f - startScale) * f;
                setScaleX(scale);
                setScaleY(scale);
                setTranslationX(startX * (1f - f));
                setTranslationY(startY * (1f - f));
            }
        });
        animator.start();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps a zoomed image covering the view (or centred where it is smaller), then shows it.
     */
    private void checkBoundsAndApply() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix(baseMatrix);
            matrix.postConcat(suppMatrix);
            matrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (!onlyZoom && getScale() <= 1.01f && !scaleDetector.isInProgress()) {
            handleDragDown(event);
        }
        if (getParent() != null) {
            // While zoomed, the pager must not take the moves.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || draggingDown);
        }
        return true;
    }

    private void handleDragDown(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getRawY();
                dragOffsetY = 0;
                draggingDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    break;
                }
                dragOffsetY = event.getRawY() - dragStartY;
                if (dragOffsetY > 0) {
                    draggingDown = true;
                    setTranslationY(dragOffsetY);
                    if (singleDragListener != null && getHeight() > 0) {
                        singleDragListener.onSingleDrag(1f - dragOffsetY / getHeight(), false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingDown) {
                    boolean toEnd = dragOffsetY > getHeight() / 4f;
                    if (!toEnd) {
                        setTranslationY(0);
                    }
                    if (singleDragListener != null) {
                        singleDragListener.onSingleDrag(toEnd ? 0f : 1f, toEnd);
                    }
                }
                draggingDown = false;
                break;
            default:
                break;
        }
    }
}
