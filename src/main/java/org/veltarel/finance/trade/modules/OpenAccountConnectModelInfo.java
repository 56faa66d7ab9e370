/*
 * BaseRespModel subclass without fields of its own; its protected constructor forwards a Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class OpenAccountConnectModelInfo extends BaseRespModel {

    protected OpenAccountConnectModelInfo(Parcel in) {
        super(in);
    }
}
