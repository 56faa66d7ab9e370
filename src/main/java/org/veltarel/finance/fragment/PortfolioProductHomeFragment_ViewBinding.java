/*
 * Binds the views and click handlers of PortfolioProductHomeFragment to its layout in
 * ButterKnife's Unbinder form. The constructor looks up each required view by id and assigns it to
 * the matching fragment field, then sends clicks on the back icon and on the title layout to
 * target.click. unbind undoes all of this, and it can be called only once.
 */
package org.veltarel.finance.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.widget.PortfolioTransferLoading;

public class PortfolioProductHomeFragment_ViewBinding implements Unbinder {
  private PortfolioProductHomeFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewIconLeft;

  private View viewLayoutTitle;

  public PortfolioProductHomeFragment_ViewBinding(final PortfolioProductHomeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and its
    // message names the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_subTitle'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.scrollButton = Utils.findRequiredViewAsType(source, R.id.scroll_button, "field 'scrollButton'", GKDTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.transferLoading = Utils.findRequiredViewAsType(source, R.id.transfer_loading, "field 'transferLoading'", PortfolioTransferLoading.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIconLeft = view;
    // The debouncing listener drops clicks that arrive before the previous click's reset has run,
    // so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_title, "method 'click'");
    viewLayoutTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    PortfolioProductHomeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subTitle = null;
    target.iv_arrow = null;
    target.scrollButton = null;
    target.pager = null;
    target.transferLoading = null;

    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
    viewLayoutTitle.setOnClickListener(null);
    viewLayoutTitle = null;
  }
}
