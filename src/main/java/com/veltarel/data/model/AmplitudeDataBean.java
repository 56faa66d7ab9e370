/*
 * Holds one row of amplitude analysis as strings; result and resultDesc start as "--", every other
 * field as an empty string.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

/**
 * des:振幅分析数据列表
 */

public class AmplitudeDataBean extends BaseModel {
    public String date = "";
    public String result = "--";
    public String forecast = "";
    public String dir = "";
    public String amplitude = "";
    public String affectDesc = "";
    public String resultDesc = "--";
}
