/*
 * Connects the transfer fragment's layout to its view fields and sends clicks on six views to its
 * click method through debouncing listeners. The constructor finds and assigns every view. unbind
 * clears the fields and listeners and can run only once.
 */
package org.veltarel.finance.spdb.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class TradeHomeTransferFragment_ViewBinding implements Unbinder {
    private TradeHomeTransferFragment target;

    /**
     * These view references are kept so that unbind can remove their listeners later.
     */
    private View viewNetworkFailure;
    private View viewCharge;
    private View viewRight;
    private View viewWithdrawCash;
    private View viewRefresh;
    private View viewBack;

    /**
     * findRequiredView and findRequiredViewAsType throw an IllegalStateException when an id is
     * missing from source; the quoted text names the field or method in that error.
     */
    public TradeHomeTransferFragment_ViewBinding(final TradeHomeTransferFragment target, View source) {
        this.target = target;

        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        // The retry button is both a field and a click target, so it is found once and then cast
        // to Button.
        viewNetworkFailure = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
        target.btnNetWork = Utils.castView(viewNetworkFailure, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        ((View) viewNetworkFailure).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        viewCharge = Utils.findRequiredView(source, R.id.btn_charge, "field 'btn_charge' and method 'click'");
        target.btn_charge = Utils.castView(viewCharge, R.id.btn_charge, "field 'btn_charge'", Button.class);
        ((View) viewCharge).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        viewWithdrawCash = Utils.findRequiredView(source, R.id.btn_withdraw_cash, "field 'btn_withdraw_cash' and method 'click'");
        target.btn_withdraw_cash = Utils.castView(viewWithdrawCash, R.id.btn_withdraw_cash, "field 'btn_withdraw_cash'", Button.class);
        ((View) viewWithdrawCash).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        viewRefresh = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'click'");
        target.btn_refresh = Utils.castView(viewRefresh, R.id.btn_refresh, "field 'btn_refresh'", ImageView.class);
        ((View) viewRefresh).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tv_bankNo = Utils.findRequiredViewAsType(source, R.id.tv_bankNo, "field 'tv_bankNo'", TextView.class);
        // The back and help views are bound only for clicks and have no field in the fragment.
        viewBack = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        ((View) viewBack).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        viewRight = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
        ((View) viewRight).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    /**
     * A second call throws, because the first call cleared target.
     */
    @Override
    public void unbind() {
        TradeHomeTransferFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.segment_button = null;
        target.pager = null;
        target.tv_count = null;
        target.llyloading = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.ll_content = null;
        target.btn_charge = null;
        target.btn_withdraw_cash = null;
        target.btn_refresh = null;
        target.ivNetWor = null;
        target.tv_bankNo = null;

        ((View) viewNetworkFailure).setOnClickListener(null);
        viewNetworkFailure = null;
        ((View) viewCharge).setOnClickListener(null);
        viewCharge = null;
        ((View) viewWithdrawCash).setOnClickListener(null);
        viewWithdrawCash = null;
        ((View) viewRefresh).setOnClickListener(null);
        viewRefresh = null;
        ((View) viewBack).setOnClickListener(null);
        viewBack = null;
        ((View) viewRight).setOnClickListener(null);
        viewRight = null;
    }
}
