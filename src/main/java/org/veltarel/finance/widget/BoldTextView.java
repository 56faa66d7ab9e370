/*
 * A TextView drawn in the koudai_bold.ttf asset font, loaded at construction, with the extra
 * padding above and below the text turned off.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {
		
	public BoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeface=Typeface.createFromAsset(context.getAssets(),"koudai_bold.ttf");
		this.setTypeface(typeface);
		setIncludeFontPadding(false);
	}
}
