/*
 * Vertical LinearLayout whose measured width can be cut to a fraction of what its parent offers.
 * setRatioValue stores the divisor, and onMeasure applies it before normal measuring.
 */
package org.veltarel.finance.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EqualRatioLayout extends LinearLayout {

	private int ratio;

	public EqualRatioLayout(Context context) {
		this(context, null);
	}

	public EqualRatioLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EqualRatioLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (ratio > 0) {
			// Keeps the parent's mode but divides the size with integer division, e.g. 1080 px at
			// ratio 5 gives 216; a ratio of 0 leaves the spec untouched.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(modeWidth / ratio, modeWidthMode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置宽度比例，宽度为父容器给出宽度的 1/ratio
	 *
	 * @param ratio 大于0时生效
	 */
	public void setRatioValue(int ratio) {
		this.ratio = ratio;
	}
}
