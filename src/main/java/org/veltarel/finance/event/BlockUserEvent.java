package org.veltarel.finance.event;

/**
 * Posted when a user is blocked or unblocked: status 1000 is success, type 1 is the own profile,
 * uid the user and defriend the new block state.
 */
public class BlockUserEvent {
    public int status;
    public int type;
    public String uid;
    public int defriend;
}
