/*
 * ButterKnife binding for TransferBankToMarketFragment: the constructor fills the three bound
 * fields from the layout and sends clicks on btn_confirm, ll_parent and view to the fragment's
 * click method. Each listener is ButterKnife's DebouncingOnClickListener, beneath the fragment's
 * own 300 ms double-click check. unbind clears the fields and listeners and may run only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;

public class TransferBankToMarketFragment_ViewBinding<T extends TransferBankToMarketFragment> implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View confirmView;

  private View parentView;

  private View blankView;

  public TransferBankToMarketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or of another type, so the layout must contain
    // all six views.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.public_fm_iv_left, "field 'icon'", ImageView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'click'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_parent, "method 'click'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view, "method 'click'");
    blankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // bankNameView and amountEdit are left as they are, since they are not bound here.
    target.scrollView = null;
    target.icon = null;
    target.tips = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    parentView.setOnClickListener(null);
    parentView = null;
    blankView.setOnClickListener(null);
    blankView = null;

    this.target = null;
  }
}
