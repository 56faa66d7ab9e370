/*
 * Fills CalendarFragment's four widget fields with views looked up by id in a given root view, and
 * sets them back to null on unbind.
 */
package com.veltarel.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.calendar.widget.HorizontalFlowView;
import com.veltarel.calendar.widget.TabCalendarButton;
import com.veltarel.calendar.widget.VerticalPagerView;

import org.ellalix.widget.GKDTabLayout;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or of the wrong type; the quoted text
    // names the field in that error.
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabCalendarButton.class);
    target.calendarScrollView = Utils.findRequiredViewAsType(source, R.id.layout_calendarScrollView, "field 'calendarScrollView'", VerticalPagerView.class);
    target.horizontalFlowView = Utils.findRequiredViewAsType(source, R.id.layout_horizontalFlowView, "field 'horizontalFlowView'", HorizontalFlowView.class);
    target.tsbIndicator = Utils.findRequiredViewAsType(source, R.id.tsb_indicator, "field 'tsbIndicator'", GKDTabLayout.class);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call, which also drops the
    // binding's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.calendarScrollView = null;
    target.horizontalFlowView = null;
    target.tsbIndicator = null;
  }
}
