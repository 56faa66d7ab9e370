package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Response wrapper whose data field holds one LivingSubscriberModule; the Parcel constructor only
 * calls the base.
 */
public class LivingSubscriberModuleInfo extends BaseRespModel {

    public LivingSubscriberModule data;

    public LivingSubscriberModuleInfo(Parcel source) {
        super(source);
    }
}
