package org.veltarel.finance.event;

/**
 * Posted when the secretary message count changes. No data.
 */
public class SecretaryCountEvent {
}
