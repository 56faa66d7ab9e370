/*
 * Response wrapper whose data field carries one LivingGetSubscriberModule; parcel reading is
 * passed to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class LivingGetSubscriberMouleInfo extends BaseRespModel {
    public LivingGetSubscriberModule data;
    public LivingGetSubscriberMouleInfo(Parcel source) {
        super(source);
    }
}
