/*
 * Connects SearchFriendActivity's view fields to its layout. The constructor looks up each id in
 * source as a required view, casts it to its field's type and assigns it to target. unbind nulls
 * the same fields and then target itself, so the object can be used for one unbind only.
 */
package org.veltarel.finance.active.explore.tradecircle.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import com.veltarel.friend.widget.ClearEditText;
import org.ellalix.widget.CustomListViewCircle;

public class SearchFriendActivity_ViewBinding<T extends SearchFriendActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * ButterKnife's Utils throws if a required id is missing from source or the view has a different
   * type, naming the field in its message.
   */
  public SearchFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // vDivider is declared as a plain View, so it is looked up without a type cast.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tvCancel'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", CustomListViewCircle.class);
    target.tvBgSearchIcon = Utils.findRequiredViewAsType(source, R.id.tv_bg_search_icon, "field 'tvBgSearchIcon'", ImageView.class);
    target.tvBgSearch = Utils.findRequiredViewAsType(source, R.id.tv_bg_search, "field 'tvBgSearch'", TextView.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views; any later use of them in
    // the activity would meet null.
    target.vDivider = null;
    target.tvCancel = null;
    target.etSearch = null;
    target.lvSearch = null;
    target.tvBgSearchIcon = null;
    target.tvBgSearch = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    this.target = null;
  }
}
