/*
 * Pairs a type string with an integer state. It can be copied with clone or sent through a Parcel,
 * which writes the parent's state before these two fields.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class LivingUserSubscriberModule extends BaseModel implements Cloneable {
    public String type;
    public int state;

    public LivingUserSubscriberModule() {
    }

    @Override
    public LivingUserSubscriberModule clone() {
        // super.clone copies the fields shallowly, so the copy shares the same type string. If
        // CloneNotSupportedException is thrown, the stack trace is printed and null is returned
        // instead of an exception.
        LivingUserSubscriberModule moduel = null;
        try {
            moduel = (LivingUserSubscriberModule) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return moduel;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state must be written first to match super(in) at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeInt(this.state);
    }

    /**
     * Reads the parent's state, then type and then state, in the order writeToParcel wrote them.
     */
    protected LivingUserSubscriberModule(Parcel in) {
        super(in);
        this.type = in.readString();
        this.state = in.readInt();
    }

    /**
     * Android uses this to rebuild instances through the protected constructor, for example when
     * LivingKindModule reads its room_types list.
     */
    public static final Parcelable.Creator<LivingUserSubscriberModule> CREATOR = new Parcelable.Creator<LivingUserSubscriberModule>() {
        @Override
        public LivingUserSubscriberModule createFromParcel(Parcel source) {
            return new LivingUserSubscriberModule(source);
        }

        @Override
        public LivingUserSubscriberModule[] newArray(int size) {
            return new LivingUserSubscriberModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
