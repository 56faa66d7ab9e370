package org.veltarel.finance.futures.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

/**
 * Binds the transfer screen's views and its click handler from the inflated layout. unbind()
 * clears everything set here.
 */
public class ZDFuturesTradeHomeTransferFragment_ViewBinding implements Unbinder {
	private ZDFuturesTradeHomeTransferFragment target;

	/**
	 * These views are kept so that unbind() can remove their listeners. The two toolbar views have
	 * no field on the fragment.
	 */
	private View networkFailureButtonView;
	private View leftIconView;
	private View rightTitleView;

	public ZDFuturesTradeHomeTransferFragment_ViewBinding(final ZDFuturesTradeHomeTransferFragment target, View source) {
		this.target = target;

		View view;
		target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
		target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
		target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
		target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
		// The retry button serves both as a field and as a click target, so it is found once and
		// then cast.
		view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
		target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
		networkFailureButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.click(v);
			}
		});
		target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
		target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
		target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
		// Both toolbar items route to the same click(View) method, which switches on the view id.
		view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
		leftIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
		rightTitleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.click(v);
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind() throws, because target is cleared on the first call.
		ZDFuturesTradeHomeTransferFragment target = this.target;
		if(target==null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.segment_button = null;
		target.pager = null;
		target.llyloading = null;
		target.llyNetWork = null;
		target.btnNetWork = null;
		target.tvNetWork = null;
		target.ll_content = null;
		target.ivNetWor = null;

		// Removing the listeners drops their references to the fragment.
		networkFailureButtonView.setOnClickListener(null);
		networkFailureButtonView = null;
		leftIconView.setOnClickListener(null);
		leftIconView = null;
		rightTitleView.setOnClickListener(null);
		rightTitleView = null;

	}
}
