package org.veltarel.finance.binding.command;

/**
 * The reload a list runs when it is pulled down.
 */
public class ItemBindingConfig<T> extends RefreshCommand<T> {

    public ItemBindingConfig(RefreshCallback callback) {
        super(callback);
    }
}
