/*
 * Parcelable pair of id and base_name strings. writeToParcel writes the base fields first, then
 * id, then base_name. The protected Parcel constructor reads them in that same order, so the two
 * must change together. CREATOR rebuilds instances through that constructor.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class KindModule extends BaseModel {
    public String id;
    public String base_name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.base_name);
    }

    public KindModule() {
    }

    protected KindModule(Parcel in) {
        super(in);
        this.id = in.readString();
        this.base_name = in.readString();
    }

    public static final Parcelable.Creator<KindModule> CREATOR = new Parcelable.Creator<KindModule>() {
        @Override
        public KindModule createFromParcel(Parcel in) {
            return new KindModule(in);
        }

        @Override
        public KindModule[] newArray(int size) {
            return new KindModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
