/*
 * Response wrapper whose data carries one WeiPanOpenAccountModel. The Parcel constructor only
 * forwards to the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class WeiPanOpenAccountModelInfo extends BaseRespModel {

    protected WeiPanOpenAccountModelInfo(Parcel in) {
        super(in);

    }

    public WeiPanOpenAccountModel data;
}
