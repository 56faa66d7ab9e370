/*
 * Wires the views of TCCircleFragment: the constructor finds each required view by id in source
 * and assigns it to the target's fields. It also attaches a debounced click listener to the
 * publish icon that calls OnClickLister. unbind clears those fields and the listener, and can run
 * only once.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class TCCircleFragment_ViewBinding<T extends TCCircleFragment> implements Unbinder {
  protected T target;

  private View publishView;

  public TCCircleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);

    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'OnClickLister'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
    // Kept so unbind can remove the click listener it set.
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLister(p0);
      }
    });
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.segment_button = null;
    target.pager = null;

    target.viewLine = null;
    target.iv_publish = null;
    target.rlPublish = null;

    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
