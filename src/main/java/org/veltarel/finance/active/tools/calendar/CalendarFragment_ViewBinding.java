/*
 * Binds the calendar fragment's four view fields to their layout ids, each found by id and typed
 * to its view class, and clears them again on unbind.
 */
package org.veltarel.finance.active.tools.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;
import org.veltarel.finance.view.TabCalendarButton;

public class CalendarFragment_ViewBinding<T extends CalendarFragment> implements Unbinder {
  protected T target;

  public CalendarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabCalendarButton.class);
    target.calendarScrollView = Utils.findRequiredViewAsType(source, R.id.layout_calendarScrollView, "field 'calendarScrollView'", VerticalPagerView.class);
    target.horizontalFlowView = Utils.findRequiredViewAsType(source, R.id.layout_horizontalFlowView, "field 'horizontalFlowView'", HorizontalFlowView.class);
    target.tsbIndicator = Utils.findRequiredViewAsType(source, R.id.tsb_indicator, "field 'tsbIndicator'", TabScrollButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null after clearing the four
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.segment_button = null;
    target.calendarScrollView = null;
    target.horizontalFlowView = null;
    target.tsbIndicator = null;

    this.target = null;
  }
}
