/*
 * Binds twelve views from a fragment's root view onto the fragment's fields and clears them again
 * in unbind. The constructor must run after the fragment's layout is inflated, because each lookup
 * needs the id to be in that view tree. Each lookup throws an exception naming the quoted field if
 * the id is missing or the view has a different type. unbind may be called only once per binding
 * object; a second call throws IllegalStateException.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AGUploadIDFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof that the bindings
   * were already cleared.
   */
  private AGUploadIDFragment target;
  
  public AGUploadIDFragment_ViewBinding(AGUploadIDFragment fragment, View view) {
    this.target = fragment;
    // tb_iv_left holds a TextView, looked up by the public_tb_tv_icon1_left id.
    fragment.tb_iv_left = Utils.findRequiredViewAsType(view, R.id.public_tb_tv_icon1_left, "field 'tb_iv_left'", TextView.class);
    fragment.iv_front = Utils.findRequiredViewAsType(view, R.id.iv_front, "field 'iv_front'", ImageView.class);
    fragment.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    fragment.fl_front_cover = Utils.findRequiredViewAsType(view, R.id.fl_front_cover, "field 'fl_front_cover'", FrameLayout.class);
    fragment.fl_back_cover = Utils.findRequiredViewAsType(view, R.id.fl_back_cover, "field 'fl_back_cover'", FrameLayout.class);
    fragment.ll_front_desc = Utils.findRequiredViewAsType(view, R.id.ll_front_desc, "field 'll_front_desc'", LinearLayout.class);
    fragment.ll_back_desc = Utils.findRequiredViewAsType(view, R.id.ll_back_desc, "field 'll_back_desc'", LinearLayout.class);
    fragment.btn_submit = Utils.findRequiredViewAsType(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    fragment.iv_front_watermark = Utils.findRequiredViewAsType(view, R.id.iv_front_watermark, "field 'iv_front_watermark'", ImageView.class);
    fragment.iv_back_watermark = Utils.findRequiredViewAsType(view, R.id.iv_back_watermark, "field 'iv_back_watermark'", ImageView.class);
    // The field and the id are spelled differently here (rl_backCamera and rl_back_camera); the id
    // decides which view is bound.
    fragment.rl_backCamera = Utils.findRequiredViewAsType(view, R.id.rl_back_camera, "field 'rl_backCamera'", RelativeLayout.class);
    fragment.rl_frontCamera = Utils.findRequiredViewAsType(view, R.id.rl_front_camera, "field 'rl_frontCamera'", RelativeLayout.class);
  }
  
  @Override
  public void unbind() {
    // target is nulled before the fields are cleared, so once this check passes, any later call
    // reaches the exception.
    AGUploadIDFragment aGUploadIDFragment = this.target;
    if (aGUploadIDFragment == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    aGUploadIDFragment.tb_iv_left = null;
    aGUploadIDFragment.iv_front = null;
    aGUploadIDFragment.iv_back = null;
    aGUploadIDFragment.fl_front_cover = null;
    aGUploadIDFragment.fl_back_cover = null;
    aGUploadIDFragment.ll_front_desc = null;
    aGUploadIDFragment.ll_back_desc = null;
    aGUploadIDFragment.btn_submit = null;
    aGUploadIDFragment.iv_front_watermark = null;
    aGUploadIDFragment.iv_back_watermark = null;
    aGUploadIDFragment.rl_backCamera = null;
    aGUploadIDFragment.rl_frontCamera = null;
  }
}
