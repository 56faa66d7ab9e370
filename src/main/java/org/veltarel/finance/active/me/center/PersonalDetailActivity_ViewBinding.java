/*
 * Binds PersonalDetailActivity's title view and sends debounced clicks on the left toolbar button
 * to its onClick. unbind clears both and can run only once, since it throws after target is null.
 */
package org.veltarel.finance.active.me.center;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class PersonalDetailActivity_ViewBinding<T extends PersonalDetailActivity> implements Unbinder {
	protected T target;

	private View viewBack;

	public PersonalDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'mTvTitle'", TextView.class);
		// The back button has no field on the activity, so the view is kept only so unbind can
		// detach its listener.
		view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitle = null;

		viewBack.setOnClickListener(null);
		viewBack = null;
		this.target = null;
	}
}
