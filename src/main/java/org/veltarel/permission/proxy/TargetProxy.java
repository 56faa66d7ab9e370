/*
 * Adapts a Target to the Starter contract: each startRequest call wraps the stored target in a new
 * TargetStarter and passes the request code through.
 */
package org.veltarel.permission.proxy;

import org.veltarel.permission.target.Target;

public class TargetProxy implements Starter {

    private Target target;

    public TargetProxy(Target target) {

        this.target = target;
    }

    @Override
    public void startRequest(int requestCode) {
        new TargetStarter(target).startRequest(requestCode);
    }
}
