package org.ellalix.share;

import org.ellalix.router.RouterHandler;

/**
 * The share module's handler in the form {@link org.ellalix.router.Router} registers: it hands
 * every event on to the app's share router (org.veltarel.finance.router.ShareRouter).
 */
public class ShareRouter implements RouterHandler {
    private final org.veltarel.finance.router.ShareRouter delegate = new org.veltarel.finance.router.ShareRouter();

    @Override
    public void handleMessage(int id, Object... params) {
        delegate.handleEvent(id, params);
    }

    @Override
    public Object handleResponseMessage(int id, Object... responses) {
        return delegate.handleRequest(id, responses);
    }
}
