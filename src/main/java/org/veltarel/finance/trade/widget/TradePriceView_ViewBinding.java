/*
 * Binds the three text views of a TradePriceView; ButterKnife.bind in bindViews creates this
 * binding. Each lookup throws if its id is missing or the view is not a TextView, and unbind nulls
 * the same three fields.
 */
package org.veltarel.finance.trade.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradePriceView_ViewBinding implements Unbinder {
    private TradePriceView target;

    public TradePriceView_ViewBinding(TradePriceView target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    }

    @Override
    public void unbind() {
        TradePriceView target = this.target;
        // A second unbind throws here because the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.tv_price = null;
        target.tv_volume = null;
    }
}
