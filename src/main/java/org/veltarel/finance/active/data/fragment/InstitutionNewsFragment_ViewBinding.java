/*
 * Binds six views of InstitutionNewsFragment in the Butter Knife style. The constructor looks up
 * each view by id in the source view, checks its type and assigns it to the fragment's
 * package-visible field. unbind nulls those fields and then the target.
 */
package org.veltarel.finance.active.data.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.loading.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class InstitutionNewsFragment_ViewBinding<T extends InstitutionNewsFragment> implements Unbinder {
  protected T target;

  public InstitutionNewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is absent or the view has the wrong
    // type.
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.btnNetWork = null;
    target.llyt_loading = null;
    target.mRecyclerView = null;

    // The target is cleared last, so a repeated unbind is detected by the check above.
    this.target = null;
  }
}
