/*
 * Holds one teacher's avatar, nickname, state, uid and a true_teacher value, and passes them
 * through a Parcel. The parent's state is written first, then these five fields, in the order the
 * Parcel constructor reads them.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

//老师
public class TeachersBean extends BaseModel {
    public String avatar;
    public String nickname;
    public int state;
    public String uid;
    public int true_teacher;

    public TeachersBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first to match super(in) in the reading constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.state);
        dest.writeString(this.uid);
        dest.writeInt(this.true_teacher);
    }

    /**
     * The reading order must mirror writeToParcel exactly, so any change to one needs the same
     * change in the other.
     */
    protected TeachersBean(Parcel in) {
        super(in);
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.state = in.readInt();
        this.uid = in.readString();
        this.true_teacher = in.readInt();
    }

    /**
     * LivingKindModule reads its teacher with readParcelable, which finds this CREATOR from the
     * class recorded by writeParcelable.
     */
    public static final Parcelable.Creator<TeachersBean> CREATOR = new Parcelable.Creator<TeachersBean>() {
        @Override
        public TeachersBean createFromParcel(Parcel source) {
            return new TeachersBean(source);
        }

        @Override
        public TeachersBean[] newArray(int size) {
            return new TeachersBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }
}
