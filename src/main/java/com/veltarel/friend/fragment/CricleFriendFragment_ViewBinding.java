/*
 * Binds CricleFriendFragment's list, loading, error-panel and special-focus views by id into its
 * fields. It makes the special-focus row a click target for the fragment's onClick, and unbind
 * clears all of them again. Every lookup is required, so an id missing from the layout fails at
 * bind time, naming the field.
 */
package com.veltarel.friend.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.friend.R;

import org.ellalix.widget.CustomListViewCircle;

public class CricleFriendFragment_ViewBinding implements Unbinder {
  private CricleFriendFragment target;

  private View specialFocusView;

  public CricleFriendFragment_ViewBinding(final CricleFriendFragment target, View source) {
    this.target = target;

    View view;
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", CustomListViewCircle.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    // A single lookup serves both the rlSpecialFocus field and the click listener. castView then
    // checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_special_focus, "field 'rlSpecialFocus' and method 'onClick'");
    target.rlSpecialFocus = Utils.castView(view, R.id.rl_special_focus, "field 'rlSpecialFocus'", RelativeLayout.class);
    // The row is kept so unbind can remove its listener after the field is nulled.
    specialFocusView = view;
    // Clicks that follow one another too quickly are dropped, so a double tap on the special-focus
    // row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSpecialFocus = Utils.findRequiredViewAsType(source, R.id.tv_special_focus, "field 'tvSpecialFocus'", TextView.class);
  }

  @Override
  public void unbind() {
    CricleFriendFragment target = this.target;
    // The target is cleared first, so calling unbind a second time throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContent = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.rlSpecialFocus = null;
    target.tvSpecialFocus = null;

    // Removing the listener stops the row from calling back into a fragment that is no longer
    // bound.
    specialFocusView.setOnClickListener(null);
    specialFocusView = null;
  }
}
