package org.veltarel.finance.binding.command;

/**
 * What a pull-to-refresh runs.
 */
public interface RefreshCallback {

    void onRefresh();
}
