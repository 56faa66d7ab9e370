/*
 * Binds a PortfolioAccountHomeFragment to its inflated layout. The constructor looks up each
 * required view under the given source view, stores it in the fragment's fields, and connects four
 * views to the fragment's onClick through debouncing listeners. unbind reverses this: it nulls the
 * fragment's view fields and detaches the four listeners. It can run once per binding, and the
 * fragment must not use these fields afterwards.
 */
package org.veltarel.finance.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.portfolio.R;

public class PortfolioAccountHomeFragment_ViewBinding implements Unbinder {
  private PortfolioAccountHomeFragment target;

  /**
   * The four clickable views are kept here so that unbind can remove their listeners. Only the
   * first of them also has a field on the fragment.
   */
  private View viewNewRecord;

  private View viewIconLeft;

  private View viewRight;

  private View viewLayoutTitle;

  /**
   * Every lookup is required. A missing id makes ButterKnife's Utils throw with the quoted field
   * or method text, so a layout that lacks any of these ids fails at construction.
   */
  public PortfolioAccountHomeFragment_ViewBinding(final PortfolioAccountHomeFragment target, View source) {
    this.target = target;

    View view;
    target.view_headBg = Utils.findRequiredView(source, R.id.view_head_bg, "field 'view_headBg'");
    target.v_status = Utils.findRequiredView(source, R.id.v_status, "field 'v_status'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_subTitle'", TextView.class);
    target.v_line = Utils.findRequiredView(source, R.id.title_bottom_line, "field 'v_line'");
    target.tv_positionProfit = Utils.findRequiredViewAsType(source, R.id.tv_position_profit, "field 'tv_positionProfit'", TextView.class);
    target.tv_positionProfitPercent = Utils.findRequiredViewAsType(source, R.id.tv_position_profit_percent, "field 'tv_positionProfitPercent'", TextView.class);
    target.tv_todayProfit = Utils.findRequiredViewAsType(source, R.id.tv_today_profit, "field 'tv_todayProfit'", TextView.class);
    target.tv_todayProfitPercent = Utils.findRequiredViewAsType(source, R.id.tv_today_profit_percent, "field 'tv_todayProfitPercent'", TextView.class);
    target.tv_assets = Utils.findRequiredViewAsType(source, R.id.tv_assets, "field 'tv_assets'", TextView.class);
    target.scrollButton = Utils.findRequiredViewAsType(source, R.id.scroll_button, "field 'scrollButton'", GKDTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // A single lookup feeds both the iv_newRecord field and the click hookup, which is why the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.iv_new_record, "field 'iv_newRecord' and method 'onClick'");
    target.iv_newRecord = Utils.castView(view, R.id.iv_new_record, "field 'iv_newRecord'", ImageView.class);
    viewNewRecord = view;
    // All four clickable views go to the same target.onClick, which must tell them apart by the
    // view it receives. The debouncing listener drops clicks that arrive too soon after one it has
    // just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_headIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'iv_headIcon'", ImageView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    // The next three views are bound for clicks only. After binding, they can be reached only
    // through these private fields.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_title, "method 'onClick'");
    viewLayoutTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and cleared first, so a second unbind call fails the null check
    // and throws instead of clearing twice.
    PortfolioAccountHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_headBg = null;
    target.v_status = null;
    target.tv_title = null;
    target.tv_subTitle = null;
    target.v_line = null;
    target.tv_positionProfit = null;
    target.tv_positionProfitPercent = null;
    target.tv_todayProfit = null;
    target.tv_todayProfitPercent = null;
    target.tv_assets = null;
    target.scrollButton = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.iv_newRecord = null;
    target.iv_headIcon = null;
    target.iv_arrow = null;

    // Setting the listeners to null means the views no longer hold the anonymous listeners, and
    // those listeners capture the fragment.
    viewNewRecord.setOnClickListener(null);
    viewNewRecord = null;
    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewLayoutTitle.setOnClickListener(null);
    viewLayoutTitle = null;
  }
}
