/*
 * Connects TransferChargeFragment's annotated fields and click handlers to the views of an
 * inflated layout. The constructor looks up each id in source and stores the view in the matching
 * fragment field. It wraps the four clickable views in DebouncingOnClickListener instances that
 * forward to the fragment's onClick. Those four views are kept so that unbind can later remove
 * their listeners and null every field, and unbind works only once per binding.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TransferChargeFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, which clears it and then uses the null as its
   * already-unbound marker.
   */
  private TransferChargeFragment target;

  /**
   * These four view fields exist only so that unbind can detach their click listeners.
   */
  private View viewSubmit;

  private View viewBack;

  private View viewBankDescription;

  private View viewOnlineConsult;

  public TransferChargeFragment_ViewBinding(final TransferChargeFragment target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error ButterKnife raises when the id is missing from
    // source.
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.tv_tixian_title = Utils.findRequiredViewAsType(source, R.id.tv_tixian_title, "field 'tv_tixian_title'", TextView.class);
    // btn_submit is both a bound field and a click target, so it is found once as a plain View and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the fragment's
    // onClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    target.tv_max_money = Utils.findRequiredViewAsType(source, R.id.tv_max_money, "field 'tv_max_money'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    // The toolbar back icon has no field; it is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_description, "method 'onClick'");
    viewBankDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
    viewOnlineConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferChargeFragment target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.et_input_money = null;
    target.tv_tixian_title = null;
    target.btn_submit = null;
    target.tv_input_hint = null;
    target.tv_max_money = null;
    target.tvThree = null;

    // The listeners are removed so these views no longer reach the fragment through the anonymous
    // forwarding listeners.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBankDescription.setOnClickListener(null);
    viewBankDescription = null;
    viewOnlineConsult.setOnClickListener(null);
    viewOnlineConsult = null;
  }
}
