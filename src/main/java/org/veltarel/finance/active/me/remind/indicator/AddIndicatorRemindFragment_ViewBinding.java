/*
 * Connects AddIndicatorRemindFragment to its inflated layout. The constructor finds each required
 * view by id, casts it and writes it into the fragment's fields, and gives each of the eight
 * clickable views a debouncing listener that forwards to the fragment's click method. Those eight
 * views are also kept here so unbind can remove their listeners. unbind then clears the fragment's
 * view fields and may run only once.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.resource.GKDFormLayout;
import org.veltarel.resource.GkdRadioButton;

public class AddIndicatorRemindFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target marks the bindings as cleared.
   */
  private AddIndicatorRemindFragment target;

  /**
   * Each clickable view is kept only so unbind can detach its listener.
   */
  private View viewSubmit;

  private View viewQuoteName;

  private View viewIndicatorType1;

  private View viewOpenNotification;

  private View viewIndicatorType2;

  private View viewBack;

  private View viewNetworkFailure;

  private View viewInstructions;

  public AddIndicatorRemindFragment_ViewBinding(final AddIndicatorRemindFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message built from the quoted description when the id is missing or
    // the view has the wrong type, so every listed view must exist in the layout.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    target.tv_titleContent = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tv_titleContent'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'checkBox'", GkdCheckBox.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    // Views that are both fields and click targets are found once, cast for the field and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'click'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", RoundButton.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops clicks that come too close together before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the view to the same click method, which dispatches on the view
        // id.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_quote_name, "field 'fm_quote_name' and method 'click'");
    target.fm_quote_name = Utils.castView(view, R.id.fm_quote_name, "field 'fm_quote_name'", GKDFormLayout.class);
    viewQuoteName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Plain lookups with no listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.fl_open_notification = Utils.findRequiredViewAsType(source, R.id.fl_open_notification, "field 'fl_open_notification'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_open_notification, "field 'btn_openNotification' and method 'click'");
    target.btn_openNotification = Utils.castView(view, R.id.btn_open_notification, "field 'btn_openNotification'", RoundButton.class);
    viewOpenNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_indicatorName = Utils.findRequiredViewAsType(source, R.id.tv_indicator_name, "field 'tv_indicatorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_indicator_type1, "field 'cl_indicator_type1' and method 'click'");
    target.cl_indicator_type1 = Utils.castView(view, R.id.cl_indicator_type1, "field 'cl_indicator_type1'", ConstraintLayout.class);
    viewIndicatorType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_indicator_type2, "field 'cl_indicator_type2' and method 'click'");
    target.cl_indicator_type2 = Utils.castView(view, R.id.cl_indicator_type2, "field 'cl_indicator_type2'", ConstraintLayout.class);
    viewIndicatorType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The radio buttons and labels get no listener here; signal-type taps are bound on the
    // cl_indicator_type layouts above.
    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.cb_indicator_type1, "field 'checkBox1'", GkdRadioButton.class);
    target.checkBox2 = Utils.findRequiredViewAsType(source, R.id.cb_indicator_type2, "field 'checkBox2'", GkdRadioButton.class);
    target.tv_indicatorTypeName = Utils.findRequiredViewAsType(source, R.id.tv_indicator_type_name, "field 'tv_indicatorTypeName'", TextView.class);
    target.tv_indicatorTypeName2 = Utils.findRequiredViewAsType(source, R.id.tv_indicator_type_name2, "field 'tv_indicatorTypeName2'", TextView.class);
    // The back, retry and instructions views have no field; they are found only to attach a
    // listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'click'");
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_instructions, "method 'click'");
    viewInstructions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddIndicatorRemindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so the check above trips on any later call.
    this.target = null;

    // The fragment's view references are dropped so it no longer holds the unbound layout.
    target.tv_title = null;
    target.tv_titleContent = null;
    target.checkBox = null;
    target.ll_content = null;
    target.llyNetWork = null;
    target.llyt_loading = null;
    target.btn_submit = null;
    target.fm_quote_name = null;
    target.recyclerView = null;
    target.fl_open_notification = null;
    target.btn_openNotification = null;
    target.tv_indicatorName = null;
    target.cl_indicator_type1 = null;
    target.cl_indicator_type2 = null;
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.tv_indicatorTypeName = null;
    target.tv_indicatorTypeName2 = null;

    // Listeners are removed so these views no longer call into the fragment, then the kept
    // references are dropped.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewQuoteName.setOnClickListener(null);
    viewQuoteName = null;
    viewOpenNotification.setOnClickListener(null);
    viewOpenNotification = null;
    viewIndicatorType1.setOnClickListener(null);
    viewIndicatorType1 = null;
    viewIndicatorType2.setOnClickListener(null);
    viewIndicatorType2 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewInstructions.setOnClickListener(null);
    viewInstructions = null;
  }
}
