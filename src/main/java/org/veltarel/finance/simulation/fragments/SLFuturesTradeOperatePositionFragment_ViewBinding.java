/*
 * Binds the fragment's four extra views by id after the parent binding has bound its own. On
 * unbind it clears them before the parent releases the rest. findRequiredViewAsType fails when a
 * view is missing or has the wrong type.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.WrapContentHeightViewPager;

public class SLFuturesTradeOperatePositionFragment_ViewBinding extends SLTradeOperatePositionFragment_ViewBinding {
    private SLFuturesTradeOperatePositionFragment target;

    public SLFuturesTradeOperatePositionFragment_ViewBinding(SLFuturesTradeOperatePositionFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rvTradeRecordList = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'rvTradeRecordList'", ListView.class);
        target.zdTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.zdTradePriceLayout, "field 'zdTradePriceLayout'", ZDTradePriceLayout.class);
        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", TabTradeButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
    }

    @Override
    public void unbind() {
        SLFuturesTradeOperatePositionFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTradeRecordList = null;
        target.zdTradePriceLayout = null;
        target.segmentButton = null;
        target.pager = null;

        // The subclass fields are cleared first, then the parent releases its own bindings.
        super.unbind();
    }
}
