/*
 * Binds the four views of BankVarietyFragment from a layout root and clears them again. The
 * constructor finds each id in the source view, throwing if a view is missing or of the wrong
 * type, and writes it into the fragment's fields. unbind nulls those fields and the stored target,
 * so a second unbind call throws.
 */
package org.veltarel.finance.active.markets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class BankVarietyFragment_ViewBinding implements Unbinder {
  private BankVarietyFragment target;

  public BankVarietyFragment_ViewBinding(BankVarietyFragment target, View source) {
    this.target = target;

    target.prBankVariety = Utils.findRequiredViewAsType(source, R.id.pr_bank_variety, "field 'prBankVariety'", PullToRefreshRecycleView.class);
    target.ivLoadingPic = Utils.findRequiredViewAsType(source, R.id.iv_loading_pic, "field 'ivLoadingPic'", ImageView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
    target.tvMarketNoneData = Utils.findRequiredViewAsType(source, R.id.tv_market_none_data, "field 'tvMarketNoneData'", TextView.class);
  }

  @Override
  public void unbind() {
    BankVarietyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prBankVariety = null;
    target.ivLoadingPic = null;
    target.llLoading = null;
    target.tvMarketNoneData = null;
  }
}
