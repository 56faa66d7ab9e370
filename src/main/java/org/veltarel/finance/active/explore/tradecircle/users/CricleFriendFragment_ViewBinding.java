/*
 * Binds the special-focus fragment's layout views into fields of the target fragment and sends
 * clicks on the rl_special_focus row to the target's onClick. The constructor does all the binding
 * at once. unbind reverses it: it clears every bound field, removes the click listener and drops
 * the target, so it may be called only once. Each required-view lookup fails at bind time if the
 * layout lacks that id, rather than leaving a null field behind.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.ellalix.widget.CustomListViewCircle;

public class CricleFriendFragment_ViewBinding<T extends CricleFriendFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's fields so that unbind can still reach the clickable view and
   * remove its listener after those fields are nulled.
   */
  private View specialFocusView;

  public CricleFriendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", CustomListViewCircle.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    view = Utils.findRequiredView(source, R.id.rl_special_focus, "field 'rlSpecialFocus' and method 'onClick'");
    target.rlSpecialFocus = Utils.castView(view, R.id.rl_special_focus, "field 'rlSpecialFocus'", RelativeLayout.class);
    specialFocusView = view;
    // Clicks go through ButterKnife's debouncing listener, so a rapid repeat click is dropped
    // before it reaches target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSpecialFocus = Utils.findRequiredViewAsType(source, R.id.tv_special_focus, "field 'tvSpecialFocus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binding as already undone, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvContent = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.rlSpecialFocus = null;
    target.tvSpecialFocus = null;

    specialFocusView.setOnClickListener(null);
    specialFocusView = null;

    this.target = null;
  }
}
