/*
 * Finds TransferPropagateFragment's four views in the inflated layout and routes banner and
 * tutorial taps to its onClick through debouncing listeners. The constructor fills the fields, and
 * unbind clears them a single time, throwing IllegalStateException if it is called again.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TransferPropagateFragment_ViewBinding implements Unbinder {
  private TransferPropagateFragment target;

  /**
   * The two clickable views are kept so unbind can remove the listeners set on them.
   */
  private View ivTransferView;
  private View tvTeachView;

  public TransferPropagateFragment_ViewBinding(final TransferPropagateFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_trasfer, "field 'iv_trasfer' and method 'onClick'");
    target.iv_trasfer = Utils.castView(view, R.id.iv_trasfer, "field 'iv_trasfer'", ImageView.class);
    ivTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_teach, "field 'tv_teach' and method 'onClick'");
    target.tv_teach = Utils.castView(view, R.id.tv_teach, "field 'tv_teach'", TextView.class);
    tvTeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tologin = Utils.findRequiredViewAsType(source, R.id.tv_tologin, "field 'tv_tologin'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferPropagateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_trasfer = null;
    target.tv_open = null;
    target.tv_teach = null;
    target.tv_tologin = null;

    // Removing the listeners means the views no longer reference the fragment through them.
    ivTransferView.setOnClickListener(null);
    ivTransferView = null;
    tvTeachView.setOnClickListener(null);
    tvTeachView = null;
  }
}
