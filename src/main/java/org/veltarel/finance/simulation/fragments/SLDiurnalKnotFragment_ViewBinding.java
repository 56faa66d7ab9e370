/*
 * Connects each bound field of the settlement fragment to its view in the inflated layout by id,
 * checking the view's type. It routes clicks on the retry button and the toolbar's left icon to
 * the fragment's onClick through debouncing listeners. unbind reverses all of this, and it may run
 * only once.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class SLDiurnalKnotFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SLDiurnalKnotFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View viewBtnNetworkFailure;

  private View viewPublicTbTvIcon1Left;

  public SLDiurnalKnotFragment_ViewBinding(final SLDiurnalKnotFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once, naming the field, when the layout lacks the id or holds a
    // view of another type.
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // The retry button is both a field and a click target, so it is found once and then cast, and
    // the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetworkFailure = view;
    // The debouncing listener keeps rapid repeated taps from starting several reloads through
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    target.tv_accountRight = Utils.findRequiredViewAsType(source, R.id.tv_account_right, "field 'tv_accountRight'", TextView.class);
    target.tv_usableBalance = Utils.findRequiredViewAsType(source, R.id.tv_usable_balance, "field 'tv_usableBalance'", TextView.class);
    target.tv_bailBalance = Utils.findRequiredViewAsType(source, R.id.tv_bail_balance, "field 'tv_bailBalance'", TextView.class);
    target.tv_closePositionLoss = Utils.findRequiredViewAsType(source, R.id.tv_close_position_loss, "field 'tv_closePositionLoss'", TextView.class);
    target.tv_floatingProfitLoss = Utils.findRequiredViewAsType(source, R.id.tv_floating_profit_loss, "field 'tv_floatingProfitLoss'", TextView.class);
    target.tv_procedureCost = Utils.findRequiredViewAsType(source, R.id.tv_procedure_cost, "field 'tv_procedureCost'", TextView.class);
    target.tv_deferCost = Utils.findRequiredViewAsType(source, R.id.tv_defer_cost, "field 'tv_deferCost'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.rl_deferCost = Utils.findRequiredViewAsType(source, R.id.rl_defer_cost, "field 'rl_deferCost'", RelativeLayout.class);
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    target.singleDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
    // The back icon has no field in the fragment; only its click is wired.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewPublicTbTvIcon1Left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SLDiurnalKnotFragment target = this.target;
    // Calling unbind a second time throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is nulled so the fragment holds no view after its layout is gone.
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.loadingView = null;
    target.tv_accountRight = null;
    target.tv_usableBalance = null;
    target.tv_bailBalance = null;
    target.tv_closePositionLoss = null;
    target.tv_floatingProfitLoss = null;
    target.tv_procedureCost = null;
    target.tv_deferCost = null;
    target.ll_content = null;
    target.rl_deferCost = null;
    target.ll_select = null;
    target.singleDatePickerLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the fragment.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewPublicTbTvIcon1Left.setOnClickListener(null);
    viewPublicTbTvIcon1Left = null;
  }
}
