/*
 * A helper bound to one view that turns XML attributes or setter calls into a rounded, shadowed,
 * state-coloured look. loadAttributes reads the styled attributes, builds a
 * pressed/disabled/normal background when the view has none, and ends in setRadiusAndCornerType.
 * That method stores the radius and corner side, then installs an outline provider that clips the
 * view and casts its elevation shadow. drawBorder reuses the same radius, corner side and rounded
 * flag to stroke a matching border, so the owning view calls it from its own drawing. Every public
 * method first fetches the view through a weak reference and returns early once it is gone.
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
import android.view.ViewOutlineProvider;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.ellalix.widget.R;
import org.ellalix.widget.button.alpha.AlphaView;
import org.ellalix.widget.util.DrawableUtils;

/**
 * Holds the shape, shadow, colour and border state shared between the outline provider and
 * drawBorder, so both draw the same shape.
 */
public class RoundButtonHelper {

    /**
     * Pixel radius when positive; -1 means half the view height and -2 half the view width,
     * resolved at draw time by getResolvedRadius.
     */
    private int radius;

    private float shadowElevation;

    private float shadowAlpha;

    private int shadowColor;

    private int normalColor;

    private int pressColor;

    private int disableColor;

    /**
     * Weak, so the helper never keeps its view alive; each method stops when the reference has
     * been cleared.
     */
    private WeakReference<View> view;

    /**
     * True only for a one-sided shape: a non-zero or special radius together with a corner side
     * other than 0.
     */
    private boolean rounded = false;

    /**
     * Reused by drawRoundRectPath so drawing a border does not allocate a new Path on each frame.
     */
    private Path path = new Path();

    private final RectF rect;

    private Paint paint;

    private int cornerType = 2;// 圆角方向 0方形 1 底部 2 左边 3 顶部 4 右边

    /**
     * Eight corner radii in x,y pairs: top-left, top-right, bottom-right, bottom-left. Created on
     * the first rounded border draw and refilled on each later one.
     */
    private float[] radii;

    private int borderColor = 0;

    private int borderWidth = 0;

    /**
     * Only stores the view and prepares the border paint; nothing takes effect until
     * loadAttributes or a setter runs.
     */
    public RoundButtonHelper(View view) {
        this.view = new WeakReference<>(view);
        this.rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void loadAttributes(AttributeSet attrs) {
        View view = this.view.get();
        if (view == null) return;
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);

        radius = a.getDimensionPixelSize(R.styleable.RoundButton_radius, 0);

        // The default of 1 pixel means a view gets a small elevation unless the attribute sets 0.
        shadowElevation = a.getDimensionPixelSize(R.styleable.RoundButton_shadowElevation, 1);

        shadowAlpha = a.getFloat(R.styleable.RoundButton_shadowAlpha, 0f);

        shadowColor = a.getColor(R.styleable.RoundButton_shadowColor, Color.BLACK);

        borderColor = a.getColor(R.styleable.RoundButton_borderColor, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.RoundButton_borderWidth, 0);

        // The raw attribute value, not cornerType, is what setRadiusAndCornerType receives at the
        // end.
        int slideNoneRadius = a.getInt(R.styleable.RoundButton_slide_none_radius, 0);
        switch (slideNoneRadius) {
            case 0:// 方形
                cornerType = 0;
                break;
            case 1:// 底部
                cornerType = 1;
                break;
            case 2:// 左边
                cornerType = 2;
                break;
            case 3:// 顶部
                cornerType = 3;
                break;
            case 4:// 右边
                cornerType = 4;
                break;
            default:
                cornerType = 0;
                break;
        }

        // radiusType -1 or -2 overrides any pixel radius read above with a height- or width-based
        // radius.
        int radiusType = a.getInt(R.styleable.RoundButton_radiusType,0);
        switch (radiusType) {
            case -1:
               this.radius = -1;
               break;
            case -2:
                this.radius = -2;
                break;
        }

        // Colour attributes apply only when the layout gave no background, so an explicit
        // background is never replaced.
        if (view.getBackground() == null) {
            int colorType = a.getInt(R.styleable.RoundButton_colorType, 0);
            switch (colorType) {
                case -5:
                    int blueColorLink = context.getResources().getColor(R.color.public_blue_color_add2_10);
                    setStateColors(blueColorLink, blueColorLink, blueColorLink);
                    break;
                case -4:
                    int whiteColorLink = context.getResources().getColor(R.color.public_white_text_color);
                    setStateColors(whiteColorLink, whiteColorLink, whiteColorLink);
                    break;
                case -3:
                    int redColor = context.getResources().getColor(R.color.public_red_text_color);
                    setStateColors(redColor, redColor, redColor);
                    break;
                case -2:
                    int startColor;
                    int endColor;
                    // Both gradient colours must be present to be used; if either one is missing,
                    // the pair comes from the skin manager instead.
                    if (a.hasValue(R.styleable.RoundButton_gradientStartColor) && a.hasValue(R.styleable.RoundButton_gradientEndColor)) {
                        startColor = a.getColor(R.styleable.RoundButton_gradientStartColor, 0);
                        endColor = a.getColor(R.styleable.RoundButton_gradientEndColor, 0);
                    } else {
                        startColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.blue_gradient_start);
                        endColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.blue_gradient_end);
                    }
                    GradientDrawable.Orientation orientation = getGradientOrientation(a);
                    // Three separate drawables are built because setBackgroundDrawables puts a
                    // colour filter on the pressed one, and the normal and disabled ones must not
                    // share it.
                    setBackgroundDrawables(DrawableUtils.createGradientDrawable(orientation, startColor, endColor, 0f), DrawableUtils.createGradientDrawable(orientation, startColor, endColor, 0f), DrawableUtils.createGradientDrawable(orientation, startColor, endColor, 0f));
                    break;
                case -1:
                    int blueColor = context.getResources().getColor(R.color.public_blue_color);
                    setStateColors(blueColor, blueColor, blueColor);
                    break;
                default:
                    int baseColor = context.getResources().getColor(R.color.public_blue_color);
                    int normal = a.getColor(R.styleable.RoundButton_normalColor, baseColor);
                    // A missing pressed or disabled colour falls back to the normal colour, not to
                    // the base blue.
                    int press = a.hasValue(R.styleable.RoundButton_pressColor) ? a.getColor(R.styleable.RoundButton_pressColor, baseColor) : normal;
                    int disable = a.hasValue(R.styleable.RoundButton_disableColor) ? a.getColor(R.styleable.RoundButton_disableColor, baseColor) : normal;
                    setStateColors(normal, press, disable);
                    break;
            }
        }

        if (view instanceof AlphaView) {
            float normalAlpha = a.getFloat(R.styleable.RoundButton_normalAlpha, 1f);
            float pressedAlpha = a.getFloat(R.styleable.RoundButton_pressedAlpha, 1f);
            float disabledAlpha = a.getFloat(R.styleable.RoundButton_disabledAlpha, 0.2f);

            AlphaView dayNightImageView = (AlphaView) view;
            dayNightImageView.setNormalAlpha(normalAlpha);
            dayNightImageView.setPressedAlpha(pressedAlpha);
            // Alpha changes are switched on only when the alpha is below 1, so the defaults leave
            // press fading off and disabled fading on at 0.2.
            if (pressedAlpha < 1.0f) {
                dayNightImageView.setNeedChangeAlphaWhenPress(true);
            }
            dayNightImageView.setDisabledAlpha(disabledAlpha);
            if (disabledAlpha < 1.0f) {
                dayNightImageView.setNeedChangeAlphaWhenDisable(true);
            }
        }
        // Recycled before setRadiusAndCornerType runs, because that call reads no more attributes.
        a.recycle();
        setRadiusAndCornerType(radius, slideNoneRadius);
    }

    /**
     * Maps -1, -2 and -3 to diagonal, bottom-to-top and right-to-left; any other value gives
     * left-to-right.
     */
    private GradientDrawable.Orientation getGradientOrientation(TypedArray a) {
        GradientDrawable.Orientation orientation;
        int gradientDirection = a.getInt(R.styleable.RoundButton_gradientDirection, 0);
        switch (gradientDirection) {
            case -1:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case -2:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case -3:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            default:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }
        return orientation;
    }

    /**
     * Passes corner side 0, so rounded is false and the outline uses the full round-rect branch
     * with the same radius on all corners.
     */
    public void setRadius(int radius) {
        setRadiusAndCornerType(radius, 0);
    }

    /**
     * 按照方向设置圆角大小
     * 0 方形，1 底部，2 左边，3 顶部，4 右边
     */
    public void setRadiusAndCornerType(int radius, int cornerType) {
        // Stores radius and side, decides the rounded flag, picks elevation and shadow colour,
        // then installs a new outline provider and clipping. All of this happens on Lollipop and
        // later; older versions only get an invalidate.
        View view = this.view.get();
        if (view == null) return;
        this.radius = radius;
        this.cornerType = cornerType;
        this.rounded = radius == -1
                || radius == -2
                || radius > 0;
        this.rounded = this.rounded && (this.cornerType != 0);
        if (supportsOutline()) {
            // A one-sided shape gets no elevation and a transparent shadow colour; the shadow is
            // shown only for the plain or fully rounded outline.
            if (shadowElevation != 0 && !rounded) {
                applyShadowColor(shadowColor);
                view.setElevation(shadowElevation);
            } else {
                view.setElevation(0f);
                applyShadowColor(Color.TRANSPARENT);
            }
            view.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    int viewWidth = view.getWidth();
                    int viewHeight = view.getHeight();
                    // Before layout the size is zero, so the outline is left empty until a later
                    // outline query.
                    if (viewWidth == 0 || viewHeight == 0) return;
                    float radius = getResolvedRadius();
                    float vMin = Math.min(viewWidth, viewHeight);
                    // Clamps the radius to half the shorter side: a 100x40 view with radius 30
                    // draws with radius 20.
                    if (2f * radius > vMin)
                        radius = vMin / 2f;
                    if (rounded) {
                        int left = 0;
                        int top = 0;
                        // 把不需要圆角的一边移出视图范围
                        if (RoundButtonHelper.this.cornerType == 4) {
                            // For a 100x40 view with radius -1 (20) and side 4, the outline
                            // becomes (-20, 0, 100, 40), so the left corners fall outside the view
                            // and only the right ones show.
                            left = (int) (left - radius);
                        } else if (RoundButtonHelper.this.cornerType == 1){
                            top = (int) (top - radius);
                        } else if (RoundButtonHelper.this.cornerType == 2) {
                            viewWidth = (int) (viewWidth + radius);
                        } else if (RoundButtonHelper.this.cornerType == 3) {
                            viewHeight = (int) (viewHeight + radius);
                        }
                        outline.setRoundRect(left, top, viewWidth, viewHeight, radius);
                    } else {
                        // Ensures at least 1 pixel per side for the rectangle outline.
                        int w = Math.max(1, viewWidth);
                        int h = Math.max(1, viewHeight);
                        float alpha = shadowAlpha;
                        // With no elevation the outline alpha is forced to 1, so shadowAlpha only
                        // matters when a shadow is cast.
                        if (shadowElevation == 0) alpha = 1f;
                        outline.setAlpha(alpha);
                        // A radius of 0 or less uses a sharp rectangle instead of a round one.
                        if (radius <= 0) {
                            outline.setRect(0, 0, w, h);
                        } else {
                            outline.setRoundRect(0, 0, w, h, radius);
                        }
                    }
                }
            });
            // Clips whenever any radius is set, including one-sided shapes, so content follows the
            // outline shape.
            view.setClipToOutline(radius == -2 || radius == -1 || radius > 0);
        }
        view.invalidate();
    }

    /**
     * Equal values return early; otherwise elevation and outline are refreshed without rebuilding
     * the outline provider.
     */
    public void setShadowElevation(int shadowElevation) {
        if (this.shadowElevation == shadowElevation) return;
        this.shadowElevation = shadowElevation;
        updateShadow();
    }

    public void setShadowAlpha(float alpha) {
        if (this.shadowAlpha == alpha) return;
        this.shadowAlpha = alpha;
        updateShadow();
    }

    /**
     * Stored always, but applyShadowColor only changes the view on Android P and later.
     */
    public void setShadowColor(int color) {
        if (shadowColor == color) return;
        shadowColor = color;
        applyShadowColor(shadowColor);
    }

    /**
     * Same state order as setStateColors, but with caller-supplied gradient drawables; the pressed
     * drawable is changed in place by the colour filter.
     */
    public void setBackgroundDrawables(GradientDrawable normal, GradientDrawable press, GradientDrawable disable) {
        View view = this.view.get();
        if (view == null) return;
        StateListDrawable stateListDrawable = new StateListDrawable();
        press.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0D000000"), PorterDuff.Mode.OVERLAY));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        // StateListDrawable uses the first matching entry, so pressed wins over disabled, and the
        // empty set last catches every other state.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disable);
        stateListDrawable.addState(new int[]{}, normal);
        view.setBackground(stateListDrawable);
        // Made focusable and clickable so the pressed and disabled states can occur.
        view.setFocusable(true);
        view.setClickable(true);
    }

    public void setSolidColor(int normalColor) {
        setStateColors(normalColor, normalColor, normalColor);
    }

    /**
     * Only stores the value; the new border appears the next time drawBorder runs.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Builds three ColorDrawables, tinting only the pressed one with the fixed overlay filter, and
     * installs them in pressed, disabled, normal order.
     */
    public void setStateColors(int normalColor, int pressColor, int disableColor) {
        View view = this.view.get();
        if (view == null) return;
        this.normalColor = normalColor;
        this.pressColor = pressColor;
        this.disableColor = disableColor;
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable pressColorDrawable = new ColorDrawable(this.pressColor);
        pressColorDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0D000000"), PorterDuff.Mode.OVERLAY));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressColorDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(this.disableColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(this.normalColor));
        view.setBackground(stateListDrawable);
        view.setFocusable(true);
        view.setClickable(true);
    }

    /**
     * 绘制描边
     */
    public void drawBorder(Canvas canvas) {
        // Draws only when the border width is positive and the colour is not transparent. The
        // radius used here is not clamped the way the outline's is.
        View view = this.view.get();
        if (view == null) return;
        int radius = getResolvedRadius();
        boolean hasBorder = borderWidth > 0 && borderColor != Color.TRANSPARENT;
        if (hasBorder) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.save();
            // Shifts by the view's scroll offset so the border stays on the view's bounds while
            // content scrolls.
            canvas.translate(view.getScrollX(), view.getScrollY());
            float half = borderWidth / 2f;
            // Insets by half the stroke so the whole stroke stays inside the canvas: width 4 gives
            // the rect (2, 2, w-2, h-2).
            rect.set(half, half, width - half, height - half);
            if (rounded) {
                if (radii == null) {
                    radii = new float[8];
                }
                // Cleared before each fill so corners from a previous corner side do not remain.
                Arrays.fill(radii, 0f);
                if (cornerType == 4) {// 右半圆
                    radii[2] = radius;
                    radii[3] = radius;
                    radii[4] = radius;
                    radii[5] = radius;
                } else if (cornerType == 1) {// 底部半圆
                    radii[4] = radius;
                    radii[5] = radius;
                    radii[6] = radius;
                    radii[7] = radius;
                } else if (cornerType == 2) {// 左半圆
                    radii[0] = radius;
                    radii[1] = radius;
                    radii[6] = radius;
                    radii[7] = radius;
                } else if (cornerType == 3) {// 顶部半圆
                    radii[0] = radius;
                    radii[1] = radius;
                    radii[2] = radius;
                    radii[3] = radius;
                }
            }
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            // A one-sided shape uses the per-corner path; otherwise a radius of 0 or less draws a
            // rectangle and a positive radius a uniform round rect.
            if (rounded) {
                drawRoundRectPath(canvas, rect, radii, paint);
            } else if (radius <= 0) {
                canvas.drawRect(rect, paint);
            } else {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
           canvas.restore();
        }
    }

    private void applyShadowColor(int color) {
        // Shadow colours exist only from Android P on; earlier versions keep the platform shadow
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View view = this.view.get();
            if (view == null) return;
            view.setOutlineAmbientShadowColor(color);
            view.setOutlineSpotShadowColor(color);
        }
    }

    /**
     * Turns -1 and -2 into half the current height or width, so the value is 0 before layout. If
     * the view is gone, the raw value, possibly negative, is returned.
     */
    private int getResolvedRadius() {
        View view = this.view.get();
        if (view == null) return radius;
        if (this.radius == -1) {
            return view.getHeight() / 2;
        } else {
            if (this.radius == -2) {
                return view.getWidth() / 2;
            }
        }

        return radius;
    }

    /**
     * 绘制圆角，转到path绘制
     */
    private void drawRoundRectPath(Canvas canvas, RectF rect, float[] radii, Paint paint) {
        // 设置path
        path.reset();
        // 设置圆角
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // addRoundRect with the eight-value radii array lets each corner have its own radius,
        // which the plain drawRoundRect cannot do.
        canvas.drawPath(path, paint);
    }

    /**
     * Only elevation changes here, and the outline is invalidated so the provider's alpha is read
     * again; the rounded flag is not consulted.
     */
    private void updateShadow() {
        if (supportsOutline()) {
            View view = this.view.get();
            if (view == null) return;
            if (this.shadowElevation == 0) {
                view.setElevation(0f);
            } else {
                view.setElevation(shadowElevation);
            }
            view.invalidateOutline();
        }
    }

    /**
     * Outlines, elevation and outline clipping need Lollipop or later.
     */
    private static boolean supportsOutline() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
