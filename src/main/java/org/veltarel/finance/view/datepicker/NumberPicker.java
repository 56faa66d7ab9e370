package org.veltarel.finance.view.datepicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * The wheel of DatePicker: the platform number picker, whose value changes are reported with
 * this picker, and which, as the day wheel of the current month, labels today "今日".
 */
public class NumberPicker extends android.widget.NumberPicker {

    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnValueChangeListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /** Whether this day wheel shows the current month, where today reads "今日". */
    public void setCurMonth(boolean curMonth) {
        if (curMonth) {
            setFormatter(new Formatter() {
                @Override
                public String format(int value) {
                    return value == today ? "今日" : value + "日";
                }
            });
        } else {
            setFormatter(new Formatter() {
                @Override
                public String format(int value) {
                    return value + "日";
                }
            });
        }
    }

    public void setPickerTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    public void setPickerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Told the old and the new value when the wheel moves.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
