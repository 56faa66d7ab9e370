/*
 * Connects the fragment's annotated fields to views in its inflated layout, and wires clicks on
 * the back, more, chat and retry views to its onClick. Each lookup uses the required-view helpers,
 * which throw with the quoted field name in the message when an id is absent or the view has the
 * wrong type. unbind undoes the work: it clears every field, detaches the four click listeners and
 * drops the target, so a second call throws.
 */
package org.veltarel.finance.trade.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import com.veltarel.circle.base.widget.TopContentView;
import com.veltarel.circle.base.widget.TradeTopTabView;

/**
 * T is bounded by the fragment, so the same binding serves it and any subclass.
 */
public class TradeCircleTopFragment_ViewBinding<T extends TradeCircleTopFragment> implements Unbinder {
  protected T target;

  /**
   * Views that received click listeners are kept here only so unbind can remove those listeners.
   */
  private View ivLeftView;

  private View ivRightView;

  private View llChatView;

  private View btnNetworkFailureView;

  public TradeCircleTopFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", TopContentView.class);
    // Found and cast in two steps because the untyped view also receives the click listener below.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.public_tb_iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener ignores further taps until the main thread has run its reset, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.public_tb_iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'errorLayout'", LinearLayout.class);
    target.rlErrorTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_error_titlebar, "field 'rlErrorTitleBar'", RelativeLayout.class);
    target.errorTitlebar = Utils.findRequiredViewAsType(source, R.id.error_titlebar, "field 'errorTitlebar'", TitleBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'llContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'onClick'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    llChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.topTabView = Utils.findRequiredViewAsType(source, R.id.topTabView, "field 'topTabView'", TradeTopTabView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    // Bound as a plain View, so no cast is done.
    target.viewTabLine = Utils.findRequiredView(source, R.id.view_tab_line, "field 'viewTabLine'");
    // The retry button has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
    btnNetworkFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or any call after the target is cleared, fails here instead of touching
    // views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogo = null;
    target.toolbarLayout = null;
    target.appBarLayout = null;
    target.contentView = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.loadingLayout = null;
    target.errorLayout = null;
    target.rlErrorTitleBar = null;
    target.errorTitlebar = null;
    target.llContent = null;
    target.llChat = null;
    target.viewPager = null;
    target.topTabView = null;
    target.titleBar = null;
    target.toolbar = null;
    target.tvTopicTitle = null;
    target.viewTabLine = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llChatView.setOnClickListener(null);
    llChatView = null;
    btnNetworkFailureView.setOnClickListener(null);
    btnNetworkFailureView = null;

    this.target = null;
  }
}
