/*
 * BaseRespModel subclass whose data field holds a list of QueryTodaySuccessModule rows; the Parcel
 * constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class QueryTodaySuccessModuleInfo extends BaseRespModel {

    protected QueryTodaySuccessModuleInfo(Parcel in) {
        super(in);
    }
    public ArrayList<QueryTodaySuccessModule> data;
}
