/*
 * View binder for ArticleImageActivity. The constructor looks up each bound id under the given
 * root view and assigns it, cast, to the matching field. unbind clears those fields and then its
 * own target reference.
 */
package org.veltarel.finance.view.multiselectgallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.TitleBar;

public class ArticleImageActivity_ViewBinding<T extends ArticleImageActivity> implements Unbinder {
  protected T target;

  public ArticleImageActivity_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or has another type, and the quoted field
    // name goes into that error.
    target.iv_rotate = Utils.findRequiredViewAsType(view, R.id.iv_rotate, "field 'iv_rotate'", ImageView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(view, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.iv_picture = Utils.findRequiredViewAsType(view, R.id.iv_picture, "field 'iv_picture'", ImageView.class);
    target.imgv_back = Utils.findRequiredViewAsType(view, R.id.public_tb_iv_left, "field 'imgv_back'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(view, R.id.public_tb_tv_right, "field 'tv_right'", TextView.class);
    target.tb_tv_title = Utils.findRequiredViewAsType(view, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
    target.rlyt_title_bar = Utils.findRequiredViewAsType(view, R.id.rlyt_title_bar, "field 'rlyt_title_bar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_rotate = null;
    target.iv_cancel = null;
    target.iv_picture = null;
    target.imgv_back = null;
    target.tv_right = null;
    target.tb_tv_title = null;
    target.rlyt_title_bar = null;

    this.target = null;
  }
}
