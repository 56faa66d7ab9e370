package org.veltarel.permission;

/**
 * Told the permissions of a request: the granted ones in onGranted, the refused ones in onDenied.
 */
public interface PermissionCallback<T> {

    void onAction(T data);
}
