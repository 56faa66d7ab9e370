package org.ellalix.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number parsing, rounding, formatting and exact (BigDecimal) arithmetic on doubles.
 *
 * Parsing takes the text that the servers send: spaces, "+", "%" and "," are dropped first;
 * null, empty, "--" and text that is no number give 0.
 */
public class NumberUtils {

    private static String clean(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replace(" ", "").replace("+", "").replace("%", "").replace(",", "");
        if (s.length() == 0 || "--".equals(s)) {
            return null;
        }
        return s;
    }

    /**
     * The number in text, or null when there is none.
     */
    static BigDecimal decimal(String text) {
        String s = clean(text);
        if (s == null) {
            return null;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(s);
                return Double.isNaN(d) || Double.isInfinite(d) ? null : BigDecimal.valueOf(d);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    // ---- parsing ----

    public static double toDouble(String text) {
        BigDecimal d = decimal(text);
        return d == null ? 0d : d.doubleValue();
    }

    public static double parseDouble(String text) {
        return toDouble(text);
    }

    public static double parse(String text) {
        return toDouble(text);
    }

    public static double parseAmount(String text) {
        return toDouble(text);
    }

    public static float toFloat(String text) {
        return (float) toDouble(text);
    }

    public static float parseFloat(String text) {
        return toFloat(text);
    }

    public static float parseNumber(String text) {
        return toFloat(text);
    }

    /**
     * Whole-number text; a decimal is cut to its integer part.
     */
    public static int toInt(String text) {
        BigDecimal d = decimal(text);
        return d == null ? 0 : d.intValue();
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    public static int parseInteger(String text) {
        return toInt(text);
    }

    public static int parseHour(String text) {
        return toInt(text);
    }

    public static int parseId(String text) {
        return toInt(text);
    }

    public static int normalizeId(String text) {
        return toInt(text);
    }

    public static long toLong(String text) {
        BigDecimal d = decimal(text);
        return d == null ? 0L : d.longValue();
    }

    public static long parseLong(String text) {
        return toLong(text);
    }

    public static long parseTime(String text) {
        return toLong(text);
    }

    public static long parseTimeMillis(String text) {
        return toLong(text);
    }

    /**
     * "true"/"1" give true, "false"/"0" give false, anything else gives defValue.
     */
    public static boolean parseBoolean(String text, boolean defValue) {
        if (TextUtils.isEmpty(text)) {
            return defValue;
        }
        String s = text.trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return defValue;
    }

    public static boolean isInteger(String text) {
        return text != null && text.trim().matches("[-+]?\\d+");
    }

    public static boolean isNumber(String text) {
        if (text == null) {
            return false;
        }
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumeric(String text) {
        return isNumber(text);
    }

    /**
     * Digits after the decimal point in text ("1.250" gives 3, "12" gives 0).
     */
    public static int getDecimalPlaces(String text) {
        if (text == null) {
            return 0;
        }
        String s = text.trim();
        int dot = s.indexOf('.');
        return dot < 0 ? 0 : s.length() - dot - 1;
    }

    public static int countDecimals(String text) {
        return getDecimalPlaces(text);
    }

    public static int getDecimalCount(String text) {
        return getDecimalPlaces(text);
    }

    // ---- arithmetic ----

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double priceDiff(double a, double b) {
        return subtract(a, b);
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * a / b rounded half-up to scale decimals; 0 when b is 0.
     */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0d;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double divide(double a, double b) {
        return divide(a, b, 10);
    }

    /**
     * The quotient of two number texts as text (10 decimals at most, half-up, trailing zeros
     * dropped); text that is no number reads as 0, and a zero divisor gives "0".
     */
    public static String divide(String a, String b) {
        BigDecimal divisor = decimal(b);
        if (divisor == null || divisor.signum() == 0) {
            return "0";
        }
        BigDecimal dividend = decimal(a);
        return (dividend == null ? BigDecimal.ZERO : dividend).divide(divisor, 10, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * The exact product of the values, the factors of an amount such as price difference, hold
     * volume and contract ratio.
     */
    public static double multiply(double[] values) {
        return sumOf(values);
    }

    public static double sumOf(double[] values) {
        BigDecimal result = BigDecimal.ONE;
        for (double value : values) {
            result = result.multiply(BigDecimal.valueOf(value));
        }
        return result.doubleValue();
    }

    // ---- rounding and formatting ----

    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The number in text with exactly scale decimals (half-up); text that is no number comes back
     * as it was.
     */
    public static String round(String text, int scale) {
        BigDecimal d = decimal(text);
        return d == null ? text : d.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(String text, int scale) {
        return round(text, scale);
    }

    public static String formatDecimal(String text, int scale) {
        return round(text, scale);
    }

    public static String formatDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A percent or price text with two decimals.
     */
    public static String format(String text) {
        return round(text, 2);
    }

    public static String formatDecimal(String text) {
        return round(text, 2);
    }

    public static String formatNumber(String text) {
        return round(text, 2);
    }

    public static String formatPercent(String text) {
        return round(text, 2);
    }

    /**
     * The value in a DecimalFormat pattern ("#0.00"), half-up; defValue for NaN or infinity.
     */
    public static String format(double value, String pattern, String defValue) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return defValue;
        }
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatDecimal(double value, String pattern, String defValue) {
        return format(value, pattern, defValue);
    }

    /**
     * The number with digits decimals, but no more than maxDigits.
     */
    public static String format(String text, int digits, int maxDigits) {
        return round(text, Math.max(0, Math.min(digits, maxDigits)));
    }

    public static String format(double value, int digits, int maxDigits) {
        return formatDecimal(value, Math.max(0, Math.min(digits, maxDigits)));
    }

    public static String formatDecimal(String text, int digits, int maxDigits) {
        return format(text, digits, maxDigits);
    }

    public static String formatDecimal(double value, int digits, int maxDigits) {
        return format(value, digits, maxDigits);
    }

    public static String formatDigits(String text, int digits, int maxDigits) {
        return format(text, digits, maxDigits);
    }

    public static String formatDigits(double value, int digits, int maxDigits) {
        return format(value, digits, maxDigits);
    }
}
