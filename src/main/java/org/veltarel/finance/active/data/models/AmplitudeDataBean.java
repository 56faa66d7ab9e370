/*
 * Holds one row of amplitude chart data.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 振幅图的数据bean
 */
public class AmplitudeDataBean extends BaseModel {
    public String date = "";
    /**
     * result and resultDesc start as "--" so an unfilled row shows a dash; the other fields start
     * empty.
     */
    public String result = "--";
    public String forecast = "";
    public String dir = "";
    public String amplitude = "";
    public String affectDesc = "";
    public String resultDesc = "--";
}
