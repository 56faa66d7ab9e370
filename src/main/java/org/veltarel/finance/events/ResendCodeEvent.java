package org.veltarel.finance.events;

/**
 * Posted to start the verification-code countdown again. No data.
 */
public class ResendCodeEvent {
}
