package org.veltarel.permission.request;

import java.util.List;

import org.veltarel.permission.PermissionCallback;

/**
 * One runtime request: set the callbacks, then start() asks for what is not yet granted.
 */
public interface PermissionRequest {

    PermissionRequest onGranted(PermissionCallback<List<String>> granted);

    PermissionRequest onDenied(PermissionCallback<List<String>> denied);

    void start();

    /**
     * The same as start().
     */
    void request();
}
