/*
 * Response wrapper around ZDFuturesLoginModel that can itself be parcelled. writeToParcel writes
 * the base response fields and then the nested model through writeParcelable. The Parcel
 * constructor reads the base fields and then the nested model, so the login data survives the trip
 * together with the response.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesLoginModelInfo extends BaseRespModel {

    public ZDFuturesLoginModel data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The nested model is written with its class name, so the reading side can locate
        // ZDFuturesLoginModel.CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    public ZDFuturesLoginModelInfo() {
    }

    protected ZDFuturesLoginModelInfo(Parcel in) {
        super(in);
        // Uses ZDFuturesLoginModel's class loader to resolve the written class name. A null data
        // comes back as null.
        this.data = in.readParcelable(ZDFuturesLoginModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ZDFuturesLoginModelInfo> CREATOR = new Parcelable.Creator<ZDFuturesLoginModelInfo>() {

        @Override
        public ZDFuturesLoginModelInfo createFromParcel(Parcel in) {
            return new ZDFuturesLoginModelInfo(in);
        }

        @Override
        public ZDFuturesLoginModelInfo[] newArray(int size) {
            return new ZDFuturesLoginModelInfo[size];
        }

    };


}
