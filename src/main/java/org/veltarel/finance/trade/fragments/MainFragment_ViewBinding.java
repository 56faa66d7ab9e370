/*
 * ButterKnife binding for MainFragment. The constructor looks up the pull-to-refresh list and the
 * crouton button by id and assigns them to the fragment's fields. unbind clears both fields and
 * the stored target. A second unbind call throws because the target is already null.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder{
    protected T target;

    public MainFragment_ViewBinding(T target, View source) {

        this.target = target;
        target.mPullToRefreshRecycleView = Utils.findRequiredViewAsType(source, R.id.aui, "field 'mPullToRefreshRecycleView'", PullToRefreshRecycleView.class);
        target.button_crouton = Utils.findRequiredViewAsType(source, R.id.asd, "field 'button_crouton'", Button.class);


    }

    @Override
    public void unbind() {

        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mPullToRefreshRecycleView = null;
        target.button_crouton = null;
        this.target = null;
    }
}
