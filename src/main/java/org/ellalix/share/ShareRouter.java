package org.ellalix.share;

import org.ellalix.router.MessageHandler;

/**
 * Handler that ignores every message and answers every response with null.
 */
public class ShareRouter implements MessageHandler {
    @Override
    public void handleMessage(int id, Object... params) {
    }

    @Override
    public Object handleResponseMessage(int id, Object... responses) {
        return null;
    }
}
