/*
 * Holds one tip as an integer type and a content string. It passes through a Parcel as the
 * parent's state followed by type and then content.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

//提示
public class PoupKindModule extends BaseModel {
    public int type;
    /**
     * Starts empty, but a null written to a Parcel reads back as null and replaces this default.
     */
    public String content = "";


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.content);
    }

    public PoupKindModule() {
    }

    /**
     * Must read in the same order writeToParcel writes: parent state, type, content.
     * LivingKindModule rebuilds its tips list through the CREATOR below.
     */
    protected PoupKindModule(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<PoupKindModule> CREATOR = new Parcelable.Creator<PoupKindModule>() {
        @Override
        public PoupKindModule createFromParcel(Parcel source) {
            return new PoupKindModule(source);
        }

        @Override
        public PoupKindModule[] newArray(int size) {
            return new PoupKindModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
