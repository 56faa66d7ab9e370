/*
 * Finds DataNewFragment's menu view, content container and empty overlay in the source view by id,
 * and fails if any is missing or of the wrong type. unbind nulls the three fields.
 */
package org.veltarel.finance.active.data.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;
import com.veltarel.data.widget.DataListMenuView;

public class DataNewFragment_ViewBinding implements Unbinder {
  private DataNewFragment target;

  public DataNewFragment_ViewBinding(DataNewFragment target, View source) {
    this.target = target;

    target.listMenuView = Utils.findRequiredViewAsType(source, R.id.view_data_list, "field 'listMenuView'", DataListMenuView.class);
    target.flDataContainer = Utils.findRequiredViewAsType(source, R.id.fl_data_container, "field 'flDataContainer'", FrameLayout.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DataNewFragment target = this.target;
    // target is cleared first, so a repeated unbind throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listMenuView = null;
    target.flDataContainer = null;
    target.viewEmpty = null;
  }
}
