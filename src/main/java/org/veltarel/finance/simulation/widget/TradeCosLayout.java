/*
 * ConstraintLayout that answers Pullable.canPull with pullEnabled, which starts as true.
 */
package org.veltarel.finance.simulation.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import org.veltarel.finance.view.pullable.Pullable;

public class TradeCosLayout extends ConstraintLayout implements Pullable {

	/**
	 * Both shorter constructors chain into the three-argument one, so initAttrs runs however the
	 * view is created.
	 */
	public TradeCosLayout(Context context) {
		this(context, null);
	}

	public TradeCosLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TradeCosLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs, defStyleAttr);
	}

	private boolean pullEnabled = true;

	private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {

	}

	@Override
	public boolean canPull() {
		return pullEnabled;
	}
}
