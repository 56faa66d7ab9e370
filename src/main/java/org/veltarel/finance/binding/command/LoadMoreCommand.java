package org.veltarel.finance.binding.command;

/**
 * A load-more bound from a view model to a list view; execute returns what the callback returns.
 */
public class LoadMoreCommand<T> {

    private final LoadMoreCallback callback;

    public LoadMoreCommand(LoadMoreCallback callback) {
        this.callback = callback;
    }

    public Object execute() {
        return callback != null ? callback.onLoadMore() : null;
    }
}
