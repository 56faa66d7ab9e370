/*
 * Connects a TCLiveFragment to its inflated layout. It looks up the fragment's loading container,
 * the network-failure scroll view, and that view's button, text and image, and assigns them to the
 * fragment's fields. Clicks on the failure button go to the fragment's OnClickLister through a
 * debouncing listener. unbind clears those fields and detaches the listener. Calling unbind a
 * second time throws.
 */
package com.veltarel.live.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.live.R;

public class TCLiveFragment_ViewBinding implements Unbinder {
  private TCLiveFragment target;

  /**
   * Keeps the button view here so unbind can still remove its listener after the fragment's own
   * btnNetWork field has been set to null.
   */
  private View viewBtnNetWork;

  public TCLiveFragment_ViewBinding(TCLiveFragment target, View source) {
    this.target = target;

    View view;
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.nested_network_failure, "field 'llyNetWork'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'OnClickLister'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetWork = view;
    // The anonymous listener holds the constructor's target reference, so the fragment stays
    // reachable from the button until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickLister(clickedView);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
  }

  @Override
  public void unbind() {
    TCLiveFragment target = this.target;
    // A null target means unbind already ran, because it is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    // Removing the listener drops the button's reference to the fragment.
    viewBtnNetWork.setOnClickListener(null);
    viewBtnNetWork = null;
  }
}
