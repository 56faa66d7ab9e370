/*
 * Observable, Parcelable base for data-binding entries. It writes nothing to a parcel and reads
 * nothing back, so a round trip yields a new, empty MvvmBaseEntry.
 */
package com.welnolin.finance.mvvm;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

public class MvvmBaseEntry extends BaseObservable implements Parcelable {

    protected MvvmBaseEntry(Parcel in) {

    }

    protected MvvmBaseEntry() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<MvvmBaseEntry> CREATOR = new Creator<MvvmBaseEntry>() {
        @Override
        public MvvmBaseEntry createFromParcel(Parcel in) {
            // CREATOR always builds the base type, so a subclass needs its own CREATOR to come
            // back as itself.
            return new MvvmBaseEntry(in);
        }

        @Override
        public MvvmBaseEntry[] newArray(int size) {
            return new MvvmBaseEntry[size];
        }
    };
}
