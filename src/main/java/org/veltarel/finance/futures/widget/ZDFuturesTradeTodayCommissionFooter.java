/*
 * A footer for a pull-to-refresh recycler list. It inflates its own layout before the base class
 * initializes, then wires two clicks. The history query opens ZDFuturesHomeQueryFragment through
 * EmptyActivityLauncher when the context is an Activity, and load more forwards to the registered
 * listener.
 */
package org.veltarel.finance.futures.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.fragments.ZDFuturesHomeQueryFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ZDFuturesTradeTodayCommissionFooter extends RecycleViewFooter {

    private OnLoadMoreClickListener loadMoreListener;

    public ZDFuturesTradeTodayCommissionFooter(Context context) {
        super(context);

    }

    public ZDFuturesTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initView(final Context context) {
        // Inflates only when no content view exists yet. It is assigned before super.initView, so
        // the base class runs with this layout in place.
        if (this.contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pf_layout_trade_today_commission_footer, null);
        }

        super.initView(context);

        // With a context that is not an Activity, a tap on the history query does nothing.
        contentView.findViewById(R.id.tv_history_query).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //查询
                if (context instanceof Activity) {
                    EmptyActivityLauncher.startEmptyActivity((Activity) context, ZDFuturesHomeQueryFragment.class
                            .getName());
                }
            }
        });

        contentView.findViewById(R.id.ll_load_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Until a listener is set, or if it is set to null, the load-more tap does nothing.
     */
    public void setOnLoadMoreClickListener(OnLoadMoreClickListener l) {
        this.loadMoreListener = l;
    }

    public interface OnLoadMoreClickListener {
        void onLoadMore();
    }

}
