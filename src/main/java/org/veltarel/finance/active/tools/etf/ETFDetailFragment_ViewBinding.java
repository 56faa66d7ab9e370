/*
 * Connects ETFDetailFragment's annotated fields and click handler to its layout. The constructor
 * finds each required view in the source view and casts it into the matching field. It also gives
 * the share and close buttons debouncing listeners that forward to onViewClicked. unbind reverses
 * this by nulling the fields and removing the listeners.
 */
package org.veltarel.finance.active.tools.etf;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ETFDetailFragment_ViewBinding<T extends ETFDetailFragment> implements Unbinder {
  protected T target;

  private View ivShareView;

  private View ivCloseView;

  public ETFDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The text passed with each lookup names the field and method, so a missing or mistyped view
    // yields a descriptive error.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.guidelineBottom = Utils.findRequiredViewAsType(source, R.id.guideline_bottom, "field 'guidelineBottom'", Guideline.class);
    target.consContent = Utils.findRequiredViewAsType(source, R.id.cons_content, "field 'consContent'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivShare = null;
    target.ivClose = null;
    target.guidelineBottom = null;
    target.consContent = null;
    target.viewPager = null;

    // The two button views are kept only so their listeners can be removed here.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
