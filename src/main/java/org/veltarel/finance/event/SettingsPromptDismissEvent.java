package org.veltarel.finance.event;

/**
 * Posted to dismiss the settings prompt dialog. No data.
 */
public class SettingsPromptDismissEvent {
}
