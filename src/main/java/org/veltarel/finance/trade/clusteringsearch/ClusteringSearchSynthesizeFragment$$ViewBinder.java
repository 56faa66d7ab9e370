/*
 * Copies six views from an inflated layout into the fragment's package-visible fields and later
 * clears them. bind finds each view by id and casts it to the field's type, and unbind sets the
 * same six fields back to null.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.veltarel.finance.R;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class ClusteringSearchSynthesizeFragment$$ViewBinder<T extends ClusteringSearchSynthesizeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error that names the field, using the string passed here, when the
   * id is absent from the layout. castView converts the view to the field's declared type, so a
   * view of the wrong type fails at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.b1i, "field 'mRecyclerView'"), R.id.b1i, "field 'mRecyclerView'");
    target.layout_loading = finder.castView((View) finder.findRequiredView(source, R.id.fu, "field 'layout_loading'"), R.id.fu, "field 'layout_loading'");
    target.llyNetWork = finder.castView((View) finder.findRequiredView(source, R.id.ais, "field 'llyNetWork'"), R.id.ais, "field 'llyNetWork'");
    target.ivNetWor = finder.castView((View) finder.findRequiredView(source, R.id.anf, "field 'ivNetWor'"), R.id.anf, "field 'ivNetWor'");
    target.tvNetWork = finder.castView((View) finder.findRequiredView(source, R.id.ait, "field 'tvNetWork'"), R.id.ait, "field 'tvNetWork'");
    target.btnNetWork = finder.castView((View) finder.findRequiredView(source, R.id.aiu, "field 'btnNetWork'"), R.id.aiu, "field 'btnNetWork'");
  }

  /**
   * Once this runs, the fragment's bound fields read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
  }
}
