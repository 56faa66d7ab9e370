/*
 * Connects PerTradeHistoryDelegateFragment's fields to its layout and sends clicks on the retry
 * button to the fragment's onClick. The constructor looks up five views by ID and throws if any is
 * missing or has the wrong type. unbind nulls them, detaches the click listener and clears the
 * target, so a second unbind throws.
 */
package org.veltarel.finance.person.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.widget.datepicker.DatePickerLayout;

public class PerTradeHistoryDelegateFragment_ViewBinding<T extends PerTradeHistoryDelegateFragment> implements Unbinder {
  protected T target;

  private View networkButtonView;

  public PerTradeHistoryDelegateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.pullToRefreshRecycleView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'pullToRefreshRecycleView'", PullToRefreshRecycleView.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    target.llyNetworFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworFailure'", LinearLayout.class);
    View view;
    // The button is looked up once and used both as the btnNet field and as the click source, so
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNet' and method 'onClick'");
    target.btnNet = Utils.castView(view, R.id.btn_network_failure, "field 'btnNet'", Button.class);
    // Kept separately so that unbind can remove the listener after the target's btnNet field has
    // been nulled.
    networkButtonView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession before
    // forwarding them to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecycleView = null;
    target.datePickerLayout = null;
    target.loadingView = null;
    target.llyNetworFailure = null;
    target.btnNet = null;

    networkButtonView.setOnClickListener(null);
    networkButtonView = null;

    this.target = null;
  }
}
