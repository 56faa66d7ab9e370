package org.veltarel.finance.binding.command;

/**
 * A pull-to-refresh bound from a view model to a list view.
 */
public class RefreshCommand<T> {

    private final RefreshCallback callback;

    public RefreshCommand(RefreshCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        if (callback != null) {
            callback.onRefresh();
        }
    }
}
