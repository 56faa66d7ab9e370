/*
 * Response wrapper holding per-product settlement groups and a totalHeight that starts at 0. Its
 * Parcel constructor restores only the base-class fields.
 */
package com.veltarel.live.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class BattleSituationModelInfo extends BaseRespModel {
    public ArrayList<BattleSituationModel> data;
    public int totalHeight = 0;									//总高度

    public BattleSituationModelInfo(Parcel in) {
        super(in);
    }

}
