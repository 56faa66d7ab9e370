/*
 * Wires each view field of YuanBaoActivity to its view in a layout and later clears it again.
 * ButterKnife.bind in onCreate creates this class and returns it as the activity's Unbinder. The
 * constructor finds each id under source with Utils.findRequiredViewAsType, and the string passed
 * names the field for the error raised when a view is missing or of the wrong type. unbind nulls
 * every field it set, and can run only once.
 */
package com.alipay.android.msp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.goldpay.R;
import com.veltarel.goldpay.widget.NoScrollGridView;

import org.ellalix.widget.LoadingLayout;

public class YuanBaoActivity_ViewBinding implements Unbinder {
    private YuanBaoActivity target;

    /**
     * Every bound field is assigned here, so the activity may use its views only after
     * ButterKnife.bind returns. networkFailureLayout and retryButton are not bound here, and the
     * activity finds them with findViewById.
     */
    public YuanBaoActivity_ViewBinding(YuanBaoActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'ivBack'", TextView.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layoutLoading'", LoadingLayout.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
        target.llYuanBaoContent = Utils.findRequiredViewAsType(source, R.id.ll_yuanBao, "field 'llYuanBaoContent'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", NoScrollGridView.class);
        // viewBottomLine is declared as a plain View, so it is looked up without a type cast.
        target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottomLine, "field 'viewBottomLine'");
        target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
        target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
        target.btnChargeAliPay = Utils.findRequiredViewAsType(source, R.id.btn_charge_alipay, "field 'btnChargeAliPay'", Button.class);
        target.cbAliPay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAliPay'", CheckBox.class);
        target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rlAliPay'", RelativeLayout.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
        target.etGold = Utils.findRequiredViewAsType(source, R.id.et_gold, "field 'etGold'", EditText.class);
        target.tvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'tvRisk'", TextView.class);
        target.cbRisk = Utils.findRequiredViewAsType(source, R.id.cb_risk, "field 'cbRisk'", CheckBox.class);
    }

    @Override
    public void unbind() {
        YuanBaoActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException
        // instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code reading these fields sees null. That is why the activity's
        // panel methods guard each view.
        target.ivBack = null;
        target.layoutLoading = null;
        target.svContent = null;
        target.llYuanBaoContent = null;
        target.gridView = null;
        target.viewBottomLine = null;
        target.tvRecharge = null;
        target.llRecharge = null;
        target.btnChargeAliPay = null;
        target.cbAliPay = null;
        target.rlAliPay = null;
        target.llRootView = null;
        target.etGold = null;
        target.tvRisk = null;
        target.cbRisk = null;
    }
}
