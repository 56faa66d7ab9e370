/*
 * Carries no fields, so only its type tells it apart.
 */
package org.veltarel.finance.spdb.event;

public class PFTradeRefreshEvent {
}
