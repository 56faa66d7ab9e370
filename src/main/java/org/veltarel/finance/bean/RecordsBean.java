package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One trade record of the simulated account: direction, deal type, price, lots and time (ms).
 */
public class RecordsBean extends BaseModel {
    private long id;
    private int dir;
    private String dealType = "";
    private String dealPrice = "";
    private String dealCount = "";
    private long dealTime;

    public long getId() {
        return id;
    }

    public int getDir() {
        return dir;
    }

    public String getDealType() {
        return dealType;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getDealCount() {
        return dealCount;
    }

    public long getDealTime() {
        return dealTime;
    }
}
