/*
 * Response holding a list of per-product bill groups plus an integer totalHeight.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class BattleSituationModelInfo extends BaseRespModel {
    public ArrayList<BattleSituationModel> data;
    /**
     * Reads only the base response from the Parcel; data and totalHeight keep their defaults.
     */
    public BattleSituationModelInfo(Parcel in) {
        super(in);
    }
    public int totalHeight;


}
