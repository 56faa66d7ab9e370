/*
 * BaseRespModel subclass whose data field holds one QuoteADModel advert; the protected constructor
 * forwards a Parcel to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class QuoteADModuleInfo  extends BaseRespModel {
    protected QuoteADModuleInfo(Parcel in) {
        super(in);
    }

    /**
     * data : {"advertisingIcon":"url","advertisingDesc":"str","advertisingActionType":"str","advertisingActionAndroid":"str"}
     */

    public QuoteADModel data;



}
