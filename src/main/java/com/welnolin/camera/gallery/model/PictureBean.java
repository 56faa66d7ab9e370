/*
 * Describes one picture by its id, file path, size and modification time, plus the isCheck
 * selection flag, and can be carried in a Parcel. writeToParcel and the Parcel constructor must
 * use the same field order (int, String, int, long, byte), or the fields read back shift.
 */
package com.welnolin.camera.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBean implements Parcelable{
    public int _id;
    public String _data;
    public int _size;
    public long date_modified;
    public boolean isCheck;

    public PictureBean(int _id, String _data, int _size, long date_modified) {
        this._id = _id;
        this._data = _data;
        this._size = _size;
        this.date_modified = date_modified;
    }

    protected PictureBean(Parcel in) {
        _id = in.readInt();
        _data = in.readString();
        _size = in.readInt();
        date_modified = in.readLong();
        isCheck = in.readByte() != 0;
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(_data);
        dest.writeInt(_size);
        dest.writeLong(date_modified);
        // isCheck is written as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
