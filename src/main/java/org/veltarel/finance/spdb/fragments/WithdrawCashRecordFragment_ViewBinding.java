/*
 * Binds WithdrawCashRecordFragment's seven view fields from the inflated layout by id and sets
 * them all back to null on unbind.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;

public class WithdrawCashRecordFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which makes a repeated unbind throw.
     */
    private WithdrawCashRecordFragment target;

    /**
     * Each required, type-checked lookup fails with the quoted field name if the view is missing
     * or has another type.
     */
    public WithdrawCashRecordFragment_ViewBinding(WithdrawCashRecordFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tb_iv_left = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'tb_iv_left'", TextView.class);
    }

    @Override
    public void unbind() {
        WithdrawCashRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.llyloading = null;
        target.ivNetWor = null;
        target.tb_iv_left = null;
    }
}
