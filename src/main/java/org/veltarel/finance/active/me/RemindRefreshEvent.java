package org.veltarel.finance.active.me;

/**
 * Posted when an indicator reminder has been saved; the reminder list reloads from its first page.
 */
public class RemindRefreshEvent {
}
