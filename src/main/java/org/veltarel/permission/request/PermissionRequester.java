/*
 * Contract for building a PermissionRequest from single permission strings or from groups of them,
 * and for getting the Starter used to launch it.
 */
package org.veltarel.permission.request;

import org.veltarel.permission.request.PermissionRequest;
import org.veltarel.permission.proxy.Starter;

public interface PermissionRequester {

    PermissionRequest requestPermissions(String... permissions);

    PermissionRequest requestPermissionGroups(String[]... permissionGroups);

    Starter getStarter();
}
