package org.veltarel.finance.events;

import org.veltarel.finance.pulltorefresh.PullToRefreshBase;

/**
 * Posted when a custom-quote list is pulled to refresh; refreshView is the list pulled.
 */
public class PullRefreshEvent {
    public PullToRefreshBase refreshView;
}
