package org.veltarel.finance.event;

/**
 * Posted when the requested permissions are granted. No data.
 */
public class PermissionGrantedEvent {
}
