/*
 * Bind-status record that can travel through an Android Parcel. writeToParcel writes the parent's
 * fields first and then isBind and fundAccount. The Parcel constructor reads them back in that
 * same order, so the two must change together. CREATOR is the hook Android uses to rebuild
 * instances and arrays from a Parcel.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class ZDFutureBindModel extends BaseModel {
    public int isBind;
    public String fundAccount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcels carry no field names, so this order (int, then string) must match the reads in
        // the Parcel constructor exactly.
        dest.writeInt(this.isBind);
        dest.writeString(this.fundAccount);
    }

    public ZDFutureBindModel() {
    }

    protected ZDFutureBindModel(Parcel in) {
        // The base fields are read first because writeToParcel writes them first.
        super(in);
        this.isBind = in.readInt();
        this.fundAccount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ZDFutureBindModel> CREATOR = new Parcelable.Creator<ZDFutureBindModel>() {

        @Override
        public ZDFutureBindModel createFromParcel(Parcel in) {
            return new ZDFutureBindModel(in);
        }

        @Override
        public ZDFutureBindModel[] newArray(int size) {
            return new ZDFutureBindModel[size];
        }

    };
}
