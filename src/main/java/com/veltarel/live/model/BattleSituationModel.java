/*
 * Groups settlement records under a single product name.
 */
package com.veltarel.live.model;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class BattleSituationModel extends BaseModel {
    public String product_name;//商品名称
    public ArrayList<BattleSituationItem> bill;
}
