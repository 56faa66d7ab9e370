/*
 * Butter Knife binding for the fragment. The constructor looks up the required loading layout and
 * assigns it to the fragment field, and unbind clears both that field and the kept target.
 */
package org.veltarel.finance.active.me.property;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class MinePropertyCardFragment_ViewBinding implements Unbinder {
    private MinePropertyCardFragment target;

    public MinePropertyCardFragment_ViewBinding(MinePropertyCardFragment target, View source) {
        this.target = target;

        target.clPropertyLoading = Utils.findRequiredViewAsType(source, R.id.cl_property_loading, "field 'clPropertyLoading'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MinePropertyCardFragment target = this.target;
        // A second unbind throws because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clPropertyLoading = null;
    }
}
