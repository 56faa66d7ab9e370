package org.ellalix.router.event;

/**
 * Posted on the EventBus when the user has logged off (deleted) the account from a web page.
 */
public class LogOffAccountEvent {
}
