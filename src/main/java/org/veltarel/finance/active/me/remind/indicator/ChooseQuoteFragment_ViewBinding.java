/*
 * Binds ChooseQuoteFragment's annotated views, including the fl_quotes FlowLayout, to views found
 * in a root view. Taps on the retry button and the back icon are sent through debouncing listeners
 * to target.click. unbind clears the fields and listeners and throws if called a second time.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;

public class ChooseQuoteFragment_ViewBinding implements Unbinder {
  private ChooseQuoteFragment target;

  /**
   * Held so unbind can remove the retry button's listener.
   */
  private View networkFailureButtonView;

  private View backIconView;

  public ChooseQuoteFragment_ViewBinding(final ChooseQuoteFragment target, View source) {
    this.target = target;

    View view;
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    // One lookup serves both the btnNetWork field and the click binding; castView then checks that
    // it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkFailureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    // Throws if the layout has no fl_quotes or it is not a FlowLayout.
    target.fl_quotes = Utils.findRequiredViewAsType(source, R.id.fl_quotes, "field 'fl_quotes'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseQuoteFragment target = this.target;
    // Second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyNetWork = null;
    target.llyt_loading = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.fl_quotes = null;

    // Detaching the listeners drops the last references from these views back to the fragment.
    networkFailureButtonView.setOnClickListener(null);
    networkFailureButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
