/*
 * Pairs an int type with a PersonalCenterModule; both fields are public and set by the
 * constructor.
 */
package com.veltarel.circle.moduleme.holder;

import com.veltarel.circle.moduleme.module.PersonalCenterModule;

public class ModuleEntry {
    public int type;

    public PersonalCenterModule module;

    public ModuleEntry(int type, PersonalCenterModule module) {
        this.type = type;
        this.module = module;
    }
}
