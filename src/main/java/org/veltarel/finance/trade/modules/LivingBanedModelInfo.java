/*
 * Response wrapping the restriction state; its Parcel constructor only calls the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class LivingBanedModelInfo extends BaseRespModel {

    public LivingBanedDataModel data;

    public LivingBanedModelInfo(Parcel in) {
        super(in);
    }
}
