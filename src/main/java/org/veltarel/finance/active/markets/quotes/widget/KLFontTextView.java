/*
 * A text view drawn with the icon font from the kline_ic.ttf asset, with the font padding removed.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/*
Description: 字体图标
 */
public class KLFontTextView extends AppCompatTextView {

    public KLFontTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // The typeface is loaded from assets each time an instance is constructed.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "kline_ic.ttf"));
        setIncludeFontPadding(false);
    }
}
