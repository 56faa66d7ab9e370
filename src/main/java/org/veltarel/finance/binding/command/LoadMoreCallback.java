package org.veltarel.finance.binding.command;

/**
 * What a load-more runs. View models implement it under one of two names (onLoadMore or call);
 * each hands the call on to the other, so whichever a view model overrides is the one that runs.
 */
public interface LoadMoreCallback {

    default Object onLoadMore() {
        return call();
    }

    default Object call() {
        throw new IllegalStateException(getClass().getName() + " implements no load-more");
    }
}
