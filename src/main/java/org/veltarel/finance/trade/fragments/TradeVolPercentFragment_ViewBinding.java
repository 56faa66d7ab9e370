/*
 * Copies each laid-out view into the fragment's matching field by id, stopping with the quoted
 * field description when a required view is missing or has the wrong type. Four views also get
 * debounced click listeners that all call the fragment's onClick, and those views are kept here so
 * their listeners can be removed later. The constructor binds and unbind releases; unbind can run
 * once, and a second call throws.
 */
package org.veltarel.finance.trade.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.BubbleChart;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.BigDealMarkView;
import org.veltarel.finance.view.NoScrollRecycleView;
import org.veltarel.finance.widget.ScrollViewIntercept;

public class TradeVolPercentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TradeVolPercentFragment target;

  /**
   * Kept only so unbind can detach its click listener; the other three view fields serve the same
   * purpose.
   */
  private View btnNetworkFailureView;

  private View tvBigDealTipsView;

  private View tvVolTipsView;

  private View tvBigDealFailureView;

  public TradeVolPercentFragment_ViewBinding(final TradeVolPercentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has a
    // different class.
    target.nestParent = Utils.findRequiredViewAsType(source, R.id.nest_parent, "field 'nestParent'", NestedScrollView.class);
    target.consChart = Utils.findRequiredViewAsType(source, R.id.cons_chart, "field 'consChart'", ConstraintLayout.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", NoScrollRecycleView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom_vol, "field 'rlBottom'", RelativeLayout.class);
    target.tvIco = Utils.findRequiredViewAsType(source, R.id.tv_ico, "field 'tvIco'", TextView.class);
    target.ttv_network_failure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttv_network_failure'", ImageView.class);
    // Found first and cast second because the raw view also gets a listener; the description names
    // both the field and onClick.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btn_network_failure' and method 'onClick'");
    target.btn_network_failure = Utils.castView(view, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    btnNetworkFailureView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap cannot fire two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_network_failure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tv_network_failure'", TextView.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bigDeal_tips, "field 'tvBigDealTips' and method 'onClick'");
    target.tvBigDealTips = Utils.castView(view, R.id.tv_bigDeal_tips, "field 'tvBigDealTips'", TextView.class);
    tvBigDealTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vol_tips, "field 'tvVolTips' and method 'onClick'");
    target.tvVolTips = Utils.castView(view, R.id.tv_vol_tips, "field 'tvVolTips'", TextView.class);
    tvVolTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChart = Utils.findRequiredViewAsType(source, R.id.mChart, "field 'mChart'", BubbleChart.class);
    view = Utils.findRequiredView(source, R.id.tv_bigDeal_failure, "field 'tvBigDealFailure' and method 'onClick'");
    target.tvBigDealFailure = Utils.castView(view, R.id.tv_bigDeal_failure, "field 'tvBigDealFailure'", TextView.class);
    tvBigDealFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingBigDeal = Utils.findRequiredViewAsType(source, R.id.loading_bigDeal, "field 'loadingBigDeal'", RelativeLayout.class);
    target.bigDealMarkView = Utils.findRequiredViewAsType(source, R.id.bigDealMarkView, "field 'bigDealMarkView'", BigDealMarkView.class);
    target.roundScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'roundScrollView'", ScrollViewIntercept.class);
    target.rlBigDealMark = Utils.findRequiredViewAsType(source, R.id.rl_bigdeal_mark, "field 'rlBigDealMark'", RelativeLayout.class);
    // Bound as plain View with no cast, since only their backgrounds are set.
    target.viewRed = Utils.findRequiredView(source, R.id.view_red, "field 'viewRed'");
    target.viewGreen = Utils.findRequiredView(source, R.id.view_green, "field 'viewGreen'");
  }

  @Override
  public void unbind() {
    TradeVolPercentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestParent = null;
    target.consChart = null;
    target.lv_content = null;
    target.rlBottom = null;
    target.tvIco = null;
    target.ttv_network_failure = null;
    target.btn_network_failure = null;
    target.tv_network_failure = null;
    target.lly_network_failure = null;
    target.loadingView = null;
    target.tvBigDealTips = null;
    target.tvVolTips = null;
    target.mChart = null;
    target.tvBigDealFailure = null;
    target.loadingBigDeal = null;
    target.bigDealMarkView = null;
    target.roundScrollView = null;
    target.rlBigDealMark = null;
    target.viewRed = null;
    target.viewGreen = null;

    // Listeners are removed from the kept views so they no longer call onClick on the released
    // fragment.
    btnNetworkFailureView.setOnClickListener(null);
    btnNetworkFailureView = null;
    tvBigDealTipsView.setOnClickListener(null);
    tvBigDealTipsView = null;
    tvVolTipsView.setOnClickListener(null);
    tvVolTipsView = null;
    tvBigDealFailureView.setOnClickListener(null);
    tvBigDealFailureView = null;
  }
}
