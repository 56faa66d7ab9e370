package org.veltarel.finance.events;

/**
 * Posted to mark the live channels stale. No data.
 */
public class ChannelReloadEvent {
}
