/*
 * Auto-complete text view whose filtering runs on every focus gain and whose threshold is kept in
 * a local field.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 搜索栏输入框:
 * 获取焦点时执行过滤，
 * {@link #enoughToFilter}恒为true，不显示下拉框。
 */
public class SearchAutoCompleteTextView extends AutoCompleteTextView{
	private int minThreshold;

	public SearchAutoCompleteTextView(Context context) {
		super(context);
	}

	public SearchAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			// Passing 0 as the key code filters with the current text, which may be empty.
			performFiltering(getText(), 0);
		}
	}

	@Override
	public void setThreshold(int threshold) {
		// Negative values become 0; the value is stored here rather than passed to the superclass,
		// and getThreshold reports it.
		minThreshold = threshold < 0 ? 0 : threshold;
	}

	@Override
	public int getThreshold() {
		return minThreshold;
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	public void showDropDown() {
	}
}
