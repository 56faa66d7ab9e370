package org.ellalix.router.event;

/**
 * Posted on the EventBus when the user has logged off (deleted) the account from a web page.
 * It is the account cancellation that screens subscribe to as CancelAccountEvent.
 */
public class LogOffAccountEvent extends CancelAccountEvent {
}
