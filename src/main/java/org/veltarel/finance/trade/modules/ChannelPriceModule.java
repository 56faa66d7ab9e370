/*
 * Price details of a channel that can be passed through a Parcel. Only the ten fields declared
 * here are written and read, in the same order; unlike ChannelModule and ArticleModule, no super
 * call parcels the BaseModel part.
 */
package org.veltarel.finance.trade.modules;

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
     * No no-argument constructor is declared; this Parcel constructor is the only one.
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
        // permitBuy travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        permitBuy=in.readByte()!=0;
    }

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
        dest.writeByte((byte) (permitBuy?1:0));
    }

    public static final Parcelable.Creator<ChannelPriceModule> CREATOR = new Parcelable.Creator<ChannelPriceModule>() {
        @Override
        public ChannelPriceModule createFromParcel(Parcel source) {
            return new ChannelPriceModule(source);
        }

        @Override
        public ChannelPriceModule[] newArray(int size) {
            return new ChannelPriceModule[size];
        }
    };
}
