/*
 * Binds the two rows of the two-level panel. Each row gets a debounced listener that forwards to
 * the panel's onClick. Both rows go into tradePriceViews with sell at index 0 and buy at index 1,
 * matching the desc map built in initViews. unbind clears the array, then detaches both listeners,
 * and throws if called twice.
 */
package org.veltarel.finance.trade.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ZDTradePriceLayout_ViewBinding implements Unbinder {
    private ZDTradePriceLayout target;

    private View viewSell1;
    private View viewBuy1;

    public ZDTradePriceLayout_ViewBinding(final ZDTradePriceLayout target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
        viewSell1 = view;
        // The captured final target keeps the panel reachable from the row until unbind removes
        // this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
        viewBuy1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The order of these two lookups fixes the indices the panel's map relies on; swapping
        // them would send sell data into the buy row.
        target.tradePriceViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", TradePriceView.class));
    }

    @Override
    public void unbind() {
        ZDTradePriceLayout target = this.target;
        // A null target means the bindings were already cleared, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tradePriceViews = null;

        // Detaching both listeners releases the panel reference each one captured.
        viewSell1.setOnClickListener(null);
        viewSell1 = null;
        viewBuy1.setOnClickListener(null);
        viewBuy1 = null;
    }
}
