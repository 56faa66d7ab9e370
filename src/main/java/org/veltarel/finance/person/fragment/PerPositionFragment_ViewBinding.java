/*
 * Binds the eight view fields of PerPositionFragment from an inflated view and clears them again.
 * The constructor assigns each typed view to the target's field, and unbind sets the same fields
 * and the stored target back to null.
 */
package org.veltarel.finance.person.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.weiget.TradePositionGradientView;

public class PerPositionFragment_ViewBinding<T extends PerPositionFragment> implements Unbinder {
  protected T target;

  public PerPositionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, and the quoted field
    // name appears in the error, so the layout must contain all eight ids.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.net_fail_layout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingLayout'", LoadingLayout.class);
    target.rlNoSubcribe = Utils.findRequiredViewAsType(source, R.id.rl_no_subcribe, "field 'rlNoSubcribe'", RelativeLayout.class);
    target.consHeader = Utils.findRequiredViewAsType(source, R.id.cons_header, "field 'consHeader'", ConstraintLayout.class);
    target.ivBankLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field 'ivBankLogo'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tradePosition = Utils.findRequiredViewAsType(source, R.id.trade_position, "field 'tradePosition'", TradePositionGradientView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.rlNoSubcribe = null;
    target.consHeader = null;
    target.ivBankLogo = null;
    target.tvBankName = null;
    target.tradePosition = null;

    this.target = null;
  }
}
