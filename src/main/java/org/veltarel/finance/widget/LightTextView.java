/*
 * A TextView that loads koudai_light.ttf from assets on each construction and drops the extra font
 * padding so text fits tightly.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LightTextView extends TextView {

	public LightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"koudai_light.ttf");
		this.setTypeface(typeFace);
		this.setIncludeFontPadding(false);
	}
	
	
}
