/*
 * Butter Knife binding for MiddleFragment: the constructor finds the pager and header views in the
 * inflated layout and assigns them to the fragment's fields, throwing if either id is missing.
 * unbind clears them and throws IllegalStateException on a second call.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class MiddleFragment_ViewBinding implements Unbinder {
    private MiddleFragment target;

    public MiddleFragment_ViewBinding(MiddleFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_middle, "field 'mViewPager'", ViewPager.class);
        target.mViewHeader = Utils.findRequiredView(source, R.id.view_header, "field 'mViewHeader'");
    }

    @Override
    public void unbind() {
        MiddleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mViewHeader = null;
    }

}
