package org.veltarel.resource;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * TextView that draws icon glyphs from one of the app's icon fonts (assets), chosen by number;
 * font 0 unless setTypeFace picks another. A font missing from the assets leaves the default
 * typeface.
 */
public class IconFontTextView extends TextView {

    private static final String[] FONTS = {
            "iconfont.ttf",
            "icontradefont.ttf",
            "welnolin_community.ttf",
            "welnolin_deal.ttf",
            "welnolin_overall.ttf",
            "welnolin_kline.ttf",
            "calendar.ttf"
    };
    private static final SparseArray<Typeface> CACHE = new SparseArray<>();

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace(0);
    }

    public void setTypeFace(int font) {
        if (font < 0 || font >= FONTS.length) {
            return;
        }
        Typeface typeface = CACHE.get(font);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), FONTS[font]);
                CACHE.put(font, typeface);
            } catch (RuntimeException e) {
                return;
            }
        }
        setTypeface(typeface);
    }
}
