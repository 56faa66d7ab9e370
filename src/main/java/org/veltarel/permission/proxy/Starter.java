/*
 * Contract for starting a request identified by an integer request code.
 */
package org.veltarel.permission.proxy;

public interface Starter {
    void startRequest(int requestCode);
}
