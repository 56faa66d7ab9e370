/*
 * Trade history payload: a count, a date and the list of history records.
 */
package org.veltarel.finance.spdb.models;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class PFQueryHistoryModule extends BaseModel{


    public int num;
    public String date;
    public ArrayList<PFQueryHistoryRecordModule> arrays;
}
