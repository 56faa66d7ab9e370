/*
 * Pairs a public integer type with a LivingKindModule, both set by the constructor.
 */
package com.veltarel.live.event;

import com.veltarel.live.model.LivingKindModule;

public class LiveKindHolder {
    public int type;
    public LivingKindModule module;
    public LiveKindHolder(int type, LivingKindModule module) {
        this.type = type;
        this.module = module;
    }
}
