/*
 * Response for a subscription submit with no own payload; the Parcel constructor only calls the
 * base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * file的描述：提交订阅相关MoudleInfo
 */

public class LivingSendSubscriberMoudleInfo extends BaseRespModel {

    public LivingSendSubscriberMoudleInfo(Parcel in) {
        super(in);
    }
}
