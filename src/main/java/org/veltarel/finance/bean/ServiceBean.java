/*
 * Start and end time strings of one service period, both defaulting to empty.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class ServiceBean extends BaseModel {

    public String startTime = "";
    public String endTime = "";

    /**
     * Wraps both values in quotes, so an empty time shows as '' rather than disappearing.
     */
    @Override
    public String toString() {
        return "ServiceBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
