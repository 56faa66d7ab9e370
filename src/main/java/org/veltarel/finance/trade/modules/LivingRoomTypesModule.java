package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivingRoomTypesModule extends BaseModel {

    /**
     * color holds a "#rrggbb" string.
     */
    public String type = "银"; //  类型 银  钻石 金
    public String color = "#fbc272"; //   字体颜色
}
