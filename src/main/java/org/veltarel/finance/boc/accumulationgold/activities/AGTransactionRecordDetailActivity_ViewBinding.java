/*
 * Connects AGTransactionRecordDetailActivity's fields to the views in its layout and sends clicks
 * on the back icon to the activity's onClick. The constructor resolves each id in source, failing
 * if one is missing. It keeps the back icon view so that unbind can detach its listener. unbind
 * nulls every bound field and that listener; call it once, since a second call throws
 * IllegalStateException.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AGTransactionRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already released.
   */
  private AGTransactionRecordDetailActivity target;

  /**
   * The back icon view, kept only so unbind can remove its listener; the activity has no field for
   * it.
   */
  private View leftIconView;

  public AGTransactionRecordDetailActivity_ViewBinding(
      final AGTransactionRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is missing or the view has a different class, and names
    // the field in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_topWeight = Utils.findRequiredViewAsType(source, R.id.tv_top_weight, "field 'tv_topWeight'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_saleAmt = Utils.findRequiredViewAsType(source, R.id.rl_saleAmt, "field 'rl_saleAmt'", RelativeLayout.class);
    target.tv_saleAmt = Utils.findRequiredViewAsType(source, R.id.tv_saleAmt, "field 'tv_saleAmt'", TextView.class);
    target.rl_tranPrice = Utils.findRequiredViewAsType(source, R.id.rl_tranPrice, "field 'rl_tranPrice'", RelativeLayout.class);
    target.tv_tranPrice = Utils.findRequiredViewAsType(source, R.id.tv_tranPrice, "field 'tv_tranPrice'", TextView.class);
    target.rl_limitTime = Utils.findRequiredViewAsType(source, R.id.rl_limit_time, "field 'rl_limitTime'", RelativeLayout.class);
    target.tv_limitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'tv_limitTime'", TextView.class);
    target.rl_rate = Utils.findRequiredViewAsType(source, R.id.rl_rate, "field 'rl_rate'", RelativeLayout.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.rl_weight = Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    // v_line is declared as a plain View, so it needs no typed lookup.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rl_issueNo = Utils.findRequiredViewAsType(source, R.id.rl_issue_no, "field 'rl_issueNo'", RelativeLayout.class);
    target.tv_issueNo = Utils.findRequiredViewAsType(source, R.id.tv_issue_no, "field 'tv_issueNo'", TextView.class);
    // Only the method is named because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    leftIconView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not call finish twice through
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGTransactionRecordDetailActivity target = this.target;
    // Guards against a second unbind, since this.target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_topWeight = null;
    target.tv_result = null;
    target.tv_tips = null;
    target.rl_saleAmt = null;
    target.tv_saleAmt = null;
    target.rl_tranPrice = null;
    target.tv_tranPrice = null;
    target.rl_limitTime = null;
    target.tv_limitTime = null;
    target.rl_rate = null;
    target.tv_rate = null;
    target.rl_weight = null;
    target.tv_weight = null;
    target.v_line = null;
    target.rl_time = null;
    target.tv_time = null;
    target.rl_issueNo = null;
    target.tv_issueNo = null;

    // Removing the listener breaks the link from the view to the anonymous listener, which
    // captures target.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
