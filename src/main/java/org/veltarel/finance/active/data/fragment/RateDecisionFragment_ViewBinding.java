/*
 * Binds RateDecisionFragment's view fields by looking up each id in the inflated layout, and
 * clears them again on unbind. The fragment's code relies on these fields being set between
 * binding and unbinding.
 */
package org.veltarel.finance.active.data.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.resource.IconFontTextView;

public class RateDecisionFragment_ViewBinding implements Unbinder {
  private RateDecisionFragment target;

  /**
   * Each lookup is required: ButterKnife's Utils throws when a view id is missing or the view has
   * the wrong type, and the error names the field from the description string.
   */
  public RateDecisionFragment_ViewBinding(RateDecisionFragment target, View source) {
    this.target = target;

    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.rvDataNews = Utils.findRequiredViewAsType(source, R.id.rv_data_news, "field 'rvDataNews'", PullToRefreshRecycleView.class);
    target.llYtLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llYtLoading'", LoadingLayout.class);
    target.tvDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_data_title, "field 'tvDataTitle'", TextView.class);
    target.ivDataIcon = Utils.findRequiredViewAsType(source, R.id.iv_data_icon, "field 'ivDataIcon'", ImageView.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.v_title_line, "field 'vTitleLine'");
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
    target.tvTopLeftMore = Utils.findRequiredViewAsType(source, R.id.tv_top_left_more, "field 'tvTopLeftMore'", IconFontTextView.class);
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'clTitle'", ConstraintLayout.class);
    target.llTopRightShare = Utils.findRequiredViewAsType(source, R.id.ll_top_right_share, "field 'llTopRightShare'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RateDecisionFragment target = this.target;
    // A second unbind throws because target is already null. The reference is dropped before the
    // fields are nulled, so later calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.btnNetWork = null;
    target.rvDataNews = null;
    target.llYtLoading = null;
    target.tvDataTitle = null;
    target.ivDataIcon = null;
    target.vTitleLine = null;
    target.tbTitle = null;
    target.tvTopLeftMore = null;
    target.clTitle = null;
    target.llTopRightShare = null;
  }
}
