/*
 * Binds the activity's annotated view fields to views in the inflated layout and clears them again
 * on unbind. The constructor looks up each id and casts the view to the field's type. unbind nulls
 * every field so the activity no longer holds the views.
 */
package org.veltarel.finance.active.markets.quotes;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.R;

public class QuotesPKChooseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses it to detect a repeated call.
   */
  private QuotesPKChooseActivity target;

  public QuotesPKChooseActivity_ViewBinding(QuotesPKChooseActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the expected type; the quoted field name is used
    // in the failure message if it does not.
    target.lv_choose = Utils.findRequiredViewAsType(source, R.id.lv_choose, "field 'lv_choose'", ListView.class);
    target.tb_iv_left = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'tb_iv_left'", TextView.class);
    target.tb_tv_right = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tb_tv_right'", TextView.class);
    target.btn_pk = Utils.findRequiredViewAsType(source, R.id.btn_pk, "field 'btn_pk'", Button.class);
    target.tv_network_failure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tv_network_failure'", TextView.class);
    target.iv_network_failure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'iv_network_failure'", ImageView.class);
    target.btn_network_failure = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.nfl_loading = Utils.findRequiredViewAsType(source, R.id.nfl_loading, "field 'nfl_loading'", NetworkFailureLayout.class);
  }

  @Override
  public void unbind() {
    QuotesPKChooseActivity target = this.target;
    // A second unbind throws because target was cleared by the first. Clearing it also drops this
    // object's reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_choose = null;
    target.tb_iv_left = null;
    target.tb_tv_right = null;
    target.btn_pk = null;
    target.tv_network_failure = null;
    target.iv_network_failure = null;
    target.btn_network_failure = null;
    target.lly_network_failure = null;
    target.nfl_loading = null;
  }
}
