/*
 * Wraps one PFTradeVarietyModuleInfo in a public field that the constructor sets and that can be
 * reassigned afterwards.
 */
package org.veltarel.finance.event;

import org.veltarel.finance.spdb.models.PFTradeVarietyModuleInfo;

/**
 * 模块详情
 */
public class ModuleInfoHolder {
    public PFTradeVarietyModuleInfo moduleInfo;

    public ModuleInfoHolder(PFTradeVarietyModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }
}
