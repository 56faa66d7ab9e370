/*
 * Room subscription type and its state code, which can be parceled or cloned. The parcel writes
 * base fields, then type, then state, and the Parcel constructor reads them back in that order for
 * CREATOR.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class LivingUserSubscriberModule extends BaseModel implements Cloneable {
    public String type; // //   --> 类型
    public int state; // //   --> 状态，1 订阅，2 预约，3 取消订阅，4 取消预约

    public LivingUserSubscriberModule() {
        super();
    }

    /**
     * Reads type then state, mirroring writeToParcel; the int must stay after the string or both
     * values are misread.
     */
    protected LivingUserSubscriberModule(Parcel in) {
        super(in);
        this.type = in.readString();
        this.state = in.readInt();
    }

    /**
     * Used by LivingKindModule to rebuild its room_types list.
     */
    public static final Parcelable.Creator<LivingUserSubscriberModule> CREATOR = new Parcelable.Creator<LivingUserSubscriberModule>() {
        @Override
        public LivingUserSubscriberModule createFromParcel(Parcel in) {
            return new LivingUserSubscriberModule(in);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // type may be null; writeString stores null and readString returns it as null.
        dest.writeString(this.type);
        dest.writeInt(this.state);
    }

    /**
     * Returns super.clone() cast to this type; if that throws CloneNotSupportedException the stack
     * trace is printed and null is returned, so callers can get null.
     */
    @Override
    public LivingUserSubscriberModule clone() {
        LivingUserSubscriberModule clone = null;
        try {
            clone = (LivingUserSubscriberModule) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
