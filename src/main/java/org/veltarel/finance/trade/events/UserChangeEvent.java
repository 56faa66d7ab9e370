package org.veltarel.finance.trade.events;

import org.veltarel.finance.bean.UserBean;

/**
 * Posted when the signed-in user's data changed; user is the updated user, type what changed
 * (0 the phone number).
 */
public class UserChangeEvent {
    public int type;
    public UserBean user;

    public UserChangeEvent(int type) {
        this.type = type;
    }
}
