/*
 * Carries a count and a name through Android Parcels. writeToParcel writes num and then name, and
 * the protected constructor reads them back in that order. CREATOR is the static factory the
 * framework calls to rebuild single instances and arrays.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeCircleYuanBaoModel implements Parcelable {
    public int num;
    public String name;

    /**
     * These reads must follow writeToParcel's order, int before string; a mismatch on either side
     * would misread the parcel.
     */
    protected TradeCircleYuanBaoModel(Parcel in) {
        num = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<TradeCircleYuanBaoModel> CREATOR = new Creator<TradeCircleYuanBaoModel>() {
        @Override
        public TradeCircleYuanBaoModel createFromParcel(Parcel in) {
            return new TradeCircleYuanBaoModel(in);
        }

        @Override
        public TradeCircleYuanBaoModel[] newArray(int size) {
            return new TradeCircleYuanBaoModel[size];
        }
    };
}
