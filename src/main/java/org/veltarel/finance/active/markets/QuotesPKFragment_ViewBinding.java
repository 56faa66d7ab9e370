/*
 * Binds the fragment's view fields to the views in its inflated layout, using ButterKnife. The
 * constructor looks up each required view by id in source and assigns it to the matching field of
 * QuotesPKFragment. A missing view, or one of the wrong type, makes the lookup throw with the
 * field name in its message. unbind sets every field back to null and may be called only once.
 */
package org.veltarel.finance.active.markets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.FlashView;
import org.veltarel.finance.active.markets.quotes.GrossView;
import org.veltarel.finance.active.markets.quotes.PKMarkerView;
import org.veltarel.finance.view.IFLinearLayout;

public class QuotesPKFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Clearing it is what lets a second unbind be detected.
   */
  private QuotesPKFragment target;

  public QuotesPKFragment_ViewBinding(QuotesPKFragment target, View source) {
    this.target = target;

    // The string names the field in the exception thrown when the id is absent from source.
    target.rv_pk = Utils.findRequiredViewAsType(source, R.id.rv_pk, "field 'rv_pk'", RecyclerView.class);
    target.chart_pk = Utils.findRequiredViewAsType(source, R.id.chart_pk, "field 'chart_pk'", LineChart.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.nfl_loading, "field 'failureLayout'", NetworkFailureLayout.class);
    target.flChart = Utils.findRequiredViewAsType(source, R.id.fl_chart, "field 'flChart'", FrameLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", IFLinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", TextView.class);
    target.btn_network_failure = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    target.gross_view = Utils.findRequiredViewAsType(source, R.id.gross_view, "field 'gross_view'", GrossView.class);
    target.flash_view = Utils.findRequiredViewAsType(source, R.id.flash_view, "field 'flash_view'", FlashView.class);
    target.pkMarkerView = Utils.findRequiredViewAsType(source, R.id.pk_mark_view, "field 'pkMarkerView'", PKMarkerView.class);
    target.llMarker = Utils.findRequiredViewAsType(source, R.id.ll_marker, "field 'llMarker'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuotesPKFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pk = null;
    target.chart_pk = null;
    target.lly_network_failure = null;
    target.failureLayout = null;
    target.flChart = null;
    target.llyt_loading = null;
    target.ivClose = null;
    target.btn_network_failure = null;
    target.gross_view = null;
    target.flash_view = null;
    target.pkMarkerView = null;
    target.llMarker = null;
  }
}
