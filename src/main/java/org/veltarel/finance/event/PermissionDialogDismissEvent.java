package org.veltarel.finance.event;

/**
 * Posted to dismiss the permission request dialog. No data.
 */
public class PermissionDialogDismissEvent {
}
