/*
 * Wires the ten views this fragment adds by looking each one up by id in the source view and
 * casting it into the matching fragment field, after the base class has bound its own views.
 * unbind reverses this by nulling every field before handing over to the base class, and the pair
 * must be called in that order, bind once and unbind once.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.TradeRecordListView;
import org.veltarel.finance.simulation.widget.SLTabButton;

public class SLAFOrderFragment_ViewBinding extends SLBaseOrderFragment_ViewBinding {
    /**
     * Set to null by unbind. A null value marks the bindings as already cleared.
     */
    private SLAFOrderFragment target;

    public SLAFOrderFragment_ViewBinding(SLAFOrderFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // expected type. The quoted field name appears in that error message.
        target.marketPending = Utils.findRequiredViewAsType(source, R.id.rl_acc_market_pending, "field 'marketPending'", LinearLayout.class);
        target.consFuturePriceTitle = Utils.findRequiredViewAsType(source, R.id.cons_future_price_title, "field 'consFuturePriceTitle'", ConstraintLayout.class);
        target.accSegmentBtn = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'accSegmentBtn'", SLTabButton.class);
        target.llAccMarket = Utils.findRequiredViewAsType(source, R.id.ll_acc_market, "field 'llAccMarket'", LinearLayout.class);
        target.tvAccBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_acc_buy_count, "field 'tvAccBuyCount'", TextView.class);
        target.tvAccSellCount =Utils.findRequiredViewAsType(source, R.id.tv_acc_sell_count, "field 'tvAccSellCount'", TextView.class);
        target.tvBuyOne =Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyOne'", TextView.class);
        target.tvSellOne = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellOne'", TextView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", LinearLayout.class);
        target.lvFB = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'lvFB'", TradeRecordListView.class);
    }

    @Override
    public void unbind() {
        SLAFOrderFragment target = this.target;
        // A second unbind on the same instance throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.marketPending = null;
        target.consFuturePriceTitle = null;
        target.accSegmentBtn = null;
        target.llAccMarket = null;
        target.tvAccBuyCount = null;
        target.tvAccSellCount = null;
        target.tvBuyOne = null;
        target.tvSellOne = null;
        target.rlSearch = null;
        target.lvFB = null;

        // The base class clears its own bindings only after this class's fields are released.
        super.unbind();
    }
}
