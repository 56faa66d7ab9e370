package org.veltarel.finance.event;

/**
 * Posted when the BOC safe-code captcha is verified; the modify safe-code screens close. No data.
 */
public class EmptyModelD {
}
