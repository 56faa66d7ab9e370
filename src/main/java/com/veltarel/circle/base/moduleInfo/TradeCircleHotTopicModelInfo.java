/*
 * Adds a TradeCircleHTDataModel data field, a separate ArrayList<Object> hotTopicBeens, and int
 * page and total fields to BaseRespModel; the Parcel constructor sets none of them.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.base.module.TradeCircleHTDataModel;

import java.util.ArrayList;

public class TradeCircleHotTopicModelInfo extends BaseRespModel {

    public TradeCircleHTDataModel data;
    public ArrayList<Object> hotTopicBeens;
    public int page;
    public int total;

    protected TradeCircleHotTopicModelInfo(Parcel in) {
        super(in);
    }
}
