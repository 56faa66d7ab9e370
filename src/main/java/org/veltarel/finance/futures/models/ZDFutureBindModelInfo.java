/*
 * Response wrapper around a ZDFutureBindModel that is itself Parcelable. writeToParcel writes the
 * base response fields and then the nested model with writeParcelable. The Parcel constructor
 * reads them in the same order and rebuilds the nested model through its own CREATOR. Both methods
 * must keep the same sequence if fields are added.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFutureBindModelInfo extends BaseRespModel {
    public ZDFutureBindModel data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The nested model writes its own class name and fields here, and a null data is written
        // as a null marker.
        dest.writeParcelable(this.data, flags);
    }

    public ZDFutureBindModelInfo() {
    }

    protected ZDFutureBindModelInfo(Parcel in) {
        super(in);
        // Passing ZDFutureBindModel's class loader lets the Parcel find that class and its
        // CREATOR. A null marker reads back as null.
        this.data = in.readParcelable(ZDFutureBindModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ZDFutureBindModelInfo> CREATOR = new Parcelable.Creator<ZDFutureBindModelInfo>() {

        @Override
        public ZDFutureBindModelInfo createFromParcel(Parcel in) {
            return new ZDFutureBindModelInfo(in);
        }

        @Override
        public ZDFutureBindModelInfo[] newArray(int size) {
            return new ZDFutureBindModelInfo[size];
        }

    };
}
