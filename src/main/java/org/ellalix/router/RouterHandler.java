package org.ellalix.router;

/**
 * A module's handler, registered with {@link Router} under a key "Name:hh" whose hex part is the
 * module index (the top byte of every event id the module answers).
 */
public interface RouterHandler {

    /**
     * Handles an event that returns nothing.
     */
    void handleMessage(int eventKey, Object... params);

    /**
     * Handles an event and returns its answer; the caller casts it to the type the module promises.
     */
    Object handleResponseMessage(int eventKey, Object... params);
}
