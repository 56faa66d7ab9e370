/*
 * Looks up the three TextViews of SLTradePriceView by id in source and assigns them to its fields.
 * Each lookup is required, so a missing id or a wrong view type fails at bind time. unbind clears
 * the fields and the stored target, so a second call throws IllegalStateException.
 */
package org.veltarel.finance.simulation.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class SLTradePriceView_ViewBinding implements Unbinder {
	private SLTradePriceView target;

	public SLTradePriceView_ViewBinding(SLTradePriceView target, View source) {
		this.target = target;

		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
		target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
	}

	@Override
	public void unbind() {
		SLTradePriceView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_name = null;
		target.tv_price = null;
		target.tv_volume = null;
	}
}
