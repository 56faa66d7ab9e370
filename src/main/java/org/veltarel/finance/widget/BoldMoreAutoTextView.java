/*
 * An AutoTextView drawn in the koudai_bold_more.ttf asset font, loaded at construction, with the
 * extra padding above and below the text turned off.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.veltarel.finance.view.AutoTextView;

public class BoldMoreAutoTextView extends AutoTextView {

	public BoldMoreAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "koudai_bold_more.ttf");
		this.setTypeface(typeface);
		setIncludeFontPadding(false);
	}
}
