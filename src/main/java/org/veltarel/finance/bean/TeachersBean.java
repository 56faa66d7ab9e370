/*
 * Teacher list entry that can travel through an Android Parcel. writeToParcel writes the base
 * fields, then avatar, nickname, state, uid and true_teacher. The Parcel constructor reads them
 * back in that same order, and CREATOR routes unparcelling to that constructor.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * 荐股派老师列表实体类
 *
 */

public class TeachersBean extends BaseModel {

    public String avatar;
    public String nickname;
    public int state;
    public String uid;
    public int true_teacher;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first here and are read first by super(in); reordering either side would
        // shift every later value into the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.state);
        dest.writeString(this.uid);
        dest.writeInt(this.true_teacher);
    }

    public TeachersBean() {
    }

    protected TeachersBean(Parcel in) {
        super(in);
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.state = in.readInt();
        this.uid = in.readString();
        this.true_teacher = in.readInt();
    }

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
}
