/*
 * Response holding a list of teacher rows; its Parcel constructor only calls the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/***
 * 直播室房间
 *
 */
public class LivePlayerTeaModelInfo extends BaseRespModel {
    public ArrayList<LivePlayerTeaDataModel> data;

    protected LivePlayerTeaModelInfo(Parcel in) {
        super(in);
    }
}
