/*
 * Looks up the account-opening form's views in a source view, stores them in the fragment's
 * fields, and sends taps on five of those views to the fragment's single onClick. The constructor
 * does all lookups in one pass. ButterKnife's Utils throws when a required id is absent or has the
 * wrong type, so the layout must contain every id used here. Each view that gets a listener is
 * also kept in a field of this object, so unbind can detach it later. unbind may run once after
 * construction; it nulls the fragment's fields and then this object's.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class AGOpenAccountFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; set in the constructor and cleared by unbind, which
   * treats null here as already unbound.
   */
  private AGOpenAccountFragment target;

  /**
   * The five View fields below hold the clickable views only so unbind can remove their listeners;
   * the fragment does not reach them through this object.
   */
  private View viewBtnNext;

  private View viewChooseBank;

  private View viewIdentityAuthentication;

  private View viewUserAgreement;

  private View viewTitleLeftIcon;

  public AGOpenAccountFragment_ViewBinding(final AGOpenAccountFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the listener goes on the
    // same instance that was stored.
    View view;
    target.et_surName = Utils.findRequiredViewAsType(source, R.id.et_sur_name, "field 'et_surName'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.fm_idCard = Utils.findRequiredViewAsType(source, R.id.fm_id_card, "field 'fm_idCard'", PublicForm.class);
    target.fm_bank_card = Utils.findRequiredViewAsType(source, R.id.fm_bank_card, "field 'fm_bank_card'", PublicForm.class);
    target.fm_phone = Utils.findRequiredViewAsType(source, R.id.fm_phone, "field 'fm_phone'", PublicForm.class);
    // The description string appears only in the exception message when the id is missing; it
    // names both the field and the handler that need this view.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // dispatched, so a quick double tap on Next reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share one handler, so the fragment must tell them apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_choose_bank, "field 'fm_chooseBank' and method 'onClick'");
    target.fm_chooseBank = Utils.castView(view, R.id.fm_choose_bank, "field 'fm_chooseBank'", PublicForm.class);
    viewChooseBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_identity_authentication, "field 'fm_identityAuthentication' and method 'onClick'");
    target.fm_identityAuthentication = Utils.castView(view, R.id.fm_identity_authentication, "field 'fm_identityAuthentication'", PublicForm.class);
    viewIdentityAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cl_nameAndId = Utils.findRequiredViewAsType(source, R.id.cl_name_and_id, "field 'cl_nameAndId'", ConstraintLayout.class);
    target.cl_other = Utils.findRequiredViewAsType(source, R.id.cl_other, "field 'cl_other'", ConstraintLayout.class);
    target.fm_certValidDate = Utils.findRequiredViewAsType(source, R.id.fm_cert_validDate, "field 'fm_certValidDate'", PublicForm.class);
    target.fm_nation = Utils.findRequiredViewAsType(source, R.id.fm_nation, "field 'fm_nation'", PublicForm.class);
    target.tv_userAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_userAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_user_agreement, "field 'cb_userAgreement' and method 'onClick'");
    target.cb_userAgreement = Utils.castView(view, R.id.cb_user_agreement, "field 'cb_userAgreement'", CheckBox.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    // Bound as a plain View, so no cast or type check is made.
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    // The title bar's left icon gets a listener but no fragment field; only this object keeps a
    // reference to it, for unbind.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewTitleLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGOpenAccountFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the object counts as unbound even if a later step throws.
    this.target = null;

    target.et_surName = null;
    target.et_name = null;
    target.fm_idCard = null;
    target.fm_bank_card = null;
    target.fm_phone = null;
    target.btn_next = null;
    target.fm_chooseBank = null;
    target.fm_identityAuthentication = null;
    target.cl_nameAndId = null;
    target.cl_other = null;
    target.fm_certValidDate = null;
    target.fm_nation = null;
    target.tv_userAgreement = null;
    target.cb_userAgreement = null;
    target.et_address = null;
    target.v_padding = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewChooseBank.setOnClickListener(null);
    viewChooseBank = null;
    viewIdentityAuthentication.setOnClickListener(null);
    viewIdentityAuthentication = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewTitleLeftIcon.setOnClickListener(null);
    viewTitleLeftIcon = null;
  }
}
