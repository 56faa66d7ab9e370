package org.veltarel.finance.event;

/**
 * Posted to reload the live room and channel data. No data.
 */
public class DataRefreshEvent {
}
