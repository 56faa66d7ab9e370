/*
 * Binds an account-opening form fragment to its layout. The constructor fills nineteen fields on
 * the target: loading and network-failure views, content containers, commit and send-code buttons,
 * an agreement checkbox, a step indicator, the form rows and two password-guard inputs. Ten views
 * get debounced listeners that all call the fragment's onClick with the clicked view. The binding
 * keeps those ten views so that unbind, allowed once, can clear the fragment's fields and remove
 * every listener.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pf.passguard.PFPassGuardEdit;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.WebStepView;

/**
 * 浦发开户
 */
public class PFTradeOpenAccountFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Being null is the only sign that the binding was released.
   */
  private PFTradeOpenAccountFragment target;

  /**
   * Ten listener-holding views are kept for unbind. Five of them (right and left title icons, the
   * phone row, the user agreement link and the trade risk link) have no fragment field and are
   * reachable only through these.
   */
  private View viewBtnNetworkFailure;

  private View viewBtOpenAccountCommit;

  private View viewFmInputBtn;

  private View viewFmOpenAccountIdentity;

  private View viewFmOpenAccountBank;

  private View viewTitleRightIcon;

  private View viewTitleLeftIcon;

  private View viewLlOpenAccountPhone;

  private View viewTvOpenAccountUserAgreement;

  private View viewTvOpenAccountTradeRisk;

  /**
   * source must contain every id below with a matching view class. Otherwise Utils throws
   * IllegalStateException naming the field from the description string, and construction stops
   * partway with some fields already set.
   */
  public PFTradeOpenAccountFragment_ViewBinding(final PFTradeOpenAccountFragment target, View source) {
    this.target = target;

    View view;
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'mLoadingLayout'", LinearLayout.class);
    target.mLlNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'mLlNetWork'", LinearLayout.class);
    target.mIvNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'mIvNetWork'", ImageView.class);
    target.mTvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'mTvNetWork'", TextView.class);
    // The retry button on the network-failure panel is both a field and a click target. It is
    // found once and cast, so both uses share one view.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'mBtNetWork' and method 'onClick'");
    target.mBtNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'mBtNetWork'", Button.class);
    viewBtnNetworkFailure = view;
    // Debouncing discards a click that arrives while an earlier one is still pending, so a quick
    // double tap on retry reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRoot'", LinearLayout.class);
    target.mLlOpenAccountContent = Utils.findRequiredViewAsType(source, R.id.ll_open_account_content, "field 'mLlOpenAccountContent'", LinearLayout.class);
    // The commit button is stored and routed to onClick. Only the click is bound here; the
    // agreement checkbox found below gets no listener in this class.
    view = Utils.findRequiredView(source, R.id.bt_open_account_commit, "field 'mBtCommit' and method 'onClick'");
    target.mBtCommit = Utils.castView(view, R.id.bt_open_account_commit, "field 'mBtCommit'", Button.class);
    viewBtOpenAccountCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id fm_input_btn is cast to Button and stored as the send-code button, and its clicks
    // also go to onClick.
    view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'mBtSendCode' and method 'onClick'");
    target.mBtSendCode = Utils.castView(view, R.id.fm_input_btn, "field 'mBtSendCode'", Button.class);
    viewFmInputBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_open_account_agreement, "field 'mCbAgreement'", CheckBox.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.sv_step, "field 'mStepView'", WebStepView.class);
    // The identity and bank-kind rows are PublicForm fields that also take clicks, so each is
    // stored on the fragment and kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.fm_open_account_identity, "field 'mFmIdentity' and method 'onClick'");
    target.mFmIdentity = Utils.castView(view, R.id.fm_open_account_identity, "field 'mFmIdentity'", PublicForm.class);
    viewFmOpenAccountIdentity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFmName = Utils.findRequiredViewAsType(source, R.id.fm_open_account_name, "field 'mFmName'", PublicForm.class);
    target.mFmBankCard = Utils.findRequiredViewAsType(source, R.id.fm_open_account_bank_card, "field 'mFmBankCard'", PublicForm.class);
    view = Utils.findRequiredView(source, R.id.fm_open_account_bank, "field 'mFmBankKind' and method 'onClick'");
    target.mFmBankKind = Utils.castView(view, R.id.fm_open_account_bank, "field 'mFmBankKind'", PublicForm.class);
    viewFmOpenAccountBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFmPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fm_open_account_phone_number, "field 'mFmPhoneNumber'", PublicForm.class);
    target.mFmCheckCode = Utils.findRequiredViewAsType(source, R.id.fm_open_account_check_code, "field 'mFmCheckCode'", PublicForm.class);
    // The two password-guard inputs are stored as fields only, with no listener, so unbind just
    // nulls them.
    target.mPeTradePass = Utils.findRequiredViewAsType(source, R.id.pf_trade_pass, "field 'mPeTradePass'", PFPassGuardEdit.class);
    target.mPeQueryPass = Utils.findRequiredViewAsType(source, R.id.pf_query_pass, "field 'mPeQueryPass'", PFPassGuardEdit.class);
    // The listeners from here to the end of the constructor serve views that the fragment never
    // stores. Their only reference is the matching field in this class.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "method 'onClick'");
    viewTitleRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewTitleLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_account_phone, "method 'onClick'");
    viewLlOpenAccountPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_account_user_agreement, "method 'onClick'");
    viewTvOpenAccountUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_account_trade_risk, "method 'onClick'");
    viewTvOpenAccountTradeRisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PFTradeOpenAccountFragment target = this.target;
    // This check must come before any clearing. A repeated unbind throws IllegalStateException
    // here rather than a NullPointerException on the view fields that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set on the fragment, so none of the released views stays
    // reachable through it.
    target.mLoadingLayout = null;
    target.mLlNetWork = null;
    target.mIvNetWork = null;
    target.mTvNetWork = null;
    target.mBtNetWork = null;
    target.mRoot = null;
    target.mLlOpenAccountContent = null;
    target.mBtCommit = null;
    target.mBtSendCode = null;
    target.mCbAgreement = null;
    target.mStepView = null;
    target.mFmIdentity = null;
    target.mFmName = null;
    target.mFmBankCard = null;
    target.mFmBankKind = null;
    target.mFmPhoneNumber = null;
    target.mFmCheckCode = null;
    target.mPeTradePass = null;
    target.mPeQueryPass = null;

    // Each anonymous listener captured target. Removing it from the view, then dropping this
    // binding's reference, leaves neither side holding the other.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewBtOpenAccountCommit.setOnClickListener(null);
    viewBtOpenAccountCommit = null;
    viewFmInputBtn.setOnClickListener(null);
    viewFmInputBtn = null;
    viewFmOpenAccountIdentity.setOnClickListener(null);
    viewFmOpenAccountIdentity = null;
    viewFmOpenAccountBank.setOnClickListener(null);
    viewFmOpenAccountBank = null;
    viewTitleRightIcon.setOnClickListener(null);
    viewTitleRightIcon = null;
    viewTitleLeftIcon.setOnClickListener(null);
    viewTitleLeftIcon = null;
    viewLlOpenAccountPhone.setOnClickListener(null);
    viewLlOpenAccountPhone = null;
    viewTvOpenAccountUserAgreement.setOnClickListener(null);
    viewTvOpenAccountUserAgreement = null;
    viewTvOpenAccountTradeRisk.setOnClickListener(null);
    viewTvOpenAccountTradeRisk = null;
  }
}
