/*
 * Binds the views of the regular-transaction layout into the activity's fields and sends clicks
 * from five of them to the activity's single onClick(View). The constructor looks up each required
 * view by id in the source view and casts it where the field needs a specific type. It keeps the
 * five clickable views in private fields so that unbind can detach their listeners later. unbind
 * nulls the activity's view fields and clears those listeners; a second call throws
 * IllegalStateException because target is already null.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.resource.IconFontTextView;

public class AGRegularTransactionActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets it to null, and that null is the only record
   * that the bindings are cleared.
   */
  private AGRegularTransactionActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners; nothing else
   * reads them.
   */
  private View nextView;

  private View currentTypeView;

  private View cardTypeView;

  private View turnAllView;

  private View leftIconView;

  public AGRegularTransactionActivity_ViewBinding(final AGRegularTransactionActivity target,
      View source) {
    this.target = target;

    View view;
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    // findRequiredView throws if the id is missing from source, and the description string names
    // both the field and the click method so the error message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.bt_buy_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_buy_next, "field 'bt_next'", TextView.class);
    nextView = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a fast double tap on
    // the next button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners forward to the same onClick, so the activity must tell the views
        // apart by v.getId().
        target.onClick(v);
      }
    });
    target.tv_referencePrice = Utils.findRequiredViewAsType(source, R.id.tv_reference_price, "field 'tv_referencePrice'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'tv_tips'", TextView.class);
    target.public_tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'public_tb_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_current_type, "field 'll_currentType' and method 'onClick'");
    target.ll_currentType = Utils.castView(view, R.id.ll_current_type, "field 'll_currentType'", ConstraintLayout.class);
    currentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_card_type, "field 'll_cardType' and method 'onClick'");
    target.ll_cardType = Utils.castView(view, R.id.ll_card_type, "field 'll_cardType'", ConstraintLayout.class);
    cardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rb_currentType = Utils.findRequiredViewAsType(source, R.id.rb_current_type, "field 'rb_currentType'", RadioButton.class);
    target.rb_cardType = Utils.findRequiredViewAsType(source, R.id.rb_card_type, "field 'rb_cardType'", RadioButton.class);
    target.tv_cardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_cardNo'", TextView.class);
    target.tv_currentWeight = Utils.findRequiredViewAsType(source, R.id.tv_current_weight, "field 'tv_currentWeight'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // ll_turnAll is bound as a field only; the turn-all click handler is attached to tv_turn_all
    // further down.
    target.ll_turnAll = Utils.findRequiredViewAsType(source, R.id.ll_turn_all, "field 'll_turnAll'", LinearLayout.class);
    target.tv_currentNo = Utils.findRequiredViewAsType(source, R.id.tv_current_no, "field 'tv_currentNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "field 'tv_left' and method 'onClick'");
    target.tv_left = Utils.castView(view, R.id.public_tb_tv_icon1_left, "field 'tv_left'", IconFontTextView.class);
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.v_status = Utils.findRequiredView(source, R.id.v_status, "field 'v_status'");
    // tv_turn_all has no field on the activity, only a click handler, so its description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.tv_turn_all, "method 'onClick'");
    turnAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGRegularTransactionActivity target = this.target;
    // A second unbind finds target already cleared below and throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view references lets the activity let go of its view tree once bindings are
    // released.
    target.et_number = null;
    target.bt_next = null;
    target.tv_referencePrice = null;
    target.tv_tips = null;
    target.public_tb_tv_title = null;
    target.ll_currentType = null;
    target.ll_cardType = null;
    target.rb_currentType = null;
    target.rb_cardType = null;
    target.tv_cardNo = null;
    target.tv_currentWeight = null;
    target.tv_rate = null;
    target.tv_time = null;
    target.ll_turnAll = null;
    target.tv_currentNo = null;
    target.tv_left = null;
    target.v_status = null;

    // The listeners are removed too, because each anonymous listener captures target and would
    // keep the activity reachable from its view.
    nextView.setOnClickListener(null);
    nextView = null;
    currentTypeView.setOnClickListener(null);
    currentTypeView = null;
    cardTypeView.setOnClickListener(null);
    cardTypeView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    turnAllView.setOnClickListener(null);
    turnAllView = null;
  }
}
