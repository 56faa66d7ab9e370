/*
 * Connects PerTopAnalyseFragment's view fields to views looked up by id under the given root. It
 * routes clicks on the title and the right icon to the fragment's onClick through
 * DebouncingOnClickListener. unbind reverses this: it clears every field and both listeners, then
 * drops the target. A second unbind throws IllegalStateException.
 */
package com.veltarel.tradeanalyze.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.tradeanalyze.R;

import org.ellalix.widget.LoadingView;

public class PerTopAnalyseFragment_ViewBinding<T extends PerTopAnalyseFragment> implements Unbinder {
  /**
   * Held until unbind, which nulls it as the marker that bindings were cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View viewAnlyseTitle;

  private View viewIconRight;

  public PerTopAnalyseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has another type. The quoted text names
    // the field in that failure message.
    target.consContent = Utils.findRequiredViewAsType(source, R.id.cons_content, "field 'consContent'", ConstraintLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_income_rate, "field 'tvRate'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tvCycle'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvFrag = Utils.findRequiredViewAsType(source, R.id.tv_frag, "field 'tvFrag'", TextView.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'rlTips'", TextView.class);
    target.tvFragTitle = Utils.findRequiredViewAsType(source, R.id.tv_fraq_title, "field 'tvFragTitle'", TextView.class);
    target.tvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'tvIncomeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_anlyse_title, "method 'onClick'");
    viewAnlyseTitle = view;
    // The debouncing listener suppresses rapid repeated taps before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_icon_right, "method 'onClick'");
    viewIconRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check turns a second unbind into an explicit error instead of a
    // NullPointerException further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.consContent = null;
    target.tvError = null;
    target.loadingView = null;
    target.tvRate = null;
    target.tvPercent = null;
    target.tvCycle = null;
    target.tvIncome = null;
    target.rlStatus = null;
    target.tvFrag = null;
    target.rlTips = null;
    target.tvFragTitle = null;
    target.tvIncomeTitle = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes.
    viewAnlyseTitle.setOnClickListener(null);
    viewAnlyseTitle = null;
    viewIconRight.setOnClickListener(null);
    viewIconRight = null;

    this.target = null;
  }
}
