/*
 * A load-more footer for a pull-to-refresh list of today's futures commissions. It inflates its
 * own layout, then wires two clickable areas: one opens a separate page listing today's completed
 * trades, and the other forwards taps to an optional load-more listener. The listener is read when
 * the tap happens, so a listener set after setup still takes effect.
 */
package org.veltarel.finance.futures.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.fragments.XJYFutureQueryTodaySuccessFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

/**
 * A footer whose only state is the load-more listener. A null listener makes the load-more row a
 * no-op.
 */
public class XJYFuturesTradeTodayCommissionFooter extends RecycleViewFooter {
    private OnLoadMoreClickListener loadMoreListener;

    public XJYFuturesTradeTodayCommissionFooter(Context context) {
        super(context);
    }

    public XJYFuturesTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(final Context context) {
        if (contentView == null) {
            // The custom layout is inflated only when no content view exists yet. It happens
            // before super.initView so the base setup runs against this layout.
            contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pf_layout_trade_today_commission_footer, null);
        }
        super.initView(context);

        contentView.findViewById(R.id.tv_history_query).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs an Activity to launch from, so with any other context type the
                // tap does nothing.
                if (context instanceof Activity) {
                    EmptyActivityLauncher.startEmptyActivity((Activity) context, XJYFutureQueryTodaySuccessFragment.class.getName());
                }
            }
        });

        // The listener is looked up at click time rather than captured here, so
        // setOnLoadMoreClickListener can be called at any point after construction.
        contentView.findViewById(R.id.ll_load_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });

        // The label is assigned in code after the click handlers, so it replaces whatever text the
        // inflated layout defines for this view.
        TextView query = (TextView) contentView.findViewById(R.id.tv_history_query);
        query.setText("查看今日成交");
    }

    public void setOnLoadMoreClickListener(OnLoadMoreClickListener listener) {
        this.loadMoreListener = listener;
    }

    public interface OnLoadMoreClickListener {
        void onLoadMore();
    }
}
