/*
 * Shows the checked state as an icon-font glyph instead of a button drawable. The constructor
 * removes the default button, loads an asset font, and resolves checked and unchecked colors
 * through the skin manager from the GkdRadioButton attributes, falling back to two color
 * resources. Each setChecked call then swaps both the glyph text and the text color.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * GkdCheckBox
 */
public class GkdCheckBox extends AppCompatCheckBox {

    private int checkedColor;
    private int uncheckedColor;

    public GkdCheckBox(Context context) {
        this(context, null);
    }

    public GkdCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GkdCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GkdRadioButton);
        int defaultCheckedColorId = R.color.public_blue_color;
        int defaultUncheckedColorId = R.color.sk_card_infor_tag;
        checkedColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(typedArray.getResourceId(
                R.styleable.GkdRadioButton_checkedColor, defaultCheckedColorId));
        uncheckedColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(typedArray.getResourceId(
                R.styleable.GkdRadioButton_unCheckedColor, defaultUncheckedColorId));
        typedArray.recycle();

        // Sets only the color for the current state; the glyph text is set by setChecked.
        if (this.isChecked()) {
            this.setTextColor(checkedColor);
        } else {
            this.setTextColor(uncheckedColor);
        }

        setButtonDrawable(null);
        setClickable(true);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_overall.ttf"));
    }

    @Override
    public void setChecked(boolean checked) {
        // super runs first so that isChecked reflects the new state; text and color are rewritten
        // on every call, even when the state does not change.
        super.setChecked(checked);
        if (checked) {
            this.setTextColor(checkedColor);
            this.setText(getResources().getString(R.string.ic_overall_tick));
        } else {
            this.setTextColor(uncheckedColor);
            this.setText(getResources().getString(R.string.ic_overall_untick));
        }
    }
}
