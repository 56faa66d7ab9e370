package org.veltarel.finance.events;

/**
 * Posted when the theme changes; the status bar is redrawn. No data.
 */
public class ThemeChangeEvent {
}
