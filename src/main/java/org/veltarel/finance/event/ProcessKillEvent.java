package org.veltarel.finance.event;

/**
 * Posted when the process should be restarted (for example after a patch); the main screen
 * marks it for the next exit. No data.
 */
public class ProcessKillEvent {
}
