package org.veltarel.finance.view.datepicker;

import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * The month wheel of DatePicker: 13 slots, the month a year ago at 0 to the current month at 12.
 */
public class MonthUtils {

    /** Shows slot i as its month, for example "2024年3月". */
    public static NumberPicker.Formatter getFormatter() {
        final String[] months = org.veltarel.finance.widget.datepicker.MonthUtils.getRecentMonths();
        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value >= 0 && value < months.length ? months[value] : "";
            }
        };
    }

    /** The slot of the month of the given day (12 for the current month). */
    public static int getMonthIndex(Calendar day) {
        return org.veltarel.finance.widget.datepicker.MonthUtils.getMonthOffset(day);
    }
}
