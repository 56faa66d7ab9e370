/*
 * Holds one tag's name, id, position and flags; it travels through a Parcel and, by its @Expose
 * fields, through Gson.
 */
package org.ellalix.widget.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class GroupTagModule implements Parcelable{
    /**
     * When Gson is built with excludeFieldsWithoutExposeAnnotation, only tagName and tagId are
     * serialized.
     */
    @Expose
    public String tagName = "";
    @Expose
    public int tagId = 0;
    public boolean isMain = false;

    public int position = 0;

    public boolean checked = false;

    public GroupTagModule() {
    }

    /**
     * Reads in the order writeToParcel writes; isMain and checked are not parceled, so a copy gets
     * false for both.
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

    public static final Creator<GroupTagModule> CREATOR = new Creator<GroupTagModule>() {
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
