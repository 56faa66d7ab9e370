package com.alnobex.corechart.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Unit conversion, number formatting and rounding used by the charts. Density and fling limits
 * come from the context given to init; before that the system display metrics are used.
 */
public abstract class Utils2 {

    private static DisplayMetrics metrics;
    private static int minimumFlingVelocity = 50;
    private static int maximumFlingVelocity = 8000;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minimumFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        metrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        if (metrics == null) {
            metrics = Resources.getSystem().getDisplayMetrics();
        }
        return metrics;
    }

    /**
     * dp to pixels; 10 dp on a density of 3 gives 30 px.
     */
    public static float dpToPx(float dp) {
        return dp * metrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static float dp(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPxMargin(float dp) {
        return dpToPx(dp);
    }

    public static int getMinFlingVelocity() {
        return minimumFlingVelocity;
    }

    public static int getMaxFlingVelocity() {
        return maximumFlingVelocity;
    }

    /**
     * Height of the text's bounds with the paint's current text size.
     */
    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    public static int getTextHeight(Paint paint, String demoText) {
        return calcTextHeight(paint, demoText);
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    /**
     * Plain decimal text with the given number of decimals, rounded half up; 1234.5 with 2 gives
     * "1234.50". Negative decimals count as 0.
     */
    public static String formatFloat(float value, int decimals) {
        return formatDouble(value, decimals);
    }

    public static String formatDouble(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        int digits = Math.max(decimals, 0);
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatNumber(double value, int decimals) {
        return formatDouble(value, decimals);
    }

    public static String formatValue(double value, int decimals) {
        return formatDouble(value, decimals);
    }

    /**
     * Same as formatValue(value, decimals); with groupThousands the integer part is grouped by
     * thousands, 1234.5 with 2 giving "1,234.50".
     */
    public static String formatValue(float value, int decimals, boolean groupThousands) {
        if (!groupThousands) {
            return formatValue(value, decimals);
        }
        StringBuilder b = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < decimals; i++) {
            if (i == 0) {
                b.append(".");
            }
            b.append("0");
        }
        return new DecimalFormat(b.toString()).format(round(value, Math.max(decimals, 0)));
    }

    /**
     * Text of a number without trailing zeros: "12.50" gives "12.5", "3.0" gives "3". Text that is
     * not a number comes back unchanged; null gives "".
     */
    public static String formatValue(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new BigDecimal(text.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * Text of an amount in units of 亿 (1e8) or 万 (1e4) with two decimals above those, e.g.
     * "250000000" gives "2.50亿" and "15000" gives "1.50万"; smaller amounts keep two decimals.
     */
    public static String format(String amount) {
        double value = toDouble(amount);
        double abs = Math.abs(value);
        if (abs >= 100000000d) {
            return formatDouble(value / 100000000d, 2) + "亿";
        } else if (abs >= 10000d) {
            return formatDouble(value / 10000d, 2) + "万";
        }
        return formatDouble(value, 2);
    }

    public static String formatText(String text) {
        return formatValue(text);
    }

    /**
     * Change from base to value in percent with two decimals and a sign: base 100, value 101.5
     * gives "+1.50%". A zero base gives "0.00%".
     */
    public static String formatChangePercent(float value, float base) {
        if (base == 0f) {
            return "0.00%";
        }
        double percent = (value - base) / (double) base * 100d;
        String text = formatDouble(percent, 2);
        if (percent > 0 && !"0.00".equals(text)) {
            text = "+" + text;
        }
        if ("-0.00".equals(text)) {
            text = "0.00";
        }
        return text + "%";
    }

    public static double toDouble(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * Rounds half up to the given number of decimals; 2.345 with 2 gives 2.35.
     */
    public static float round(float value, int decimals) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float roundToDecimals(float value, int decimals) {
        return round(value, decimals);
    }

    public static float roundToDigits(float value, int digits) {
        return round(value, digits);
    }

    /**
     * Removes binary noise by rounding to 10 significant digits: 0.30000000000000004 gives 0.3.
     */
    public static double roundDouble(double value) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).round(new java.math.MathContext(10)).doubleValue();
    }

    /**
     * Rounds to the first significant digit: 0.0347 gives 0.03, 1234 gives 1000.
     */
    public static float roundToSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /**
     * Same rounding as roundToSignificant, for an axis step.
     */
    public static double roundToNiceStep(double step) {
        return roundToSignificant(step);
    }

    /**
     * Ticks of a scale covering min..max in steps of 1, 2 or 5 times a power of ten, about five
     * steps; highest first. 0..100 gives 100, 80, 60, 40, 20, 0.
     */
    public static List<Float> calcInterval(float max, float min) {
        List<Float> ticks = new ArrayList<>();
        if (max < min) {
            float t = max;
            max = min;
            min = t;
        }
        double range = max - min;
        if (range == 0) {
            range = max == 0 ? 1 : Math.abs(max);
        }
        double raw = range / 5d;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double step;
        if (residual > 5) {
            step = 10 * magnitude;
        } else if (residual > 2) {
            step = 5 * magnitude;
        } else if (residual > 1) {
            step = 2 * magnitude;
        } else {
            step = magnitude;
        }
        double top = Math.ceil(max / step) * step;
        double bottom = Math.floor(min / step) * step;
        if (top == bottom) {
            top += step;
        }
        for (double v = top; v >= bottom - step / 2; v -= step) {
            ticks.add((float) roundDouble(v));
        }
        return ticks;
    }

    @SuppressWarnings("deprecation")
    public static void postInvalidateOnAnimation(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postInvalidateOnAnimation();
        } else {
            view.postInvalidateDelayed(10);
        }
    }

    /**
     * Drops the velocity of a pointer that went up when it points against the others, so a
     * two-finger release does not start a fling.
     */
    public static void recordPointerUp(MotionEvent ev, VelocityTracker tracker) {
        if (tracker == null) {
            return;
        }
        tracker.computeCurrentVelocity(1000, maximumFlingVelocity);
        final int upIndex = ev.getActionIndex();
        final int id1 = ev.getPointerId(upIndex);
        final float x1 = tracker.getXVelocity(id1);
        final float y1 = tracker.getYVelocity(id1);
        for (int i = 0, count = ev.getPointerCount(); i < count; i++) {
            if (i == upIndex)
                continue;
            final int id2 = ev.getPointerId(i);
            final float dot = x1 * tracker.getXVelocity(id2) + y1 * tracker.getYVelocity(id2);
            if (dot < 0) {
                tracker.clear();
                break;
            }
        }
    }
}
