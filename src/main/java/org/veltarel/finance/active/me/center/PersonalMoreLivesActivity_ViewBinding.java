/*
 * Generated ButterKnife binding that fills the view fields of PersonalMoreLivesActivity and routes
 * the retry button and the toolbar back icon to its click method. The constructor looks up each
 * view in source and fails when a required id is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can detach their listeners. unbind nulls the activity's fields
 * and may run only once.
 */
package org.veltarel.finance.active.me.center;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;

public class PersonalMoreLivesActivity_ViewBinding<T extends PersonalMoreLivesActivity> implements Unbinder {
  protected T target;

  private View btnNetworkView;

  private View leftView;

  /**
   * Both listeners are DebouncingOnClickListener, which drops further clicks arriving in the same
   * burst, and both then call target.click with the clicked view.
   */
  public PersonalMoreLivesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_room, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    btnNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tbTvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tbTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.tbTvTitle = null;

    btnNetworkView.setOnClickListener(null);
    btnNetworkView = null;
    leftView.setOnClickListener(null);
    leftView = null;
  }
}
