/*
 * Binds the index fragment's image and open button from a source view and sends button taps to the
 * fragment's onClick; unbind, allowed once, nulls both fields and detaches the listener.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AGTIndexFragment_ViewBinding implements Unbinder {
  private AGTIndexFragment target;

  private View viewAgtOpen;

  public AGTIndexFragment_ViewBinding(final AGTIndexFragment target, View source) {
    this.target = target;

    View view;
    target.ivTrasfer = Utils.findRequiredViewAsType(source, R.id.iv_trasfer, "field 'ivTrasfer'", ImageView.class);
    // The open button is stored as tv_login and also gets the click listener, so both use the one
    // instance found here.
    view = Utils.findRequiredView(source, R.id.tv_agt_open, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_agt_open, "field 'tv_login'", TextView.class);
    viewAgtOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGTIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTrasfer = null;
    target.tv_login = null;

    // Removing the listener drops the anonymous listener that captures the fragment.
    viewAgtOpen.setOnClickListener(null);
    viewAgtOpen = null;
  }
}
