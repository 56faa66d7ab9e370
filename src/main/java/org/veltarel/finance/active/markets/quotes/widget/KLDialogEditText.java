/*
 * An EditText whose input filter caps the digits after the decimal point at maxDecimals, three by
 * default, and turns a leading point into 0.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class KLDialogEditText extends EditText {

    private int maxDecimals = 3;// 限制小数位数

    public KLDialogEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        setFilters(new InputFilter[]{new DecimalInputFilter()});
    }

    class DecimalInputFilter implements InputFilter {


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source means a deletion, which is accepted by returning null.
            if ("".equals(source.toString())) {
                return null;
            }

            if (maxDecimals <= 0 && TextUtils.equals(source, ".")) {//若maxDecimals<=0的话（意味着不可为小数），则不能输入.
                return "";
            }
            if (TextUtils.isEmpty(dest) && maxDecimals > 0 && TextUtils.equals(source, ".")) {//输入框为空时，首字母输入.，则直接补充0.
                return "0.";
            }
            String dValue = dest.toString();
            // A limit of -1 keeps a trailing empty part, so text ending in a point still splits
            // into two parts.
            String[] splitArray = dValue.split("\\.", -1);
            if (splitArray.length > 1) {
                if (dstart > dValue.indexOf(".")) {
                    String decimal = splitArray[1];
                    // The room left after the point is maxDecimals minus the existing decimals
                    // plus the characters being replaced. With 12.34, typing at the end gives 3 -
                    // 2 + 0 = 1, so one more digit fits.
                    int decimalLength = maxDecimals - decimal.length() + (dend - dstart);
                    if (decimalLength <= 0) {
                        return "";
                    }
                    // A paste longer than the room is cut to fit; in that case 56 becomes 5.
                    if (end - start > decimalLength) {
                        try {
                            return source.subSequence(start, start + decimalLength);
                        } catch (Exception e) {
                            return "";
                        }

                    }
                    return source;
                } else {
                    // Edits before the point are not limited.
                    return source;
                }
            }
            return source;
        }

    }
}
