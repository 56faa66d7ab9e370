/*
 * List footer that inflates its own layout and wires two taps: one opens the history query screen
 * for the stored trade type, and the other forwards load-more to a listener. The listener is read
 * at tap time, so it may be registered after construction.
 */
package org.veltarel.finance.guangxi.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.veltarel.finance.R;
import org.veltarel.finance.guangxi.activity.GXTradeHomeQueryActivity;

public class GXTradeTodayCommissionFooter extends RecycleViewFooter {

    //交易类型 1表示交易首页 2表示黄金 3表示现货
    private int tradeType = 2;

    public GXTradeTodayCommissionFooter(Context context, int tradeType) {
        super(context);
        this.tradeType = tradeType;
    }

    /**
     * The XML constructor keeps the default trade type 2.
     */
    public GXTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(final Context context) {
        // Inflated only if contentView is still null; the layout root must be a LinearLayout or
        // the cast throws.
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pf_layout_trade_today_commission_footer, null);
        }
        super.initView(context);

        contentView.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so a footer built from a non-Activity context
                // throws here on tap.
                GXTradeHomeQueryActivity.openActivity((Activity)context, tradeType);
            }
        });

        contentView.findViewById(R.id.ll_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }


    private OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreClickListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
