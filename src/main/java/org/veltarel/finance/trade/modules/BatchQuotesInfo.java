/*
 * Response wrapper whose data lists BatchQuotes. The Parcel constructor only passes the parcel to
 * the superclass and leaves data unset.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.BatchQuotes;

public class BatchQuotesInfo extends BaseRespModel {

    public ArrayList<BatchQuotes> data;

    protected BatchQuotesInfo(Parcel in) {
        super(in);
    }
}
