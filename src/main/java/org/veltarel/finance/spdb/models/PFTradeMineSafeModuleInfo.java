/*
 * Response wrapping the user's account and identity details.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeMineSafeModuleInfo extends BaseRespModel {

    public PFTradeMineSafeUserInfoModel data;

    public PFTradeMineSafeModuleInfo(Parcel source) {
        super(source);
    }

    /**
     * Debug text that embeds the toString of data, which prints every identity field.
     */
    @Override
    public String toString() {
        return "PFTradeMineSafeModuleInfo{" +
                "data=" + data +
                '}';
    }
}
