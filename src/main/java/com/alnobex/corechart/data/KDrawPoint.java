/*
 * Holds a point's float x and y plus value and index fields. Android parcels and restores it
 * through writeToParcel, the Parcel constructor and CREATOR.
 */
package com.alnobex.corechart.data;

import android.os.Parcel;
import android.os.Parcelable;

public class KDrawPoint implements Parcelable {

    public float x;

    public float y;

    public int toLastRecordIndex;

    public float yValue;

    public int xIndexToLast;

    public int xIndex;

    public KDrawPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Leaves every field at zero.
     */
    public KDrawPoint() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Fields are written in the order the Parcel constructor reads them; adding or reordering
        // a field needs the same change in both.
        out.writeFloat(this.x);
        out.writeFloat(this.y);
        out.writeInt(this.toLastRecordIndex);
        out.writeFloat(this.yValue);
        out.writeInt(this.xIndexToLast);
        out.writeInt(this.xIndex);
    }

    protected KDrawPoint(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.toLastRecordIndex = in.readInt();
        this.yValue = in.readFloat();
        this.xIndexToLast = in.readInt();
        this.xIndex = in.readInt();
    }

    public static final Creator<KDrawPoint> CREATOR = new Creator<KDrawPoint>() {
        public KDrawPoint createFromParcel(Parcel source) {
            return new KDrawPoint(source);
        }

        public KDrawPoint[] newArray(int size) {
            return new KDrawPoint[size];
        }
    };
}
