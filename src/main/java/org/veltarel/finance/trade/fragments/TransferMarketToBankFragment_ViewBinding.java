/*
 * Binds a transfer fragment's scroll view, icon and tips text from its inflated layout, and sends
 * clicks on four views to the fragment's single click method. The constructor looks up each view
 * by id, stores it either on the fragment or in a field here, and attaches a debouncing listener.
 * unbind reverses this by nulling the fragment's fields and detaching every listener. unbind must
 * come after the constructor and may run only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;
import org.veltarel.finance.R;

public class TransferMarketToBankFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TransferMarketToBankFragment target;

  /**
   * This view and the three below are kept only so unbind can remove their click listeners.
   */
  private View viewConfirm;

  private View viewParent;

  private View viewView;

  private View viewMarketToBank;

  public TransferMarketToBankFragment_ViewBinding(final TransferMarketToBankFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class,
    // so a mismatched layout fails at bind time rather than on first use.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.public_fm_iv_left, "field 'icon'", ImageView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'click'");
    viewConfirm = view;
    // The debouncing listener filters out rapid repeat taps, so a quick double tap on confirm does
    // not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share click, which receives the tapped view so it can tell them apart.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_parent, "method 'click'");
    viewParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view, "method 'click'");
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marketToBack, "method 'click'");
    viewMarketToBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferMarketToBankFragment target = this.target;
    // A second call throws rather than silently doing nothing, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.icon = null;
    target.tips = null;

    // Detaching the listeners drops the anonymous listeners' references to the fragment.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewParent.setOnClickListener(null);
    viewParent = null;
    viewView.setOnClickListener(null);
    viewView = null;
    viewMarketToBank.setOnClickListener(null);
    viewMarketToBank = null;
  }
}
