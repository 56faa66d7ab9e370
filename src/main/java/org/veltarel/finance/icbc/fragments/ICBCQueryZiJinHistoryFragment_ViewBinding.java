/*
 * Binds the views of an ICBCQueryZiJinHistoryFragment using ButterKnife helpers. The constructor
 * finds seven required views in the given root and stores each in a field of the fragment. It then
 * sends clicks on the toolbar's left icon to the fragment's click method through a debounced
 * listener. unbind works only once: it nulls those fields and removes the listener, so the
 * fragment no longer holds the view tree.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ICBCQueryZiJinHistoryFragment_ViewBinding implements Unbinder {
    private ICBCQueryZiJinHistoryFragment target;

    /**
     * Kept only so unbind can remove the listener from the same view it was set on.
     */
    private View viewIcon1Left;

    public ICBCQueryZiJinHistoryFragment_ViewBinding(final ICBCQueryZiJinHistoryFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is not in the layout or the view has another type,
        // so a layout mismatch fails at bind time.
        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        viewIcon1Left = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ICBCQueryZiJinHistoryFragment target = this.target;
        // A second call finds target already null and throws, so the clearing below runs at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.datePickerLayout = null;
        target.llyNetWork = null;
        target.llyloading = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;

        viewIcon1Left.setOnClickListener(null);
        viewIcon1Left = null;
    }
}
