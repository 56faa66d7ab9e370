package org.veltarel.finance.active.me;

/**
 * Posted by MainActivity after the user info has been reloaded, so the Mine tab can refresh its
 * login state.
 */
public class MineRefreshEvent {
}
