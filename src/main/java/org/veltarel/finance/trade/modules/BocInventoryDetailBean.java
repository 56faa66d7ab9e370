/*
 * Inventory detail model of string figures, all starting empty, plus a list of
 * BocRegularInventoryBean that starts as an empty ArrayList.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 库存详情
 */
public class BocInventoryDetailBean extends BaseBocModel {
    //当前期末库存
    public String terminal_Num = "";
    public String terminal_Profit = "";
    public String current_Num = "";
    //平均成本价
    public String buyEvenPrice = "";
    //当前所有子单
    public List<BocRegularInventoryBean> list = new ArrayList<>();
    public String pageNo = "";

    public BocInventoryDetailBean() {

    }

    public double getDoubleAverage() {
        return NumberUtils.toDouble(buyEvenPrice);
    }
}
