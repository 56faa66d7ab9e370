/*
 * Response carrying MT4PositionModel rows in data.
 */
package org.veltarel.finance.tradeAnalyse.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class MT4PositionModuleInfo extends BaseRespModel {
    /**
     * Only the superclass reads the Parcel; data is not restored here.
     */
    protected MT4PositionModuleInfo(Parcel in) {
        super(in);
    }

    public List<MT4PositionModel> data;
}
