/*
 * Shows numeric strings whose unit part is 万 or 亿 with that unit and everything after it at 90% of
 * the current text size, and passes any other text to the parent unchanged. Plain String input is
 * wrapped in a SpannableString carrying an AbsoluteSizeSpan; text that is already spanned skips
 * the check.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import org.ellalix.log.Logger;
import org.veltarel.finance.view.AutoTextView;

/**
 * 实现数字缩小字体
 */

public class PorNumberTextView extends AutoTextView {

    public PorNumberTextView(Context context) {
        super(context);
    }

    public PorNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor registers the listener; on a size change the text is re-set as a
        // plain String so the span is rebuilt from the new getTextSize().
        setOnChangeSizedListener(new OnSizeChangedListener() {

            @Override
            public void onSizeChanged() {
                setText(getText().toString());
                textChanged = false;
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        if (text instanceof String) {
            String str = (String) text;
            //从中文字符开始将字体变小，当key值不存在的时候 -1+-1=-2，仍然保持字体不变
            // 当str包含NAN的情况，indexBYYI = -1

            int indexBYYI = -1;
            if (str.contains("万") || str.contains("亿")) {
                int indexWan = str.indexOf("万");
                int indexYi = str.indexOf("亿");
                // 同时包含“万”和“亿”时从靠前的一个开始
                indexBYYI = indexWan >= 0 && indexYi >= 0 ? Math.min(indexWan, indexYi) - 1 : indexWan + indexYi;
                Logger.logWarning("PorNumberTextView:"+indexBYYI + "," + getTextSize());

                double cnSize = getTextSize() * 0.9;//将中文字体变小

                SpannableString sText = new SpannableString(str);
                sText.setSpan(
                        new AbsoluteSizeSpan((int)cnSize),
                        indexBYYI + 1,
                        sText.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                text = sText;
            }
        }

        super.setText(text, type);

    }
}
