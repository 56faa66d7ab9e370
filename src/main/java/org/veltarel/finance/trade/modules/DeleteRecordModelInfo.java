/*
 * Response wrapper whose data holds an average price and a position count.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class DeleteRecordModelInfo extends BaseRespModel {

    public Hold data;

    public static class Hold extends BaseModel {
        public double avgPrice;
        public int position;
    }

    public DeleteRecordModelInfo(Parcel in) {
        // Passes the parcel to the parent only; data is not read here.
        super(in);
    }
}
