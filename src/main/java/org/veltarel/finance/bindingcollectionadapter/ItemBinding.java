package org.veltarel.finance.bindingcollectionadapter;

import android.databinding.ViewDataBinding;

/**
 * Which layout each list item inflates and which binding variable receives the item.
 */
public final class ItemBinding<T> {

    private final int variableId;
    private final int layoutRes;

    private ItemBinding(int variableId, int layoutRes) {
        this.variableId = variableId;
        this.layoutRes = layoutRes;
    }

    public static <T> ItemBinding<T> of(int variableId, int layoutRes) {
        return new ItemBinding<T>(variableId, layoutRes);
    }

    public int variableId() {
        return variableId;
    }

    public int layoutRes() {
        return layoutRes;
    }

    /**
     * Hands the item to the binding; fails when the layout's binding has no such variable.
     */
    public boolean bind(ViewDataBinding binding, T item) {
        if (!binding.setVariable(variableId, item)) {
            throw new IllegalStateException("layout " + layoutRes + " has no binding variable " + variableId);
        }
        return true;
    }
}
