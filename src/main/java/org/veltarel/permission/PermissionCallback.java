package org.veltarel.permission;

/**
 * Told the permissions of a request: the granted ones in onGranted, the refused ones in onDenied.
 * The requester calls onAction; callers written against the onResult form override that one and
 * get the same list through onAction.
 */
public interface PermissionCallback<T> {

    default void onAction(T data) {
        onResult(data);
    }

    default void onResult(T data) {
    }
}
