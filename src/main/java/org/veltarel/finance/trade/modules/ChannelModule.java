/*
 * Channel entry that can be passed through a Parcel: an amount, several texts, a label list, a
 * nested ChannelPriceModule and two state integers. The label items and the price object are
 * written into the same parcel, so LableModule and ChannelPriceModule must keep their own read and
 * write orders in step as well. Strings start empty and ints at 0, while label and price start
 * null.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ChannelModule extends BaseModel {
    public int amount = 0;
    public String extra = "";
    public String image = "";
    public String introduce = "";
    /**
     * Written with writeTypedList and read with createTypedArrayList, so a null list comes back
     * null.
     */
    public ArrayList<LableModule> label;
    /**
     * Written with writeParcelable, which stores the class name, and read with
     * ChannelPriceModule's class loader; a null price comes back null.
     */
    public ChannelPriceModule price;
    public String title = "";
    public int buyChannelState = 0;
    public int channelState = 0;

    public ChannelModule() {
    }

    /**
     * Must read in the same order writeToParcel writes: amount, extra, image, introduce, title,
     * label list, price, buyChannelState and channelState. Any reordering corrupts every later field.
     */
    protected ChannelModule(Parcel in) {
        super(in);
        amount = in.readInt();
        extra = in.readString();
        image = in.readString();
        introduce = in.readString();
        title = in.readString();
        label = in.createTypedArrayList(LableModule.CREATOR);
        price = in.readParcelable(ChannelPriceModule.class.getClassLoader());
        buyChannelState = in.readInt();
        channelState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(amount);
        dest.writeString(extra);
        dest.writeString(image);
        dest.writeString(introduce);
        dest.writeString(title);
        dest.writeTypedList(label);
        dest.writeParcelable(price, flags);
        dest.writeInt(buyChannelState);
        dest.writeInt(channelState);
    }

    public static final Parcelable.Creator<ChannelModule> CREATOR = new Parcelable.Creator<ChannelModule>() {
        @Override
        public ChannelModule createFromParcel(Parcel source) {
            return new ChannelModule(source);
        }

        @Override
        public ChannelModule[] newArray(int size) {
            return new ChannelModule[size];
        }
    };
}
