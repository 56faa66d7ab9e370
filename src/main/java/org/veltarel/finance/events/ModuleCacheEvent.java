package org.veltarel.finance.events;

/**
 * Posted to mark the explore module as clicked in the cache. No data.
 */
public class ModuleCacheEvent {
}
