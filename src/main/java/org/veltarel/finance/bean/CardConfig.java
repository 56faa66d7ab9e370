package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One card of the home header, by name ("快捷入口", "财经日历", "ETF报告" …).
 */
public class CardConfig extends BaseModel {
    private String name = "";

    public String getName() {
        return name;
    }
}
