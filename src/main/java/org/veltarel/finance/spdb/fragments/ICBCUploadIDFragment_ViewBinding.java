/*
 * Fills the twelve view fields of ICBCUploadIDFragment from the inflated layout and nulls them all
 * on unbind. Each lookup casts the view to the field's declared type, so a layout change that
 * alters a view's class or removes an id fails here, with the field name in the error, instead of
 * later inside the fragment. The target reference doubles as the bound flag: unbind clears it
 * first, so a second call throws instead of nulling fields of a fragment that may have been bound
 * again. Any field added to the fragment with an id must be set here and cleared in unbind.
 */
package org.veltarel.finance.spdb.fragments;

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

public class ICBCUploadIDFragment_ViewBinding implements Unbinder {

    private ICBCUploadIDFragment target;

    /**
     * Assumes the view holds every listed id; the lookups run in field order and stop at the first
     * one that fails.
     */
    public ICBCUploadIDFragment_ViewBinding(ICBCUploadIDFragment target, View view) {
        this.target = target;

        // The left title-bar view is cast to TextView here, so the layout must supply a TextView
        // (or subclass) under this id.
        target.tb_iv_left = Utils.findRequiredViewAsType(view, R.id.public_tb_tv_icon1_left, "field 'tb_iv_left'", TextView.class);
        target.iv_front = Utils.findRequiredViewAsType(view, R.id.iv_front, "field 'iv_front'", ImageView.class);
        target.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.fl_front_cover = Utils.findRequiredViewAsType(view, R.id.fl_front_cover, "field 'fl_front_cover'", FrameLayout.class);
        target.fl_back_cover = Utils.findRequiredViewAsType(view, R.id.fl_back_cover, "field 'fl_back_cover'", FrameLayout.class);
        target.ll_front_desc = Utils.findRequiredViewAsType(view, R.id.ll_front_desc, "field 'll_front_desc'", LinearLayout.class);
        target.ll_back_desc = Utils.findRequiredViewAsType(view, R.id.ll_back_desc, "field 'll_back_desc'", LinearLayout.class);
        target.btn_submit = Utils.findRequiredViewAsType(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        target.iv_front_watermark = Utils.findRequiredViewAsType(view, R.id.iv_front_watermark, "field 'iv_front_watermark'", ImageView.class);
        target.iv_back_watermark = Utils.findRequiredViewAsType(view, R.id.iv_back_watermark, "field 'iv_back_watermark'", ImageView.class);
        // The back and front camera blocks are bound as RelativeLayout, matching their field
        // types.
        target.rl_backCamera = Utils.findRequiredViewAsType(view, R.id.rl_back_camera, "field 'rl_backCamera'", RelativeLayout.class);
        target.rl_frontCamera = Utils.findRequiredViewAsType(view, R.id.rl_front_camera, "field 'rl_frontCamera'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ICBCUploadIDFragment temp = target;
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields means a repeat unbind throws before it touches
        // anything.
        target = null;

        // Every field set in the constructor is nulled here, so the fragment holds no views after
        // onDestroyView.
        temp.tb_iv_left = null;
        temp.iv_front = null;
        temp.iv_back = null;
        temp.fl_front_cover = null;
        temp.fl_back_cover = null;
        temp.ll_front_desc = null;
        temp.ll_back_desc = null;
        temp.btn_submit = null;
        temp.iv_front_watermark = null;
        temp.iv_back_watermark = null;
        temp.rl_backCamera = null;
        temp.rl_frontCamera = null;
    }
}
