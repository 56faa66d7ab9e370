/*
 * Holds one tag, with its name and id plus list state, and passes it between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 标签module
 */
public class GroupTagModule implements Parcelable{
    @Expose
    public String tagName = "";
    @Expose
    public int tagId = 0;
    public boolean isMain = false;
    public int position = 0;
    public  boolean checked =false;
    /**
     * Reads tagName, tagId and position in the order writeToParcel writes them; isMain and checked
     * are not parceled and come back false.
     */
    protected GroupTagModule(Parcel in) {
        tagName = in.readString();
    tagId = in.readInt();
    position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeInt(tagId);
        dest.writeInt(position);
    }

    public static final Parcelable.Creator<GroupTagModule> CREATOR = new Parcelable.Creator<GroupTagModule>() {
        @Override
        public GroupTagModule createFromParcel(Parcel in) {
            return new GroupTagModule(in);
        }

        @Override
        public GroupTagModule[] newArray(int size) {
            return new GroupTagModule[size];
        }
    };

}
