/*
 * Connects DatePickerLayout's annotated fields and handlers to the views in its inflated layout,
 * and can disconnect them again. The constructor looks up each required view by id, stores it in
 * the target's field and attaches a listener that forwards to click or onRadioCheck. The views are
 * also kept here so unbind can remove those listeners. unbind may be called once, after which the
 * target's view fields are null.
 */
package org.veltarel.finance.view.datepicker;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class DatePickerLayout_ViewBinding implements Unbinder {
    private DatePickerLayout target;

    /**
     * Held only so unbind can clear the listeners set on these views.
     */
    private View llSelectView;
    private View rbRecentWeekView;
    private View rbRecentTwoWeekView;
    private View rbRecentMonthView;

    public DatePickerLayout_ViewBinding(DatePickerLayout target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from the layout, so a renamed id fails at bind time.
        target.tvQuerytime = Utils.findRequiredViewAsType(source, R.id.tv_querytime, "field 'tvQuerytime'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'click'");
        target.llSelect = Utils.castView(view, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
        llSelectView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap leads to a
        // single click call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // All three radio buttons share onRadioCheck, which tells them apart by id and receives
        // both checking and unchecking events.
        view = Utils.findRequiredView(source, R.id.rb_recent_week, "field 'rbRecentWeek' and method 'onRadioCheck'");
        target.rbRecentWeek = Utils.castView(view, R.id.rb_recent_week, "field 'rbRecentWeek'", RadioButton.class);
        rbRecentWeekView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioCheck(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_recent_two_week, "field 'rbRecentTwoWeek' and method 'onRadioCheck'");
        target.rbRecentTwoWeek = Utils.castView(view, R.id.rb_recent_two_week, "field 'rbRecentTwoWeek'", RadioButton.class);
        rbRecentTwoWeekView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioCheck(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_recent_month, "field 'rbRecentMonth' and method 'onRadioCheck'");
        target.rbRecentMonth = Utils.castView(view, R.id.rb_recent_month, "field 'rbRecentMonth'", RadioButton.class);
        rbRecentMonthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioCheck(buttonView, isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        DatePickerLayout target = this.target;
        // A second unbind throws rather than failing later on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields drops its references to the views.
        target.tvQuerytime = null;
        target.llSelect = null;
        target.rbRecentWeek = null;
        target.rbRecentTwoWeek = null;
        target.rbRecentMonth = null;

        // Removing the listeners stops clicks and check changes from reaching a layout that is no
        // longer bound.
        llSelectView.setOnClickListener(null);
        llSelectView = null;
        ((CompoundButton) rbRecentWeekView).setOnCheckedChangeListener(null);
        rbRecentWeekView = null;
        ((CompoundButton) rbRecentTwoWeekView).setOnCheckedChangeListener(null);
        rbRecentTwoWeekView = null;
        ((CompoundButton) rbRecentMonthView).setOnCheckedChangeListener(null);
        rbRecentMonthView = null;
    }
}
