/*
 * Footer for a pull-to-refresh list that adds two click targets to its inflated layout. One opens
 * ICBCTradeHomeQueryActivity with this footer's trade type; the other forwards to an optional
 * load-more listener.
 */
package org.veltarel.finance.icbc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.activities.ICBCTradeHomeQueryActivity;

/**
 * 当期委托Footer
 * 
 */
public class ICBCTradeTodayCommissionFooter extends RecycleViewFooter {

  private OnLoadMoreClickListener loadMoreListener;

  /**
   * Only the Context/int constructor overwrites this value, so the XML constructor keeps 2. The
   * history click reads the field at click time.
   */
  private int tradeType = 2;

  public ICBCTradeTodayCommissionFooter(Context context,int tradeType) {
    super(context);
    this.tradeType = tradeType;
  }

  public ICBCTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void initView(final Context context) {
    // Inflated only when no content view exists yet, and before super.initView is called; the two
    // listeners are attached after that call.
    if (null == contentView) {
      contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pf_layout_trade_today_commission_footer, null);
    }
    super.initView(context);

    contentView.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ICBCTradeHomeQueryActivity.openActivity(context, tradeType);
      }
    });

    contentView.findViewById(R.id.ll_load_more).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks do nothing until a non-null listener is set through setOnLoadMoreClickListener.
        if(null!=loadMoreListener){
          loadMoreListener.onLoadMore();
        }
      }
    });
  }

  public void setOnLoadMoreClickListener(OnLoadMoreClickListener listener) {
    this.loadMoreListener = listener;
  }

  public interface OnLoadMoreClickListener {
    public void onLoadMore();
  }
}
