/*
 * Binds views from an inflated layout into the fragment's fields and sends taps on the title bar's
 * left icon to the fragment's click method. The constructor looks each view up by id, casts it to
 * the field's type and fails if it is absent. unbind reverses both steps and may run only once per
 * binding, so it must come after the constructor and before the fragment is reused.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class PFQueryZiJinHistoryFragment_ViewBinding implements Unbinder {
  private PFQueryZiJinHistoryFragment target;

  /**
   * Kept so unbind can remove the listener that the constructor set on this view.
   */
  private View leftIconView;

  public PFQueryZiJinHistoryFragment_ViewBinding(final PFQueryZiJinHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    // Looked up without a cast because only its click listener is needed; the description names
    // the bound method for error messages.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    leftIconView = view;
    // The debouncing listener ignores repeated taps in quick succession, so click runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PFQueryZiJinHistoryFragment target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
    target.llyNetWork = null;
    target.llyloading = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.titlebar = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
