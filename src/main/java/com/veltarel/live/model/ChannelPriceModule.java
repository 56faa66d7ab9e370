/*
 * Holds channel pricing: original and special prices, VIP access, discount, periods, end time, pay
 * amounts, remaining days and whether buying is permitted. Its parcel methods read and write only
 * these fields, not the base-class fields.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class ChannelPriceModule extends BaseModel {
    public int origin;
    public int special;
    public int vipAccess;
    public int discount;
    public String periods;
    public String endTime;
    public int payOrigin;
    public int paySpecial;
    public int restDays;
    public boolean permitBuy;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means changing
     * both methods at the same position.
     */
    protected ChannelPriceModule(Parcel in) {
        origin = in.readInt();
        special = in.readInt();
        vipAccess = in.readInt();
        discount = in.readInt();
        periods = in.readString();
        endTime = in.readString();
        payOrigin = in.readInt();
        paySpecial = in.readInt();
        restDays = in.readInt();
        // The flag travels as a byte, 1 for true and 0 for false. Any non-zero byte reads back as
        // true.
        permitBuy = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChannelPriceModule> CREATOR = new Parcelable.Creator<ChannelPriceModule>() {
        @Override
        public ChannelPriceModule createFromParcel(Parcel in) {
            return new ChannelPriceModule(in);
        }

        @Override
        public ChannelPriceModule[] newArray(int size) {
            return new ChannelPriceModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(origin);
        dest.writeInt(special);
        dest.writeInt(vipAccess);
        dest.writeInt(discount);
        dest.writeString(periods);
        dest.writeString(endTime);
        dest.writeInt(payOrigin);
        dest.writeInt(paySpecial);
        dest.writeInt(restDays);
        dest.writeByte((byte) (permitBuy ? 1 : 0));
    }
}
