package org.ellalix.widget.button.alpha;

/**
 * A view that fades while pressed or disabled.
 */
public interface AlphaView {

    void setNormalAlpha(float alpha);

    void setPressedAlpha(float alpha);

    void setDisabledAlpha(float alpha);

    void setNeedChangeAlphaWhenPress(boolean change);

    void setNeedChangeAlphaWhenDisable(boolean change);
}
