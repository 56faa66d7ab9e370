package org.ellalix.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formats prices, amounts and volumes for display and reads the numbers of quote data (prices,
 * ids). Text that is no number reads as 0 (see {@link NumberUtils}).
 */
public class NumberFormatter {

    // ---- reading ----

    public static double parseDouble(String text) {
        return NumberUtils.toDouble(text);
    }

    public static double toDouble(String text) {
        return NumberUtils.toDouble(text);
    }

    public static double parse(String text) {
        return NumberUtils.toDouble(text);
    }

    public static double parsePrice(String text) {
        return NumberUtils.toDouble(text);
    }

    public static double parseAmount(String text) {
        return NumberUtils.toDouble(text);
    }

    public static double parseNumber(String text) {
        return NumberUtils.toDouble(text);
    }

    public static double toNumber(String text) {
        return NumberUtils.toDouble(text);
    }

    public static float toFloat(String text) {
        return NumberUtils.toFloat(text);
    }

    public static float parseFloat(String text) {
        return NumberUtils.toFloat(text);
    }

    public static int toInt(String text) {
        return NumberUtils.toInt(text);
    }

    public static int parseInt(String text) {
        return NumberUtils.toInt(text);
    }

    /**
     * A quote id as the int that id lists hold.
     */
    public static int parseIdValue(String id) {
        return NumberUtils.toInt(id);
    }

    public static int format(String id) {
        return NumberUtils.toInt(id);
    }

    public static long toLong(String text) {
        return NumberUtils.toLong(text);
    }

    // ---- price steps ----

    /**
     * count units of the last decimal place: scale(1, 2) is 0.01, scale(5, 3) is 0.005.
     */
    public static double scale(int count, int digits) {
        return BigDecimal.valueOf(count).movePointLeft(digits).doubleValue();
    }

    public static double scaledValue(int count, int digits) {
        return scale(count, digits);
    }

    public static double unit(int count, int digits) {
        return scale(count, digits);
    }

    public static double scaleByDigit(int count, int digits) {
        return scale(count, digits);
    }

    public static double round(int count, int digits) {
        return scale(count, digits);
    }

    // ---- arithmetic on number text ----

    public static String add(String a, String b) {
        return toDecimal(a).add(toDecimal(b)).toPlainString();
    }

    public static String subtract(String a, String b) {
        return toDecimal(a).subtract(toDecimal(b)).toPlainString();
    }

    private static BigDecimal toDecimal(String text) {
        BigDecimal d = NumberUtils.decimal(text);
        return d == null ? BigDecimal.ZERO : d;
    }

    // ---- formatting ----

    /**
     * The value with digits decimals (half-up), with thousands separators when grouping.
     */
    public static String format(double value, int digits, boolean grouping) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        StringBuilder pattern = new StringBuilder(grouping ? "#,##0" : "0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString());
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatDecimal(double value, int digits, boolean grouping) {
        return format(value, digits, grouping);
    }

    public static String formatPrice(double value, int digits, boolean grouping) {
        return format(value, digits, grouping);
    }

    public static String format(double value, int digits) {
        return format(value, digits, false);
    }

    /**
     * A price text with two decimals; text that is no number comes back as it was.
     */
    public static String formatPrice(String text) {
        return NumberUtils.round(text, 2);
    }

    /**
     * An amount text with two decimals and thousands separators; text that is no number comes
     * back as it was.
     */
    public static String formatAmount(String text) {
        BigDecimal d = NumberUtils.decimal(text);
        return d == null ? text : format(d.doubleValue(), 2, true);
    }

    public static String formatMoney(String text) {
        return formatAmount(text);
    }

    public static String formatValue(String text) {
        return formatAmount(text);
    }

    public static String formatNumber(String text) {
        return formatAmount(text);
    }

    public static String formatNumber(int value) {
        return String.valueOf(value);
    }

    /**
     * A volume: as it is below 10,000, else in 万 (10^4) or 亿 (10^8) with two decimals.
     */
    public static String formatVolume(String text) {
        BigDecimal d = NumberUtils.decimal(text);
        if (d == null) {
            return text;
        }
        BigDecimal abs = d.abs();
        if (abs.compareTo(BigDecimal.valueOf(100000000L)) >= 0) {
            return d.movePointLeft(8).setScale(2, RoundingMode.HALF_UP).toPlainString() + "亿";
        }
        if (abs.compareTo(BigDecimal.valueOf(10000L)) >= 0) {
            return d.movePointLeft(4).setScale(2, RoundingMode.HALF_UP).toPlainString() + "万";
        }
        return d.stripTrailingZeros().toPlainString();
    }

    public static String formatCount(String text) {
        return formatVolume(text);
    }
}
