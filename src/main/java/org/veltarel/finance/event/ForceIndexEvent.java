package org.veltarel.finance.event;

/**
 * Posted to force the futures trade tab back to its index page. No data.
 */
public class ForceIndexEvent {
}
