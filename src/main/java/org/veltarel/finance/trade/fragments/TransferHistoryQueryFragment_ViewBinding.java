/*
 * Connects a TransferHistoryQueryFragment to its inflated layout. The constructor looks up four
 * required views and assigns them to the fragment's fields. It also gives three views click
 * listeners that call the fragment's click method. unbind undoes both steps, and a second call
 * throws. Each lookup fails fast with a message naming the field or method when a required view is
 * missing.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;

public class TransferHistoryQueryFragment_ViewBinding implements Unbinder {
  private TransferHistoryQueryFragment target;

  private View viewIconLeft;

  private View viewSelect;

  private View viewRight;

  public TransferHistoryQueryFragment_ViewBinding(final TransferHistoryQueryFragment target,
      View source) {
    this.target = target;

    View view;
    // These assignments fill the fields the fragment annotates with @BindView, so they must run
    // before any fragment code reads them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tvTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.querytime = Utils.findRequiredViewAsType(source, R.id.tv_querytime, "field 'querytime'", TextView.class);
    target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIconLeft = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that follow another too closely, then
    // forwards the view to the fragment's shared click switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'click'");
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferHistoryQueryFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.listView = null;
    target.querytime = null;
    target.tb_tv_title = null;

    // Removing the listeners drops their references to the fragment, since each one captured
    // target.
    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
