/*
 * Binds a fragment's layout to its fields and click handler. The constructor finds each required
 * view in the given root, casts it to the field's type and stores it on the target. Five of those
 * views get debouncing listeners that forward to the target's onClick, and this binder keeps its
 * own reference to each of them. unbind must follow the constructor exactly once: it nulls the
 * target's fields and detaches those five listeners.
 */
package org.veltarel.finance.openaccount.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class BindGoldCodeFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound marker: unbind clears it, and a second unbind sees null and
   * throws.
   */
  private BindGoldCodeFragment target;

  /**
   * These five view references exist only so unbind can remove the listeners. The back and right
   * views have no field on the target, so these are their only references.
   */
  private View btnNextView;

  private View chooseBankView;

  private View hintIcbcView;

  private View backView;

  private View rightView;

  /**
   * Utils.findRequiredView throws when an id is absent from source. The description string names
   * the field and method in that error message.
   */
  public BindGoldCodeFragment_ViewBinding(final BindGoldCodeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // A debouncing listener drops a click that arrives before the previous click's debounce
    // resets, so a quick double tap calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fmCardNumber = Utils.findRequiredViewAsType(source, R.id.fm_card_number, "field 'fmCardNumber'", PublicForm.class);
    view = Utils.findRequiredView(source, R.id.fm_choose_bank, "field 'fmChooseBank' and method 'onClick'");
    target.fmChooseBank = Utils.castView(view, R.id.fm_choose_bank, "field 'fmChooseBank'", PublicForm.class);
    chooseBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fmCardPassword = Utils.findRequiredViewAsType(source, R.id.fm_card_password, "field 'fmCardPassword'", PublicForm.class);
    target.viewPasswordLine = Utils.findRequiredView(source, R.id.view_password_line, "field 'viewPasswordLine'");
    target.ivPfd = Utils.findRequiredViewAsType(source, R.id.iv_pfd, "field 'ivPfd'", ImageView.class);
    target.ivIcbc = Utils.findRequiredViewAsType(source, R.id.iv_icbc, "field 'ivIcbc'", ImageView.class);
    target.ivGxj = Utils.findRequiredViewAsType(source, R.id.iv_gxj, "field 'ivGxj'", ImageView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_hint_icbc, "field 'tvHintICBC' and method 'onClick'");
    // Stored as a plain View because that is the field's type, so no castView step is needed.
    target.tvHintICBC = view;
    hintIcbcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHintPF = Utils.findRequiredView(source, R.id.tv_hint_pf, "field 'tvHintPF'");
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    // These two title-bar views are bound for the click handler only, so the error description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindGoldCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above
    // instead of repeating the work.
    this.target = null;

    target.btnNext = null;
    target.fmCardNumber = null;
    target.fmChooseBank = null;
    target.fmCardPassword = null;
    target.viewPasswordLine = null;
    target.ivPfd = null;
    target.ivIcbc = null;
    target.ivGxj = null;
    target.viewLine = null;
    target.tvHintICBC = null;
    target.tvHintPF = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.rlContent = null;

    // Detaching each listener drops the anonymous instance that captures target, so a view that
    // outlives the fragment no longer reaches it.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    chooseBankView.setOnClickListener(null);
    chooseBankView = null;
    hintIcbcView.setOnClickListener(null);
    hintIcbcView = null;
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
