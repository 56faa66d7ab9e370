package org.ellalix.widget.button.alpha;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button drawn at pressedAlpha while pressed and at disabledAlpha while disabled, once the
 * matching switch is on; otherwise at normalAlpha.
 */
public class AlphaButton extends AppCompatButton implements AlphaView {

    private float normalAlpha = 1f;
    private float pressedAlpha = 1f;
    private float disabledAlpha = 1f;
    private boolean changeAlphaWhenPress;
    private boolean changeAlphaWhenDisable;
    // Still false while the superclass constructor runs, before the fields above are set.
    private boolean initialized = true;

    public AlphaButton(Context context) {
        super(context);
    }

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        updateAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    private void updateAlpha() {
        if (!initialized) {
            return;
        }
        float alpha = normalAlpha;
        if (!isEnabled()) {
            if (changeAlphaWhenDisable) {
                alpha = disabledAlpha;
            }
        } else if (isPressed() && changeAlphaWhenPress) {
            alpha = pressedAlpha;
        }
        setAlpha(alpha);
    }

    /**
     * Draws the button at alpha from now on, and at pressedAlpha while pressed when
     * changeWhenPress is on.
     */
    public void updateAlpha(float alpha, boolean changeWhenPress) {
        normalAlpha = alpha;
        changeAlphaWhenPress = changeWhenPress;
        updateAlpha();
    }

    @Override
    public void setNormalAlpha(float alpha) {
        normalAlpha = alpha;
        updateAlpha();
    }

    @Override
    public void setPressedAlpha(float alpha) {
        pressedAlpha = alpha;
        updateAlpha();
    }

    @Override
    public void setDisabledAlpha(float alpha) {
        disabledAlpha = alpha;
        updateAlpha();
    }

    @Override
    public void setNeedChangeAlphaWhenPress(boolean change) {
        changeAlphaWhenPress = change;
        updateAlpha();
    }

    @Override
    public void setNeedChangeAlphaWhenDisable(boolean change) {
        changeAlphaWhenDisable = change;
        updateAlpha();
    }
}
