/*
 * Connects six views of an inflated layout to fields of a TradeCircleFragment, and later clears
 * them again. The constructor looks up each view by resource id, casts it to the field's type and
 * stores it. unbind releases those references. Create one binding for each inflated view, and call
 * unbind at most once, because a second call throws.
 */
package com.veltarel.circle.base.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.circle.R;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class TradeCircleFragment_ViewBinding implements Unbinder {
    private TradeCircleFragment target;

    public TradeCircleFragment_ViewBinding(TradeCircleFragment tradeCircleFragment, View view) {
        this.target = tradeCircleFragment;
        // findRequiredViewAsType fails if the id is not in the view tree or the found view is not
        // of the given class; the quoted field name goes into that error message.
        tradeCircleFragment.llyNetworkfail = Utils.findRequiredViewAsType(view, R.id.nested_network_failure, "field 'llyNetworkfail'", NestedScrollView.class);
        tradeCircleFragment.tvNetworkfial = Utils.findRequiredViewAsType(view, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
        tradeCircleFragment.ttvNetworkfail = Utils.findRequiredViewAsType(view, R.id.iv_network_failure, "field 'ttvNetworkfail'", ImageView.class);
        tradeCircleFragment.btnNetWork = Utils.findRequiredViewAsType(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        tradeCircleFragment.llyLoading = Utils.findRequiredViewAsType(view, R.id.llyt_loading, "field 'llyLoading'", LinearLayout.class);
        tradeCircleFragment.lvTradeCircle = Utils.findRequiredViewAsType(view, R.id.recycleview, "field 'lvTradeCircle'", PullToRefreshRecycleView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TradeCircleFragment tradeCircleFragment = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of doing
        // nothing.
        if (tradeCircleFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first sends any later call into the check above; nulling each field lets
        // the fragment let go of its destroyed views.
        this.target = null;
        tradeCircleFragment.llyNetworkfail = null;
        tradeCircleFragment.tvNetworkfial = null;
        tradeCircleFragment.ttvNetworkfail = null;
        tradeCircleFragment.btnNetWork = null;
        tradeCircleFragment.llyLoading = null;
        tradeCircleFragment.lvTradeCircle = null;
    }
}
