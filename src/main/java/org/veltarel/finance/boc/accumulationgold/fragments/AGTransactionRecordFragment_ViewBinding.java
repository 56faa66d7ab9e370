/*
 * Binds the fragment's five annotated view fields to views found by id in the inflated layout, and
 * clears them again. The constructor fails if a view is missing or has the wrong type, and unbind
 * sets every field back to null.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class AGTransactionRecordFragment_ViewBinding implements Unbinder {
  private AGTransactionRecordFragment target;

  public AGTransactionRecordFragment_ViewBinding(AGTransactionRecordFragment target, View source) {
    this.target = target;

    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", BOCErrorResultLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
  }

  @Override
  public void unbind() {
    AGTransactionRecordFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyt_loading = null;
    target.errorLayout = null;
    target.mRecyclerView = null;
    target.tv_other = null;
    target.datePickerLayout = null;
  }
}
