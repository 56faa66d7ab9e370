/*
 * Binds MainQuotesItemView's recyclerView to the view with id recycleView when ButterKnife.bind
 * runs, and clears it on unbind.
 */
package org.veltarel.finance.trade.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class MainQuotesItemView_ViewBinding implements Unbinder {
    private MainQuotesItemView target;

    public MainQuotesItemView_ViewBinding(MainQuotesItemView target, View source) {
        this.target = target;

        // Fails at once if the view is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MainQuotesItemView target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
