/*
 * Wires PersonCircleParentFragment's tabView and vpCircle from the inflated view and clears them
 * on unbind; findRequiredViewAsType throws if either view is missing or has the wrong type.
 */
package com.veltarel.me.fragment.circle;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.me.R;

import org.ellalix.widget.GKDTabLayout;

public class PersonCircleParentFragment_ViewBinding implements Unbinder {
    private PersonCircleParentFragment target;

    public PersonCircleParentFragment_ViewBinding(PersonCircleParentFragment target, View source) {
        this.target = target;

        target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", GKDTabLayout.class);
        target.vpCircle = Utils.findRequiredViewAsType(source, R.id.vp_circle, "field 'vpCircle'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PersonCircleParentFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabView = null;
        target.vpCircle = null;
    }
}
