/*
 * Connects ChangePhoneFragment to its layout. It looks up the required views, fills the fragment's
 * annotated fields, and routes taps on the submit button and the toolbar's left icon to
 * OnClickLister. unbind reverses this and may run only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ChangePhoneFragment_ViewBinding<T extends ChangePhoneFragment> implements Unbinder {
  protected T target;

  private View submitView;
  private View closeView;

  /**
   * Each lookup throws if the view is missing or has the wrong type. The description string names
   * the field or method in that error.
   */
  public ChangePhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    target.llUserAgreeemnt = Utils.findRequiredViewAsType(source, R.id.ll_user_agreement, "field 'llUserAgreeemnt'", LinearLayout.class);
    target.cbUserAgreement = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'cbUserAgreement'", CheckBox.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'OnClickLister'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener drops further taps until it re-enables itself on the next
    // main-thread pass, which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'OnClickLister'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
  }

  /**
   * Clears the fields and listeners so the views are no longer referenced. A second call finds
   * target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.llUserAgreeemnt = null;
    target.cbUserAgreement = null;
    target.tvUserAgreement = null;
    target.btnSubmit = null;

    // Removing the listeners drops their references to the target fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
