/*
 * Butter Knife view binding for AllQuotesFragment. The constructor finds six views in the given
 * root by resource id and assigns them to the fragment's fields, failing with the field name if a
 * view is missing or has another type. unbind nulls them and may run only once; a second call
 * throws IllegalStateException.
 */
package org.veltarel.finance.active.markets;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.view.MaterialMenuView;

public class AllQuotesFragment_ViewBinding implements Unbinder {
  private AllQuotesFragment target;

  public AllQuotesFragment_ViewBinding(AllQuotesFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.mv_fastEnter = Utils.findRequiredViewAsType(source, R.id.mv_fast_enter, "field 'mv_fastEnter'", MaterialMenuView.class);
    target.gv_fastEnter = Utils.findRequiredViewAsType(source, R.id.gv_quotes_fast, "field 'gv_fastEnter'", GridView.class);
    target.layout_fast = Utils.findRequiredViewAsType(source, R.id.fl_quotes_fast, "field 'layout_fast'", FrameLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    AllQuotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeated unbind fails at the check above.
    this.target = null;

    target.viewPager = null;
    target.segment_button = null;
    target.mv_fastEnter = null;
    target.gv_fastEnter = null;
    target.layout_fast = null;
    target.llyt_loading = null;
  }
}
