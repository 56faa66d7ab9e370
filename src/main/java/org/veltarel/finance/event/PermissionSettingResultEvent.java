package org.veltarel.finance.event;

/**
 * Posted on return from the permission settings page. No data.
 */
public class PermissionSettingResultEvent {
}
