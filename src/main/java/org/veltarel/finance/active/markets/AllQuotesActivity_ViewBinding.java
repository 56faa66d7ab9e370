/*
 * Wires AllQuotesActivity's view fields and its back-button handler to views found in a source
 * view, and undoes that wiring on unbind. The constructor looks up each required view by id and
 * casts it to its field's type, then attaches a click listener that forwards to target.click.
 * unbind nulls those fields, detaches the listener and forgets the target, so it can run only
 * once.
 */
package org.veltarel.finance.active.markets;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.MaterialMenuView;
import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.finance.view.loading.LoadingLayout;

public class AllQuotesActivity_ViewBinding<T extends AllQuotesActivity> implements Unbinder {
  /**
   * Cleared on unbind; a null value marks the bindings as released.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the listener it attached.
   */
  private View backButton;

  public AllQuotesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.mv_fastEnter = Utils.findRequiredViewAsType(source, R.id.mv_fast_enter, "field 'mv_fastEnter'", MaterialMenuView.class);
    target.gv_fastEnter = Utils.findRequiredViewAsType(source, R.id.gv_quotes_fast, "field 'gv_fastEnter'", GridView.class);
    target.layout_fast = Utils.findRequiredViewAsType(source, R.id.fl_quotes_fast, "field 'layout_fast'", FrameLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
    backButton = view;
    // The debouncing listener ignores rapid repeated taps before calling target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.segment_button = null;
    target.mv_fastEnter = null;
    target.gv_fastEnter = null;
    target.layout_fast = null;
    target.llyt_loading = null;

    // Detaching the listener releases the listener's reference to the activity.
    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }
}
