/*
 * Connects CalendarActivity's fields to views in the given layout: each required view is looked up
 * by id and cast to the field's type. The title, the right title text and the left toolbar icon
 * each get a DebouncingOnClickListener that forwards to target.onClick. Those three views are kept
 * in fields so unbind can later remove their listeners. unbind nulls every bound field and the
 * target; calling it a second time throws IllegalStateException because the target is already
 * gone.
 */
package org.veltarel.finance.active.tools.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;
import org.veltarel.finance.view.TabCalendarButton;

public class CalendarActivity_ViewBinding<T extends CalendarActivity> implements Unbinder {
  protected T target;

  private View view2131562135;

  private View view2131562140;

  private View view2131562139;

  /**
   * The title and right views serve both as bound fields and as click targets, so each is looked
   * up once and reused for the cast and the listener.
   */
  public CalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabCalendarButton.class);
    target.calendarScrollView = Utils.findRequiredViewAsType(source, R.id.layout_calendarScrollView, "field 'calendarScrollView'", VerticalPagerView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_title, "field 'tv_title' and method 'onClick'");
    target.tv_title = Utils.castView(view, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    view2131562135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.public_tb_tv_right, "field 'tv_right'", TextView.class);
    view2131562140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.horizontalFlowView = Utils.findRequiredViewAsType(source, R.id.layout_horizontalFlowView, "field 'horizontalFlowView'", HorizontalFlowView.class);
    target.tsbIndicator = Utils.findRequiredViewAsType(source, R.id.tsb_indicator, "field 'tsbIndicator'", TabScrollButton.class);
    // The left icon is not stored on the activity; it is kept here only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    view2131562139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.segment_button = null;
    target.calendarScrollView = null;
    target.tv_title = null;
    target.tv_right = null;
    target.horizontalFlowView = null;
    target.tsbIndicator = null;

    // Detaching the listeners stops the views from keeping references to the activity through the
    // anonymous listeners.
    view2131562135.setOnClickListener(null);
    view2131562135 = null;
    view2131562140.setOnClickListener(null);
    view2131562140 = null;
    view2131562139.setOnClickListener(null);
    view2131562139 = null;

    this.target = null;
  }
}
