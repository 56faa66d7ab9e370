/*
 * Binds the history screen's tab strip, pager and title bar from the inflated layout into the
 * fragment's fields, and nulls them on unbind. Each lookup is required and type-checked, so a
 * layout missing one of these ids throws here rather than leaving a null field.
 */
package org.veltarel.finance.person.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.moduletrade.R;

public class PerTradeHistoryFragment_ViewBinding<T extends PerTradeHistoryFragment> implements Unbinder {
	protected T target;

	public PerTradeHistoryFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.segmentButton = Utils.findRequiredViewAsType(source, R.id.segmentButton, "field 'segmentButton'", GKDTabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws here, because the last step below clears the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.segmentButton = null;
		target.viewPager = null;
		target.titleBar = null;

		this.target = null;
	}
}
