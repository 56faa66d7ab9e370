/*
 * A button that adds rounded corners, shadow, fill and border settings to AlphaButton by
 * forwarding each setter to one RoundButtonHelper. The helper reads the XML attributes during
 * construction. After the normal drawing, the helper strokes the border on top.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import org.ellalix.widget.button.alpha.AlphaButton;
import org.ellalix.widget.button.round.delegate.RoundButtonHelper;

public class RoundButton extends AlphaButton {


    /**
     * Created on first use by getRoundViewHelper. Read it through that getter, since the field may
     * still be null.
     */
    private RoundButtonHelper roundHelper;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getRoundViewHelper().loadAttributes(attrs);
    }

    private RoundButtonHelper getRoundViewHelper() {
        if (roundHelper == null){
            roundHelper = new RoundButtonHelper(this);
        }
        return roundHelper;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn after super so that it sits over the button's content instead of
        // under it.
        super.dispatchDraw(canvas);
        getRoundViewHelper().drawBorder(canvas);
    }

    public void setRadius(int radius) {
        getRoundViewHelper().setRadius(radius);
    }

    public void setShadowElevation(int shadowElevation) {
        getRoundViewHelper().setShadowElevation(shadowElevation);
    }

    public void setShadowAlpha(float shadowAlpha) {
        getRoundViewHelper().setShadowAlpha(shadowAlpha);
    }

    public void setShadowColor(int shadowColor) {
        getRoundViewHelper().setShadowColor(shadowColor);
    }

    public void setNormalColor(int color) {
        getRoundViewHelper().setSolidColor(color);
    }

    /**
     * The border setters call invalidate here so the new border shows on the next draw. The other
     * setters leave redrawing to the helper.
     */
    public void setBorderColor(int borderColor) {
        getRoundViewHelper().setBorderColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        getRoundViewHelper().setBorderWidth(borderWidth);
        invalidate();
    }
}
