/*
 * ButterKnife binding for the account-funds trade screen. The parent binding runs first, then five
 * more views are bound by id, and the layout must contain each of them or binding fails. unbind
 * may run only once. It clears this class's fields before handing off to the parent's unbind.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.views.SLAccountFundsTradePriceLayout;
import org.veltarel.finance.view.WrapContentHeightViewPager;

public class SLAccountFundsTradeOperatePositionFragment_ViewBinding extends SLTradeOperatePositionFragment_ViewBinding{

    private SLAccountFundsTradeOperatePositionFragment target;

    public SLAccountFundsTradeOperatePositionFragment_ViewBinding(SLAccountFundsTradeOperatePositionFragment target, View source) {
        super(target, source);
        // The target is kept so unbind can null the fields and detect a second call.
        this.target = target;

        target.rvTradeRecordList = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'rvTradeRecordList'", ListView.class);
        target.slAccountFundsTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.slTradePriceLayout, "field 'slAccountFundsTradePriceLayout'", SLAccountFundsTradePriceLayout.class);
        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segmentButton'", TabScrollButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
        target.tv_priceTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_top, "field 'tv_priceTitle'", TextView.class);

    }

    @Override
    public void unbind() {
        SLAccountFundsTradeOperatePositionFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTradeRecordList = null;
        target.slAccountFundsTradePriceLayout = null;
        target.segmentButton = null;
        target.pager = null;
        target.tv_priceTitle = null;
        // The parent unbinds after this class's fields are cleared, mirroring the constructor's
        // order in reverse.
        super.unbind();
    }
}
