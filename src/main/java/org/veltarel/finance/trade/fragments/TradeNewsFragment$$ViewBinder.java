/*
 * Connects TradeNewsFragment's six view fields to the layout for ButterKnife. bind looks up the
 * list, the loading layout, the network panel and that panel's icon text, description and retry
 * button, each by its id. Each lookup is required, so a missing id makes the bind throw and names
 * the field in the message. unbind sets all six fields to null so the fragment holds no view
 * references afterwards.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.veltarel.finance.R;
import org.ellalix.widget.CustomListViewCircle;

public class TradeNewsFragment$$ViewBinder<T extends TradeNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is paired with the field it fills; changing an id in the layout means changing both
    // arguments here and the matching @BindView.
    view = finder.findRequiredView(source, R.id.xs, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.xs, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.g_, "field 'layout_loading'");
    target.layout_loading = finder.castView(view, R.id.g_, "field 'layout_loading'");
    view = finder.findRequiredView(source, R.id.ash, "field 'llyNetWork'");
    target.llyNetWork = finder.castView(view, R.id.ash, "field 'llyNetWork'");
    view = finder.findRequiredView(source, R.id.asi, "field 'ivNetWor'");
    target.ivNetWor = finder.castView(view, R.id.asi, "field 'ivNetWor'");
    view = finder.findRequiredView(source, R.id.asj, "field 'tvNetWork'");
    target.tvNetWork = finder.castView(view, R.id.asj, "field 'tvNetWork'");
    view = finder.findRequiredView(source, R.id.ask, "field 'btnNetWork'");
    target.btnNetWork = finder.castView(view, R.id.ask, "field 'btnNetWork'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
  }
}
