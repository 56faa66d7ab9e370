package org.veltarel.finance.events;

import org.veltarel.finance.trade.modules.PersonalCenterModule;

/**
 * Posted when the personal home starts loading (type 0) or has loaded (type 1, with module).
 */
public class PersonalHomeEvent {
    public int type;
    public PersonalCenterModule module;

    public PersonalHomeEvent(int type, PersonalCenterModule module) {
        this.type = type;
        this.module = module;
    }
}
