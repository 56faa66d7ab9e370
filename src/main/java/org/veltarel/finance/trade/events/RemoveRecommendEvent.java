package org.veltarel.finance.trade.events;

/**
 * Posted when a recommended item was removed from the hot circle list, which then reloads. No data.
 */
public class RemoveRecommendEvent {
}
