/*
 * BaseRespModel subclass adding no fields; its Parcel constructor only forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class LivingLikeMoudleInfo extends BaseRespModel {

    public LivingLikeMoudleInfo(Parcel in) {
        super(in);
    }
}
