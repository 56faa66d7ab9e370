/*
 * Response model pairing a list of chart AxisValue entries with a holdings payload; both fields
 * start null.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;
import com.alnobex.corechart.utils.AxisValue;

import java.util.ArrayList;

public class ICBCPossessQueryInfo extends BaseRespModel{
    public ArrayList<AxisValue> positionModules;
    public ICBCPossessQueryModule data;
}
