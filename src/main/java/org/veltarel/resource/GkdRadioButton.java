package org.veltarel.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.example.common.R;

/**
 * RadioButton whose mark takes checkedColor when checked and unCheckedColor otherwise.
 */
public class GkdRadioButton extends RadioButton {

    public GkdRadioButton(Context context) {
        this(context, null);
    }

    public GkdRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public GkdRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GkdRadioButton);
        int checked = ta.getColor(R.styleable.GkdRadioButton_checkedColor, Color.parseColor("#FF4E4E"));
        int unChecked = ta.getColor(R.styleable.GkdRadioButton_unCheckedColor, Color.GRAY);
        ta.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setButtonTintList(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{checked, unChecked}));
        }
    }
}
