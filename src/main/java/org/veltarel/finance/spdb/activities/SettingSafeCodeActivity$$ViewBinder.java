/*
 * ButterKnife binder that looks up six required views in the activity's layout by id, casts them
 * into the matching activity fields, and attaches click listeners to the left toolbar icon and the
 * right toolbar text, both forwarding to the activity's onClick. unbind clears the same fields.
 */
package org.veltarel.finance.spdb.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PasswordView;

public class SettingSafeCodeActivity$$ViewBinder<T extends SettingSafeCodeActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string is what ButterKnife reports if the id is absent, so a missing
		// view fails here at bind time.
		view = finder.findRequiredView(source, R.id.ao0, "field 'tbIvLeft' and method 'onClick'");
		target.tbIvLeft = finder.castView(view, R.id.ao0, "field 'tbIvLeft'");
		((View) view).setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					View clickedView
				) {
					target.onClick(
						clickedView
					);
				}
			});
		view = finder.findRequiredView(source, R.id.b_3, "field 'pwv'");
		target.pwv = finder.castView(view, R.id.b_3, "field 'pwv'");
		view = finder.findRequiredView(source, R.id.b_1, "field 'tvCodeTips'");
		target.tvCodeTips = finder.castView(view, R.id.b_1, "field 'tvCodeTips'");
		view = finder.findRequiredView(source, R.id.b_2, "field 'tvCodeTips2'");
		target.tvCodeTips2 = finder.castView(view, R.id.b_2, "field 'tvCodeTips2'");
		view = finder.findRequiredView(source, R.id.ao5, "field 'title'");
		target.title = finder.castView(view, R.id.ao5, "field 'title'");
		view = finder.findRequiredView(source, R.id.ao4, "field 'tbTvRight' and method 'onClick'");
		target.tbTvRight = finder.castView(view, R.id.ao4, "field 'tbTvRight'");
		((View) view).setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					View clickedView
				) {
					target.onClick(
						clickedView
					);
				}
			});
	}

	@Override
	public void unbind(T target) {
		// Nulls every field set in bind so the activity holds no view references after unbinding.
		target.tbIvLeft = null;
		target.pwv = null;
		target.tvCodeTips = null;
		target.tvCodeTips2 = null;
		target.title = null;
		target.tbTvRight = null;
	}
}
