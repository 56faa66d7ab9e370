/*
 * Wires a TradeHotTopicFragment to its layout with ButterKnife: the constructor looks up the grid,
 * the loading panel and the network-failure views and stores them in the fragment's fields. It
 * also routes clicks on the network-failure button and on the title bar's left icon to the
 * fragment's OnClickLister. The two clickable views are kept here as well, so that unbind can
 * detach their listeners, null every field and release the target. Call unbind once only; a second
 * call throws IllegalStateException.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeHotTopicFragment_ViewBinding<T extends TradeHotTopicFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that the constructor set on this view.
   */
  private View viewBtnNetworkFailure;

  private View viewTitleLeft;

  public TradeHotTopicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gvTopic = Utils.findRequiredViewAsType(source, R.id.gv_topic, "field 'gvTopic'", GridView.class);
    target.llyNetworkfail = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworkfail'", LinearLayout.class);
    target.tvNetworkfial = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    // The button is fetched as a plain View first because it serves two roles, a typed field on
    // the fragment and a click target.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'OnClickLister'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetworkFailure = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one burst of taps reaches
    // OnClickLister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
    target.llyLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyLoading'", LinearLayout.class);
    // The title-bar icon has no fragment field, so this binding's own reference is the only way to
    // clear its listener later.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'OnClickLister'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeated call fails here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvTopic = null;
    target.llyNetworkfail = null;
    target.tvNetworkfial = null;
    target.ivNetWor = null;
    target.btnNetWork = null;
    target.llyLoading = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that point back to the fragment.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;

    this.target = null;
  }
}
