/*
 * Generated ButterKnife binding that assigns the fragment's @BindView fields and wires the back
 * icon and the retry button to the fragment's onClick, then undoes both in unbind.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class RecommendFocusFragment_ViewBinding<T extends RecommendFocusFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back icon.
   */
  private View viewIvLeft;

  /**
   * Kept so unbind can remove the click listener from the retry button.
   */
  private View viewNetworkFailure;

  public RecommendFocusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong class,
    // naming the field in the message.
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingLayout.class);
    target.llyNetWorkFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWorkFailure'", LinearLayout.class);
    target.ivNetWorkFailure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWorkFailure'", ImageView.class);
    target.tvNetworkFailure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkFailure'", TextView.class);
    View view;
    // findRequiredView and castView are used separately here because the same view also needs a
    // click listener, and the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "field 'tvIvLeft' and method 'onClick'");
    target.tvIvLeft = Utils.castView(view, R.id.public_tb_iv_left, "field 'tvIvLeft'", ImageView.class);
    viewIvLeft = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession
    // before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", PullToRefreshRecycleView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWorkFailure' and method 'onClick'");
    target.btnNetWorkFailure = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWorkFailure'", Button.class);
    viewNetworkFailure = view;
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
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llytLoading = null;
    target.llyNetWorkFailure = null;
    target.ivNetWorkFailure = null;
    target.tvNetworkFailure = null;
    target.tvIvLeft = null;
    target.recycleView = null;
    target.btnNetWorkFailure = null;

    // Listeners are removed before the saved views are dropped, so the views no longer call into
    // the fragment after unbinding.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;

    this.target = null;
  }
}
