/*
 * Binds the news share preview screen's views to fields of a NewsSharePreActivity, and routes
 * clicks on the back icon and the share view to its onClick. The constructor finds each view by id
 * in the source view, and the lookup fails if a view is missing or has the wrong type. unbind must
 * be called once afterwards to null those fields and detach both listeners.
 */
package org.veltarel.finance.active.news;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.TitleBar;

public class NewsSharePreActivity_ViewBinding<T extends NewsSharePreActivity> implements Unbinder {
  /**
   * Kept until unbind clears it, which marks this binding as used up.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View backView;

  private View shareView;

  public NewsSharePreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.cl_share_content = Utils.findRequiredViewAsType(source, R.id.cl_share_content, "field 'cl_share_content'", ConstraintLayout.class);
    // tv_title is found under the title bar's public_tb_tv_title id, not under an id that matches
    // the field name.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession before it
    // forwards one to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cl_content = null;
    target.tv_time = null;
    target.tv_content = null;
    target.iv_qr = null;
    target.cl_share_content = null;
    target.tv_title = null;
    target.nestedScrollView = null;
    target.titleBar = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
