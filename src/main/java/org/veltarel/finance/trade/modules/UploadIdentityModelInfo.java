/*
 * Response wrapper carrying a message string and an array of URL strings. The protected
 * constructor only forwards the Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class UploadIdentityModelInfo extends BaseRespModel {

    public String message;
    public String[] urls;

    protected UploadIdentityModelInfo(Parcel in) {
        super(in);
    }
}
