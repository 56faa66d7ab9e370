/*
 * Formats floats as grouped decimal strings with a fixed number of fraction digits. Each value
 * goes through Utils2.round before DecimalFormat renders it.
 */
package com.alnobex.corechart.utils;

import java.text.DecimalFormat;

/**
 * 小数的浮点 转成 字符串
 */
public class DecimalValueFormatter implements ValueFormatter {

    // 保留小数  元素是整型的
    private int digits;

    @Override
    public int getDigits() {
        return digits;
    }

    private DecimalFormat format;

    /**
     * The loop builds the fraction part of the pattern. Digits 2 gives "###,###,###,##0.00", while
     * 0 or a negative count adds nothing and leaves whole numbers with grouping.
     */
    public DecimalValueFormatter(int digits) {
        this.digits = digits;

        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                b.append(".");
            }

            b.append("0");
        }

        // A DecimalFormat built from a pattern uses the default locale's symbols, so the grouping
        // and decimal marks may not be ',' and '.'.
        format = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String format(float value) {
        float repairValue = Utils2.round(value, digits);

        return format.format(repairValue);
    }
}
