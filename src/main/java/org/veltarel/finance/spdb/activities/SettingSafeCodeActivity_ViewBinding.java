package org.veltarel.finance.spdb.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PasswordView;

/**
 * Binds the title bar and code views; the left icon and the right text both send clicks to
 * target.onClick.
 */
public class SettingSafeCodeActivity_ViewBinding implements Unbinder {
  private SettingSafeCodeActivity target;

  private View leftView;

  private View rightView;

  public SettingSafeCodeActivity_ViewBinding(final SettingSafeCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ao0, "field 'tbIvLeft' and method 'onClick'");
    target.tbIvLeft = Utils.castView(view, R.id.ao0, "field 'tbIvLeft'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.pwv = Utils.findRequiredViewAsType(source, R.id.b_3, "field 'pwv'", PasswordView.class);
    target.tvCodeTips = Utils.findRequiredViewAsType(source, R.id.b_1, "field 'tvCodeTips'", TextView.class);
    target.tvCodeTips2 = Utils.findRequiredViewAsType(source, R.id.b_2, "field 'tvCodeTips2'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.ao5, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ao4, "field 'tbTvRight' and method 'onClick'");
    target.tbTvRight = Utils.castView(view, R.id.ao4, "field 'tbTvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingSafeCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbIvLeft = null;
    target.pwv = null;
    target.tvCodeTips = null;
    target.tvCodeTips2 = null;
    target.title = null;
    target.tbTvRight = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
