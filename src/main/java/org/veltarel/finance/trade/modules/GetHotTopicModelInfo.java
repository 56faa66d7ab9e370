/*
 * Response wrapper whose data is a plain list of strings.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class GetHotTopicModelInfo extends BaseRespModel {
    public ArrayList<String> data;

    public GetHotTopicModelInfo(Parcel in) {
        super(in);
    }
}
