/*
 * Finds the history fragment's list, date picker, loading panel and the four failure-panel views
 * by id and stores them in its fields; findRequiredViewAsType fails if a view is absent or has
 * another type. The toolbar's left icon is wired to the fragment's click method through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears all seven fields and
 * the listener and works only once; a second call throws.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ZDFuturesZijinHistoryQueryFragment_ViewBinding implements Unbinder {
  private ZDFuturesZijinHistoryQueryFragment target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewLeftIcon;

  public ZDFuturesZijinHistoryQueryFragment_ViewBinding(
      final ZDFuturesZijinHistoryQueryFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewLeftIcon = view;
    // The listener captures the target parameter rather than this.target, so clicks keep reaching
    // the fragment until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZDFuturesZijinHistoryQueryFragment target = this.target;
    // this.target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
    target.llyNetWork = null;
    target.llyloading = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
  }
}
