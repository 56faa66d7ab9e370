/*
 * Butter Knife view binding for BenefitHistoryActivity. The constructor looks up four
 * network-failure views inside the given source view and stores them in the activity's fields.
 * unbind() later sets those same fields back to null so the activity no longer holds the views.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class BenefitHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind call is detected.
   */
  private BenefitHistoryActivity target;

  public BenefitHistoryActivity_ViewBinding(BenefitHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the
    // expected class, so a layout without these views fails here.
    target.llyNetWorkFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWorkFailure'", LinearLayout.class);
    target.ivNetworkFailure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetworkFailure'", ImageView.class);
    target.tvNetworkFailure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkFailure'", TextView.class);
    target.btnNetworkFailure = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetworkFailure'", Button.class);
  }

  @Override
  public void unbind() {
    BenefitHistoryActivity target = this.target;
    // Only one unbind is allowed per binding; a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyNetWorkFailure = null;
    target.ivNetworkFailure = null;
    target.tvNetworkFailure = null;
    target.btnNetworkFailure = null;
  }
}
