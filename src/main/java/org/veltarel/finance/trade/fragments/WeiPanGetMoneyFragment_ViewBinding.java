package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

/**
 * Both clickable views call OnClickLister, which tells them apart by view id.
 */
public class WeiPanGetMoneyFragment_ViewBinding implements Unbinder {
  private WeiPanGetMoneyFragment target;

  private View openAccountView;

  private View ihView;

  public WeiPanGetMoneyFragment_ViewBinding(final WeiPanGetMoneyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.af5, "field 'btn_open_account' and method 'OnClickLister'");
    target.btn_open_account = Utils.castView(view, R.id.af5, "field 'btn_open_account'", Button.class);
    openAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.aj2, "field 'ivTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ih, "method 'OnClickLister'");
    ihView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeiPanGetMoneyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_open_account = null;
    target.ivTitle = null;

    openAccountView.setOnClickListener(null);
    openAccountView = null;
    ihView.setOnClickListener(null);
    ihView = null;
  }
}
