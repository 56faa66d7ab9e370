/*
 * Connects MT4ChooseFragment's annotated fields and click handler to views in the inflated layout.
 * Each required lookup fails if its id is absent, and both clickable views forward to
 * target.onClick through ButterKnife's debouncing listener. The clickable views are kept so unbind
 * can detach their listeners.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class MT4ChooseFragment_ViewBinding implements Unbinder {
  private MT4ChooseFragment target;

  private View btnNetWorkView;

  private View icon1LeftView;

  public MT4ChooseFragment_ViewBinding(final MT4ChooseFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // The retry button is looked up once and serves both as the btnNetWork field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    btnNetWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar icon is bound for clicks only; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    icon1LeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MT4ChooseFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llLoading = null;
    target.llyNetWork = null;
    target.ivNetWork = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    // Clearing the listeners leaves the views with no reference back to the fragment after
    // unbinding.
    btnNetWorkView.setOnClickListener(null);
    btnNetWorkView = null;
    icon1LeftView.setOnClickListener(null);
    icon1LeftView = null;
  }
}
