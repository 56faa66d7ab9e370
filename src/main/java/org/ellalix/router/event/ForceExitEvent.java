package org.ellalix.router.event;

/**
 * Posted on the EventBus to close the app: the main screen finishes and the process ends.
 */
public class ForceExitEvent {
}
