/*
 * Account figures model with four string fields and a plain getter and setter for each.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 累计收益详情
 */
public class BocAccountInfoBean extends BaseBocModel {
    public String heapBonus;
    public String inventory;
    public String marketValue;
    public String currentInventory;

    /**
     * Sets all four fields to empty strings, so getters return "" rather than null until something
     * replaces them. A setter given null stores null, and the getter then returns null.
     */
    public BocAccountInfoBean() {
        this.heapBonus = "";
        this.inventory = "";
        this.marketValue = "";
        this.currentInventory = "";
    }

    public String getHeapBonus() {
        return heapBonus;
    }

    public void setHeapBonus(String heapBonus) {
        this.heapBonus = heapBonus;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getCurrentInventory() {
        return currentInventory;
    }

    public void setCurrentInventory(String currentInventory) {
        this.currentInventory = currentInventory;
    }
}
