/*
 * Connects the activity's views to its fields when a binding is constructed with the activity and
 * its root view. Each field is looked up by id and cast to its widget type, and three views get
 * debounced click listeners that all forward to the activity's onClick. The title-bar icon and
 * loading view use ids from com.veltarel.me.R, not from this module's R. unbind must be called at
 * most once: it nulls every field it filled, detaches the three listeners and clears its own
 * target, so a second call throws.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;

public class AGCurrentTransactionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AGCurrentTransactionActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners later.
   */
  private View buyNextView;

  private View backView;

  private View rightIconView;

  public AGCurrentTransactionActivity_ViewBinding(final AGCurrentTransactionActivity target,
      View source) {
    this.target = target;

    View view;
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    target.cl_parent =  Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'cl_parent'", ConstraintLayout.class);
    // The description string names both the field and the method, so a missing id reports
    // everything that depended on it.
    view = Utils.findRequiredView(source, R.id.bt_buy_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_buy_next, "field 'bt_next'", Button.class);
    buyNextView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_referencePrice = Utils.findRequiredViewAsType(source, R.id.tv_reference_price, "field 'tv_referencePrice'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'tv_tips'", TextView.class);
    target.tv_expectPrice = Utils.findRequiredViewAsType(source, R.id.tv_expect_price, "field 'tv_expectPrice'", TextView.class);
    target.tv_margin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'tv_margin'", TextView.class);
    // iv_right and pbar_title_loading are title-bar ids taken from com.veltarel.me.R, not from this
    // module's R.
    view = Utils.findRequiredView(source, com.veltarel.me.R.id.iv_right, "field 'imgvRight' and method 'onClick'");
    target.imgvRight = Utils.castView(view, com.veltarel.me.R.id.iv_right, "field 'imgvRight'", ImageView.class);
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pbarTitleLoading = Utils.findRequiredViewAsType(source, com.veltarel.me.R.id.pbar_title_loading, "field 'pbarTitleLoading'", LoadingView.class);
    target.tv_arrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'tv_arrow'", TextView.class);
    // The back icon is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGCurrentTransactionActivity target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_number = null;
    target.cl_parent = null;
    target.bt_next = null;
    target.tv_referencePrice = null;
    target.tv_tips = null;
    target.tv_expectPrice = null;
    target.tv_margin = null;
    target.imgvRight = null;
    target.pbarTitleLoading = null;
    target.tv_arrow = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity along with
    // the views.
    buyNextView.setOnClickListener(null);
    buyNextView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
