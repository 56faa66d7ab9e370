/*
 * Label with title, color and type. Title and color start as empty strings, and type starts at 0.
 * writeToParcel writes the base fields, then title, color and type. The Parcel constructor reads
 * them back in that order.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class LableModule extends BaseModel {
    public String title = "";
    public String color = "";
    public int type = 0;//类型是 0正常 大于0的可以点击, type==1; type==2; type==3  直播间个人主页有相应跳转

    public LableModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.color);
        dest.writeInt(this.type);
    }

    protected LableModule(Parcel in) {
        super(in);
        this.title = in.readString();
        this.color = in.readString();
        this.type = in.readInt();
    }

    /**
     * ChannelModule's Parcel constructor uses this CREATOR to rebuild its label list.
     */
    public static final Parcelable.Creator<LableModule> CREATOR = new Parcelable.Creator<LableModule>() {
        @Override
        public LableModule createFromParcel(Parcel in) {
            return new LableModule(in);
        }

        @Override
        public LableModule[] newArray(int size) {
            return new LableModule[size];
        }
    };
}
