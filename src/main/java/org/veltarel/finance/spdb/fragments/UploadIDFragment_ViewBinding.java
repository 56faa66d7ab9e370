/*
 * Binds UploadIDFragment's ten view fields from the inflated layout by id and sets them all back
 * to null on unbind.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class UploadIDFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind. Null marks the bindings as already cleared.
     */
    private UploadIDFragment target;

    /**
     * Each lookup is required and type-checked. The quoted field name is used in the error that
     * Butter Knife's Utils throw when a view is missing or has the wrong type.
     */
    public UploadIDFragment_ViewBinding(UploadIDFragment target, View source) {
        this.target = target;

        target.tb_iv_left = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'tb_iv_left'", TextView.class);
        target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'iv_front'", ImageView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.fl_front_cover = Utils.findRequiredViewAsType(source, R.id.fl_front_cover, "field 'fl_front_cover'", FrameLayout.class);
        target.fl_back_cover = Utils.findRequiredViewAsType(source, R.id.fl_back_cover, "field 'fl_back_cover'", FrameLayout.class);
        target.ll_front_desc = Utils.findRequiredViewAsType(source, R.id.ll_front_desc, "field 'll_front_desc'", LinearLayout.class);
        target.ll_back_desc = Utils.findRequiredViewAsType(source, R.id.ll_back_desc, "field 'll_back_desc'", LinearLayout.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
        target.iv_front_watermark = Utils.findRequiredViewAsType(source, R.id.iv_front_watermark, "field 'iv_front_watermark'", ImageView.class);
        target.iv_back_watermark = Utils.findRequiredViewAsType(source, R.id.iv_back_watermark, "field 'iv_back_watermark'", ImageView.class);
    }

    @Override
    public void unbind() {
        UploadIDFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tb_iv_left = null;
        target.iv_front = null;
        target.iv_back = null;
        target.fl_front_cover = null;
        target.fl_back_cover = null;
        target.ll_front_desc = null;
        target.ll_back_desc = null;
        target.btn_submit = null;
        target.iv_front_watermark = null;
        target.iv_back_watermark = null;
    }
}
