package org.veltarel.finance.pulltorefresh;

/**
 * What a pull-to-refresh list lets its callers change in its loading layouts (header and
 * footer), through getLoadingLayoutProxy.
 */
public interface PullLoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void stopLoading();

    /**
     * Shows the market areas (trading sessions) for the current time, where the layout has them.
     */
    void onRefreshAreas();
}
