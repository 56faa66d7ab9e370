/*
 * Groups the bill entries of one product under its product_name.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class BattleSituationModel extends BaseModel {
    public String product_name;
    public ArrayList<BattleSituationItem> bill;
}
