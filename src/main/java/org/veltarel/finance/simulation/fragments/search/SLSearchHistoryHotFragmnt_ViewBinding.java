/*
 * Binds the search home fragment's scroll view, word area, hot title, hot list and history list by
 * id, and clears all five on unbind; there is no base binding to chain. Calling unbind a second
 * time throws IllegalStateException.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.simulation.widget.CompatibleScrollView;

public class SLSearchHistoryHotFragmnt_ViewBinding implements Unbinder {
  private SLSearchHistoryHotFragmnt target;

  public SLSearchHistoryHotFragmnt_ViewBinding(SLSearchHistoryHotFragmnt target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view is of another type, so the
    // layout must contain all five views.
    target.svSearchHome = Utils.findRequiredViewAsType(source, R.id.sv_search_home, "field 'svSearchHome'", CompatibleScrollView.class);
    target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SLSearchHistoryHotFragmnt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svSearchHome = null;
    target.llWords = null;
    target.tvHot = null;
    target.llHot = null;
    target.llHistory = null;
  }
}
