/*
 * List footer with two tappable areas, a history query link and a load-more row. Their taps are
 * forwarded to a FooterClickListener.
 */
package org.veltarel.finance.simulation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.veltarel.finance.R;

public class SLTradeTodayCommissionFooter extends RecycleViewFooter {

	private FooterClickListener listener;

	public SLTradeTodayCommissionFooter(Context context) {
		super(context);
	}

	public SLTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView(Context context) {
		// The custom layout is put into contentView before super.initView runs. The click handlers
		// are attached afterwards, on that same layout.
		if (contentView == null) {
			contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sl_layout_trade_today_commission_footer, null);
		}

		super.initView(context);

		contentView.findViewById(R.id.tv_history_query).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set later through
				// setOnFooterClickListener still takes effect. With none set, taps do nothing.
				if (listener != null) {
					listener.onHistoryQuery();
				}
			}
		});

		contentView.findViewById(R.id.ll_load_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		});
	}

	public void setOnFooterClickListener(FooterClickListener listener) {
		this.listener = listener;
	}

	public interface FooterClickListener {
		void onLoadMore();

		void onHistoryQuery();
	}
}
