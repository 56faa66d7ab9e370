/*
 * A ConstraintLayout whose background is one GradientDrawable, painted either as a solid fill or
 * as a two-stop gradient, with colours resolved from resource ids through SkinManager. The ids are
 * kept so that, while the view is attached, a SkinChangeEvent from EventBus makes applyColors
 * resolve them again under the current skin. The constructor reads the fill or gradient, the
 * corner radius and type, and the orientation from XML, then installs the drawable as the
 * background.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.router.event.SkinChangeEvent;

public class GradientLayout extends ConstraintLayout{


    /**
     * Resource ids, not colours, so they can be resolved again when the skin changes.
     */
    private int gradientStartRes;
    private int gradientEndRes;
    /**
     * 填充色资源，存在时背景优先采用填充色
     */
    private int fillColorRes = -1;
    /**
     * Reused two-slot buffer holding the start and end colours.
     */
    private int[] gradientColors = new int[2];
    /**
     * Single drawable that every setter mutates; it becomes the background at the end of the
     * constructor.
     */
    private GradientDrawable gradientDrawable = new GradientDrawable();

    public GradientLayout(Context context) {
        this(context,null);
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientLayout);
        // A fill colour takes precedence; the gradient ids then stay 0.
        if (a.hasValue(R.styleable.GradientLayout_fill_color)) {
            fillColorRes = a.getResourceId(R.styleable.GradientLayout_fill_color, R.color.sk_card_color);
            setFillColor(fillColorRes);
        } else {
            gradientStartRes = a.getResourceId(R.styleable.GradientLayout_gradient_start, R.color.red_gradient_start);
            gradientEndRes = a.getResourceId(R.styleable.GradientLayout_gradient_end, R.color.red_gradient_end);
            setGradientColors(gradientStartRes, gradientEndRes);
        }
        // The fallback of 5 is a raw pixel value, with no dp conversion.
        float radius = a.getDimension(R.styleable.GradientLayout_conner_radius, 5);
        // Type 0 rounds all four corners.
        int type = a.getInt(R.styleable.GradientLayout_conner_type, 0);
        setCorner(radius,type);
        // The default of 2 gives the top-left to bottom-right diagonal.
        int orientation = a.getInt(R.styleable.GradientLayout_gradient_orientation, 2);
        setOrientation(orientation);
        a.recycle();
        setBackground(gradientDrawable);
    }

    public void setGradientColors(int startRes, int endRes) {
        this.gradientStartRes = startRes;
        this.gradientEndRes = endRes;
        // The layout editor preview resolves plain resources instead of going through SkinManager.
        if (!isInEditMode()) {
            gradientColors[0] = SkinManager.getInstance().getColor(gradientStartRes);
            gradientColors[1] = SkinManager.getInstance().getColor(gradientEndRes);
        } else {
            gradientColors[0] = getResources().getColor(startRes);
            gradientColors[1] = getResources().getColor(endRes);
        }
        gradientDrawable.setColors(gradientColors);
    }

    /**
     * Setting a fill also makes later skin changes use the fill, and setGradientColors does not
     * reset fillColorRes.
     */
    public void setFillColor(int color) {
        this.fillColorRes = color;
        if (!isInEditMode()) {
            gradientDrawable.setColor(SkinManager.getInstance().getColor(fillColorRes));
        } else {
            gradientDrawable.setColor(getResources().getColor(color));
        }
    }

    private void applyColors() {
        // Does nothing in the layout editor preview.
        if (!isInEditMode()) {
            // -1 is the marker for no fill colour.
            if (fillColorRes != -1) {//填充色不为空的之后,这个时候可以直接设置颜色
                gradientDrawable.setColor(SkinManager.getInstance().getColor(fillColorRes));
            } else {
                gradientColors[0] = SkinManager.getInstance().getColor(gradientStartRes);
                gradientColors[1] = SkinManager.getInstance().getColor(gradientEndRes);
                gradientDrawable.setColors(gradientColors);
            }
        }
    }

    public void setOrientation(int value) {
        switch (value) {
            case 1:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                break;
            case 2:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                break;
            case 3:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL);
                break;
            case 4:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                break;
            default:
                // Any other value, 0 included, gives LEFT_RIGHT.
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                break;
        }
    }

    public void setCorner(float radius, int type) {
        // setCornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners; type 1 rounds the top pair and type 2 the bottom pair, and other types leave
        // the corners unchanged.
        if (type == 0) {
            gradientDrawable.setCornerRadius(radius);
        } else if (type == 1) {//左上和右上变得有弧度
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else if (type == 2) {
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * de.greenrobot EventBus finds this subscriber by its onEvent name and event type.
     */
    public void onEvent(SkinChangeEvent event) {
        applyColors();
    }
}
