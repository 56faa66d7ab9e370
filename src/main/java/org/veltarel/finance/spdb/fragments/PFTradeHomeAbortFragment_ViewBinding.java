/*
 * Connects PFTradeHomeAbortFragment to its layout. The constructor looks up each required view in
 * source, assigns the fragment's fields and sets debounced click listeners on three views, all of
 * which call target.click. unbind reverses this: it nulls the fields, removes the listeners, and
 * throws if called a second time.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class PFTradeHomeAbortFragment_ViewBinding implements Unbinder {
  private PFTradeHomeAbortFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewNetworkFailure;

  private View viewAbortKinds;

  public PFTradeHomeAbortFragment_ViewBinding(final PFTradeHomeAbortFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // The retry button is both a field and a click target, so it is looked up once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTvAbortKinds = Utils.findRequiredViewAsType(source, R.id.tv_abort_kinds, "field 'mTvAbortKinds'", TextView.class);
    // The back icon and the kind selector only get listeners; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_abort_kinds, "method 'click'");
    viewAbortKinds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    PFTradeHomeAbortFragment target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.mTvAbortKinds = null;

    // Removing the listeners drops their references to the fragment.
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAbortKinds.setOnClickListener(null);
    viewAbortKinds = null;
  }
}
