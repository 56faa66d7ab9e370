/*
 * Holds a checked flag and a float value and moves them through an Android Parcel. writeToParcel
 * stores the flag as one byte, 1 or 0, then the float; the Parcel constructor reads them back in
 * that order, and CREATOR calls that constructor.
 */
package com.alnobex.corechart.data;

import android.os.Parcel;
import android.os.Parcelable;

public class KDrawGoldenValue implements Parcelable {

    public boolean checked;
    public float value;

    public KDrawGoldenValue() {
    }

    protected KDrawGoldenValue(Parcel in) {
        checked = in.readByte() != 0;
        value = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeFloat(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KDrawGoldenValue> CREATOR = new Creator<KDrawGoldenValue>() {
        @Override
        public KDrawGoldenValue createFromParcel(Parcel in) {
            return new KDrawGoldenValue(in);
        }

        @Override
        public KDrawGoldenValue[] newArray(int size) {
            return new KDrawGoldenValue[size];
        }
    };
}
