/*
 * Looks up the fragment's two grids, the candidate-section container, the first-item cell and the
 * floating moveItem in source, assigning each to its field. Every lookup uses a required-view
 * call, so any missing id fails the binding, and only moveItem is kept as a plain View. unbind
 * nulls the target before clearing the fields, so a second call throws IllegalStateException.
 */
package org.veltarel.finance.active.markets.customlable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class CustomLableFragment_ViewBinding implements Unbinder {
  private CustomLableFragment target;

  public CustomLableFragment_ViewBinding(CustomLableFragment target, View source) {
    this.target = target;

    // rv_grid becomes the top, selected-label grid and rv_grid_below the bottom candidate grid.
    target.recyclerViewUp = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'recyclerViewUp'", RecyclerView.class);
    target.recyclerViewDown = Utils.findRequiredViewAsType(source, R.id.rv_grid_below, "field 'recyclerViewDown'", RecyclerView.class);
    target.llBlow = Utils.findRequiredViewAsType(source, R.id.ll_below, "field 'llBlow'", LinearLayout.class);
    target.firstItem = Utils.findRequiredViewAsType(source, R.id.first_item, "field 'firstItem'", RelativeLayout.class);
    target.moveItem = Utils.findRequiredView(source, R.id.move_item, "field 'moveItem'");
  }

  @Override
  public void unbind() {
    CustomLableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewUp = null;
    target.recyclerViewDown = null;
    target.llBlow = null;
    target.firstItem = null;
    target.moveItem = null;
  }
}
