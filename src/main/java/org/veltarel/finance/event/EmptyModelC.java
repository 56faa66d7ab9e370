package org.veltarel.finance.event;

/**
 * Posted when a BOC accumulation-gold trade or account opening succeeds; the BOC screens close or
 * refresh on it. It carries no data.
 */
public class EmptyModelC {
}
