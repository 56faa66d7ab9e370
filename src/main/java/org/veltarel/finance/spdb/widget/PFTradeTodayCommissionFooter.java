/*
 * Gives the list footer two actions: a history link that opens PFTradeHomeQueryFragment through
 * EmptyActivityLauncher, and a load-more row that calls the registered OnLoadMoreClickListener.
 * initView sets contentView to its own layout before calling the superclass version, then wires
 * both click handlers.
 */
package org.veltarel.finance.spdb.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.fragments.PFTradeHomeQueryFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class PFTradeTodayCommissionFooter extends RecycleViewFooter {
	private OnLoadMoreClickListener loadMoreListener;
	public PFTradeTodayCommissionFooter(Context context) {
		super(context);
	}
	public PFTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void initView(final Context context) {
		// The layout is inflated only while contentView is still null, so an already set
		// contentView is kept.
		if (contentView == null) {
			contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pf_layout_trade_today_commission_footer, null);
		}
		super.initView(context);
		contentView.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launching needs an Activity; with any other context the tap does nothing.
				if (context instanceof Activity) {
				EmptyActivityLauncher.startEmptyActivity((Activity)context, PFTradeHomeQueryFragment.class.getName());
			}
			}
		});
		contentView.findViewById(R.id.ll_load_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after construction; without
				// one the tap is ignored.
				if(loadMoreListener!=null){
					loadMoreListener.onLoadMore();
				}
			}
		});
	}
	public void setOnLoadMoreClickListener(OnLoadMoreClickListener onLoadMoreClickListener) {
		this.loadMoreListener = onLoadMoreClickListener;
	}


	public interface OnLoadMoreClickListener {
		public void onLoadMore();
	}
}
