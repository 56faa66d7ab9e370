/*
 * Gives a ViewGroup, held only weakly, a rounded or one-side-square outline clip, maximum and
 * minimum size limits for measuring, a pressed/disabled/normal state background and a stroked
 * border. The constructor reads the XML attributes, builds a default background when the view has
 * none, then calls updateRadius to install the outline. Hosts call the clamp methods before
 * measuring, the ensureMin methods after measuring, and drawBorder after drawing children. A
 * radius of -1 or -2 stands for half the view's height or width, resolved at each use from the
 * current size.
 */
package org.ellalix.widget.button.round.delegate;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewOutlineProvider;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.widget.R;
import org.ellalix.widget.util.GradientUtils;

/**
 * Unified rounded delegate for ViewGroup based components.
 */
public class LayoutDelegate {
    /**
     * Weak so the delegate never keeps its view alive. Each public method that uses the view
     * returns early once the view has been collected.
     */
    private final WeakReference<View> viewRef;
    /**
     * A size in pixels, or -1 for half the height and -2 for half the width; see
     * getResolvedRadius.
     */
    private int radius;
    /**
     * Zero or less means no maximum; see the clamp methods.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    /**
     * A minimum of 0 never applies, since a measured size is never below 0.
     */
    private int minWidth = 0;
    private int minHeight = 0;
    /**
     * 0 rounds all corners. Values 1 to 4 leave the top, right, bottom or left edge square, as the
     * radii indices in drawBorder show.
     */
    private int noneRadiusSide = 0;
    /**
     * rect, path and radii are reused by drawBorder, so drawing allocates nothing after the first
     * call.
     */
    private RectF rect;
    private Path path = new Path();
    private float[] radii;
    private Paint paint;
    /**
     * True only when a radius is in use and one edge is square. It selects the outline and border
     * shape.
     */
    private boolean roundEnabled;
    /**
     * The border is drawn only when both the color and the width are non-zero.
     */
    private int borderColor = 0;
    private int borderWidth = 0;

    public LayoutDelegate(Context context, AttributeSet attrs, View view) {
        this.viewRef = new WeakReference<>(view);
        this.initPaints();
        // Without attributes nothing is read and the radius stays 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LayoutDelegate);
            readAttributes(ta);
            // Reads its own attributes from the same array, so it must run before the array is
            // recycled.
            applyDefaultBackground(ta);
            ta.recycle();
        }

        // Runs even without attributes, so on API 21 and later the outline provider is installed.
        // A radius of 0 turns clipping off.
        updateRadius(radius, noneRadiusSide);

    }

    private void readAttributes(TypedArray ta) {
        // Walks only the attributes set on the view, so absent ones keep their field defaults.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.LayoutDelegate_maxWidthLimit) {
                maxWidth = ta.getDimensionPixelSize(attr, maxWidth);
            } else if (attr == R.styleable.LayoutDelegate_maxHeightLimit) {
                maxHeight = ta.getDimensionPixelSize(attr, maxHeight);
            } else if (attr == R.styleable.LayoutDelegate_minWidthLimit) {
                minWidth = ta.getDimensionPixelSize(attr, minWidth);
            } else if (attr == R.styleable.LayoutDelegate_minHeightLimit) {
                minHeight = ta.getDimensionPixelSize(attr, minHeight);
            } else if (attr == R.styleable.LayoutDelegate_fullRadiusType) {
                // Only -1 and -2 change the radius; other values leave it alone. Whichever of this
                // and the radius attribute is reached later in the loop decides the final radius.
                int radiusType = ta.getInt(R.styleable.LayoutDelegate_fullRadiusType, 0);
                switch (radiusType) {
                    case -1:
                        radius = -1;
                        break;
                    case -2:
                        radius = -2;
                        break;
                    default:
                        break;
                }
            } else if (attr == R.styleable.LayoutDelegate_radius) {
                radius = ta.getDimensionPixelSize(attr, radius);
            } else if (attr == R.styleable.LayoutDelegate_noneRadiusSide) {
                // Values outside 1 to 4 fall back to 0, which rounds all corners.
                int side = ta.getInt(attr, noneRadiusSide);
                switch (side) {
                    case 1:
                        noneRadiusSide = 1;
                        break;
                    case 2:
                        noneRadiusSide = 2;
                        break;
                    case 3:
                        noneRadiusSide = 3;
                        break;
                    case 4:
                        noneRadiusSide = 4;
                        break;
                    default:
                        noneRadiusSide = 0;
                        break;
                }
            } else if (attr == R.styleable.LayoutDelegate_borderColor) {
                borderColor = ta.getColor(R.styleable.LayoutDelegate_borderColor, 0);
            } else if (attr == R.styleable.LayoutDelegate_borderWidth) {
                borderWidth = ta.getDimensionPixelSize(R.styleable.LayoutDelegate_borderWidth, 0);
            }
        }
    }

    private void initPaints() {
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setStateColors(int normalColor, int pressedColor, int disableColor) {

        View view = viewRef.get();
        if (view == null) {
            return;
        }

        // StateListDrawable uses the first state set that matches. Pressed is checked before
        // disabled, and the empty set, added last, matches every other state.
        StateListDrawable bg = new StateListDrawable();
        ColorDrawable bgPressed = new ColorDrawable(pressedColor);
        //couple it into 0.05 black color
        bgPressed.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0D000000"), PorterDuff.Mode.OVERLAY));
        bg.addState(new int[]{android.R.attr.state_pressed}, bgPressed);
        ColorDrawable bgDisable = new ColorDrawable(disableColor);
        bg.addState(new int[]{-android.R.attr.state_enabled}, bgDisable);
        ColorDrawable bgNormal = new ColorDrawable(normalColor);
        bg.addState(new int[]{}, bgNormal);
        view.setBackground(bg);
        // Focusable and clickable let the view enter the pressed state, so the pressed drawable
        // can show.
        view.setFocusable(true);
        view.setClickable(true);
    }

    public void setStateDrawables(GradientDrawable normalDrawable, GradientDrawable pressedDrawable, GradientDrawable disableDrawable) {

        View view = viewRef.get();
        if (view == null) {
            return;
        }

        StateListDrawable bg = new StateListDrawable();
        //couple it into 0.05 black color
        pressedDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0D000000"), PorterDuff.Mode.OVERLAY));
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        bg.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        bg.addState(new int[]{}, normalDrawable);
        view.setBackground(bg);
        view.setFocusable(true);
        view.setClickable(true);
    }

    public void setAllStateColors(int normalColor) {
        // The pressed state still differs slightly, since setStateColors filters the pressed
        // drawable.
        setStateColors(normalColor, normalColor, normalColor);
    }

    public void setBorderColor(int borderColor) {
        // Only stores the value; the caller must invalidate to see it, as the Round layouts do.
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRadius(int radius) {
        // Resets noneRadiusSide to 0, so roundEnabled becomes false and all four corners follow
        // the radius.
        updateRadius(radius, 0);
    }

    public void updateRadius(int newRadius, int noneRadiusSide) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        this.radius = newRadius;
        this.noneRadiusSide = noneRadiusSide;
        // Must run after both fields are set, since shouldClipRound reads them.
        this.roundEnabled = shouldClipRound();

        if (supportsOutlineClip()) {
            // With a square edge, the elevation is zeroed and the shadow colors are cleared. The
            // view then casts no shadow from an outline that reaches past its bounds.
            if (roundEnabled) {
                view.setElevation(0);
                setShadowColor(Color.TRANSPARENT);
            }
            view.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(21)
                @Override
                public void getOutline(View view, Outline outline) {
                    int w = view.getWidth();
                    int h = view.getHeight();
                    // Before layout the size is 0, so the outline is left empty until a later call
                    // with a real size.
                    if (w == 0 || h == 0) {
                        return;
                    }
                    float resolvedRadius = getResolvedRadius();
                    // Caps the radius at half the shorter side. For example, radius -2 on a 200x80
                    // view resolves to 100 and is cut to 40.
                    float maxRadius = Math.min(w, h);
                    if (resolvedRadius * 2f > maxRadius) {
                        resolvedRadius = maxRadius / 2f;
                    }
                    if (roundEnabled) {
                        int left = 0;
                        int top = 0;
                        int right = w;
                        int bottom = h;
                        // push the outline past the edge that has no rounded corners
                        if (noneRadiusSide == 4) {
                            left -= resolvedRadius;
                        } else if (noneRadiusSide == 1) {
                            top -= resolvedRadius;
                        } else if (noneRadiusSide == 2) {
                            right += resolvedRadius;
                        } else if (noneRadiusSide == 3) {
                            bottom += resolvedRadius;
                        }
                        // Corners on the pushed edge lie outside the view and are clipped away, so
                        // they look square. For example, side 3 with radius 20 on a 200x80 view
                        // sets the bottom to 100.
                        outline.setRoundRect(left, top, right, bottom, resolvedRadius);
                    } else {
                        int safeW = Math.max(1, w);
                        int safeH = Math.max(1, h);
                        // A radius of 0 or less gives a plain rectangle outline.
                        if (Float.compare(resolvedRadius, 0f) <= 0) {
                            outline.setRect(0, 0, safeW, safeH);
                        } else {
                            outline.setRoundRect(0, 0, safeW, safeH, resolvedRadius);
                        }
                    }
                }
            });
            // Clipping follows the stored radius, not roundEnabled. A radius of -1, -2 or above 0
            // clips to the outline whether or not an edge is square.
            view.setClipToOutline(radius == -2 || radius == -1 || radius > 0);
        }
        view.invalidate();

    }

    /**
     * Caps the width spec at maxWidth. AT_MOST keeps its mode, while EXACTLY and UNSPECIFIED
     * become EXACTLY. For example, with maxWidth 300, AT_MOST 500 becomes AT_MOST 300 and EXACTLY
     * 500 becomes EXACTLY 300, while AT_MOST 200 is returned unchanged.
     */
    public int clampWidthMeasureSpec(int widthMeasureSpec) {
        if (maxWidth <= 0) {
            return widthMeasureSpec;
        }
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (sizeWidth > maxWidth) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            }
        }
        return widthMeasureSpec;
    }

    /**
     * Same rule as clampWidthMeasureSpec, applied to maxHeight.
     */
    public int clampHeightMeasureSpec(int heightMeasureSpec) {
        if (maxHeight <= 0) {
            return heightMeasureSpec;
        }
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (sizeHeight > maxHeight) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            }
        }
        return heightMeasureSpec;
    }

    /**
     * Called with the spec used for the first measure and its result. An exact spec is never
     * changed. Otherwise a result under minWidth becomes EXACTLY minWidth, which tells the host to
     * measure again. For example, minWidth 120 with AT_MOST 400 and 80 measured gives EXACTLY 120.
     */
    public int ensureMinWidthSpec(int measureSpec, int measuredWidth) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) {
            return measureSpec;
        }
        if (measuredWidth < minWidth) {
            return MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }

    /**
     * Height counterpart of ensureMinWidthSpec, using minHeight.
     */
    public int ensureMinHeightSpec(int measureSpec, int measuredHeight) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) {
            return measureSpec;
        }
        if (measuredHeight < minHeight) {
            return MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }

    public void drawBorder(Canvas canvas) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        // Resolved from the current size, so a -1 or -2 radius follows the view as it resizes.
        int resolvedRadius = getResolvedRadius();
        if (borderWidth > 0 && borderColor != 0) {
            int currentWidth = canvas.getWidth();
            int currentHeight = canvas.getHeight();
            canvas.save();
            // View drawing shifts the canvas by the negative scroll offset, and this undoes that
            // shift. The border therefore stays on the visible bounds while the content scrolls.
            canvas.translate(view.getScrollX(), view.getScrollY());
            float halfWidth = borderWidth / 2f;
            // Inset by half the stroke so the whole stroke lands inside the canvas. For example,
            // width 4 on a 100x50 canvas gives the rect 2,2 to 98,48.
            rect.set(
                    halfWidth,
                    halfWidth,
                    currentWidth - halfWidth,
                    currentHeight - halfWidth);
            if (roundEnabled) {
                // Allocated once and cleared on each draw, since each side setting fills a
                // different four of the eight values.
                if (radii == null) {
                    radii = new float[8];
                }
                Arrays.fill(radii, 0f);
                // radii holds x,y pairs for the top-left, top-right, bottom-right and bottom-left
                // corners, so side 4 rounds only the right corners.
                if (noneRadiusSide == 4) {
                    radii[2] = radii[3] = radii[4] = radii[5] = resolvedRadius;
                } else if (noneRadiusSide == 1) {
                    radii[4] = radii[5] = radii[6] = radii[7] = resolvedRadius;
                } else if (noneRadiusSide == 2) {
                    radii[0] = radii[1] = radii[6] = radii[7] = resolvedRadius;
                } else if (noneRadiusSide == 3) {
                    radii[0] = radii[1] = radii[2] = radii[3] = resolvedRadius;
                }
            }
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            if (roundEnabled) {
                // Per-corner radii need a Path, since Canvas.drawRoundRect takes one radius for
                // all corners.
                drawRoundRect(canvas, rect, radii, paint);
            } else {
                // With no square edge, all four corners use the resolved radius, and 0 or less
                // draws a plain rectangle.
                if (resolvedRadius <= 0) {
                    canvas.drawRect(rect, paint);
                } else {
                    canvas.drawRoundRect(rect, resolvedRadius, resolvedRadius, paint);
                }
            }
            // Pairs with the save above, undoing the scroll shift for anything drawn later.
            canvas.restore();
        }
    }

    private void applyDefaultBackground(TypedArray ta) {
        View view = viewRef.get();
        Context context = view.getContext();
        // A background set in XML or by a style wins; the delegate builds one only when there is
        // none.
        if (view.getBackground() == null) {
            // -2 builds a gradient, -1 builds one flat color, and other values build per-state
            // colors when any of them is given.
            int bgColorType = ta.getInt(R.styleable.LayoutDelegate_bgColorType, 0);
            switch (bgColorType) {
                case -2: {
                    int gradientStartColor;
                    int gradientEndColor;
                    // Both gradient colors must be given. Otherwise both come from SkinManager.getInstance().
                    if (ta.hasValue(R.styleable.LayoutDelegate_gradientStartColor)
                            && ta.hasValue(R.styleable.LayoutDelegate_gradientEndColor)) {
                        gradientStartColor = ta.getColor(R.styleable.LayoutDelegate_gradientStartColor, 0);
                        gradientEndColor = ta.getColor(R.styleable.LayoutDelegate_gradientEndColor, 0);
                    } else {
                        gradientStartColor = SkinManager.getInstance().getColor(R.color.blue_gradient_start);
                        gradientEndColor = SkinManager.getInstance().getColor(R.color.blue_gradient_end);
                    }
                    // Three separate drawables are needed because setStateDrawables puts a color
                    // filter on the pressed one, and that filter must not tint the others.
                    GradientDrawable drawableStart = GradientUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, gradientStartColor, gradientEndColor, 0);
                    GradientDrawable drawablePressed = GradientUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, gradientStartColor, gradientEndColor, 0);
                    GradientDrawable drawableDisable = GradientUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, gradientStartColor, gradientEndColor, 0);
                    setStateDrawables(drawableStart, drawablePressed, drawableDisable);
                    break;
                }
                case -1: {
                    int regularColor = context.getResources().getColor(R.color.public_blue_color);
                    // Falls back to the R.color.public_blue_color resource when the attribute is
                    // absent.
                    regularColor = ta.getColor(R.styleable.LayoutDelegate_regularColor, regularColor);
                    setAllStateColors(regularColor);
                    break;
                }
                default:
                    // With none of the three colors given, no background is set and the view is
                    // not made clickable here.
                    if (ta.hasValue(R.styleable.LayoutDelegate_normalColor)
                            || ta.hasValue(R.styleable.LayoutDelegate_pressColor)
                            || ta.hasValue(R.styleable.LayoutDelegate_disableColor)) {
                        int normalColor = context.getResources().getColor(R.color.public_blue_color);
                        normalColor = ta.getColor(R.styleable.LayoutDelegate_normalColor, normalColor);
                        // Pressed and disabled default to the normal color, so giving only
                        // normalColor makes all three the same.
                        int pressedColor = ta.getColor(R.styleable.LayoutDelegate_pressColor, normalColor);
                        int disableColor = ta.getColor(R.styleable.LayoutDelegate_disableColor, normalColor);
                        setStateColors(normalColor, pressedColor, disableColor);
                    }
                    break;
            }
        }
    }

    private void drawRoundRect(Canvas canvas, RectF rect, float[] radius, Paint paint) {
        // Reset first, because the path is shared across draws and would otherwise keep earlier
        // shapes.
        path.reset();
        path.addRoundRect(rect, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void setShadowColor(int shadowColor) {
        // Shadow color setters exist only from API 28, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }

    /**
     * -1 gives half the height and -2 gives half the width; for example, -1 on a 200x80 view gives
     * 40. If the view is gone, the raw value, possibly negative, is returned.
     */
    private int getResolvedRadius() {
        View view = viewRef.get();
        if (view == null) {
            return radius;
        }
        if (radius == -1) {
            return view.getHeight() / 2;
        }
        if (radius == -2) {
            return view.getWidth() / 2;
        }
        return radius;
    }

    private boolean shouldClipRound() {
        // With noneRadiusSide 0 this is false, so the plain round-rect branches in the outline and
        // drawBorder are used instead.
        return (radius == -1 || radius == -2 || radius > 0) && noneRadiusSide != 0;
    }

    private static boolean supportsOutlineClip() {
        // setOutlineProvider and setClipToOutline need API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
