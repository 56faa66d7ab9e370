/*
 * Wires the views of SLTDTradeOperatePositionFragment by looking up its ladder, tab and pager
 * views in the layout. The parent binding wires inherited fields first. unbind clears only these
 * three fields before delegating, and a second unbind is rejected.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;

import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.WrapContentHeightViewPager;

public class SLTDTradeOperatePositionFragment_ViewBinding extends SLTradeOperatePositionFragment_ViewBinding {

    private SLTDTradeOperatePositionFragment target;

    /**
     * super runs first so inherited bindings exist. Each lookup fails with an error naming the
     * field if the layout lacks that view id or type.
     */
    public SLTDTradeOperatePositionFragment_ViewBinding(SLTDTradeOperatePositionFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.tradePriceLayout, "field 'mTradePriceLayout'", TradePriceLayout.class);
        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", TabTradeButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
    }

    @Override
    public void unbind() {
        SLTDTradeOperatePositionFragment target = this.target;
        // The binding is one-shot: target is nulled below, so calling unbind again throws instead
        // of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTradePriceLayout = null;
        target.segmentButton = null;
        target.pager = null;

        // Subclass fields are released before the parent clears its own bindings.
        super.unbind();
    }
}
