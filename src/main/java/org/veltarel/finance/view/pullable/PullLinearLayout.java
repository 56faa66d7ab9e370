/*
 * A LinearLayout that implements Pullable so it can serve as the content child of
 * PullRefreshLayout, which rejects content without that interface.
 */
package org.veltarel.finance.view.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullLinearLayout extends LinearLayout implements Pullable {

	private boolean pullEnabled = true;

	public PullLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true unconditionally lets every drag on this view start a pull.
	 */
	@Override
	public boolean canPull() {
		return true;
	}

}
