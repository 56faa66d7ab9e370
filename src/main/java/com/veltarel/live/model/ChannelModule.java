/*
 * Describes a channel. It holds a free-use count, extra text, image, introduction, title, a list
 * of LableModule labels, a nested ChannelPriceModule and two state ints. The whole object,
 * including the label list and price, can be passed through a Parcel. CREATOR rebuilds it through
 * the protected constructor.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ChannelModule extends BaseModel {
    /**
     * Starts at 0 and stays 0 unless set or read from a parcel.
     */
    public int amount = 0;			//免费次数
    public String extra = "";    //Extra决定channel来创建珍珠或者游戏币私信:‘X’币/‘X’颗珍珠 热帖标签:字符串
    public String image = "";
    public ArrayList<LableModule> label;
    public String introduce = "";
    public String title = "";
    public ChannelPriceModule price;
    public int buyChannelState = 0;//购买频道状态
    public int channelState = 0;//频道状态 0:未设置 1:已开通 2:未开通

    public ChannelModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: base fields, then amount, extra, image, introduce, title, label, price,
        // buyChannelState and channelState. The constructor reads in this same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.amount);
        dest.writeString(this.extra);
        dest.writeString(this.image);
        dest.writeString(this.introduce);
        dest.writeString(this.title);
        // writeTypedList stores each label through LableModule's own writeToParcel. A null list is
        // stored as a marker, so it reads back as null rather than empty.
        dest.writeTypedList(this.label);
        // writeParcelable also records the class name, which is why the constructor needs
        // ChannelPriceModule's class loader to read it back.
        dest.writeParcelable(this.price, flags);
        dest.writeInt(buyChannelState);
        dest.writeInt(channelState);
    }

    protected ChannelModule(Parcel in) {
        super(in);
        this.amount = in.readInt();
        this.extra = in.readString();
        this.image = in.readString();
        this.introduce = in.readString();
        this.title = in.readString();
        // Uses LableModule.CREATOR to rebuild each label in the order it was written.
        this.label = in.createTypedArrayList(LableModule.CREATOR);
        // Returns null when a null price was written.
        this.price = in.readParcelable(ChannelPriceModule.class.getClassLoader());
        this.buyChannelState = in.readInt();
        this.channelState = in.readInt();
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
