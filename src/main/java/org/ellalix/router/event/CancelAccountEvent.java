package org.ellalix.router.event;

/**
 * Posted when the user's account has been cancelled (注销), so screens showing it sign out.
 */
public class CancelAccountEvent {
}
