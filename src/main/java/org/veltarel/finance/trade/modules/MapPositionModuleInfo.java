/*
 * Paged response of map places. Its Parcel constructor reads only what the base class reads, so
 * total, page and data are not restored here.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class MapPositionModuleInfo extends BaseRespModel {
    public int total;
    public int page;

    public ArrayList<MapPositionModule> data;

    protected MapPositionModuleInfo(Parcel in) {
        super(in);
    }

}
