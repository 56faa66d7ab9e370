/*
 * Category with id and base_name that parcels itself after the base fields and is rebuilt through
 * CREATOR.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class KindModule extends BaseModel {

    public String id;
    public String base_name;

    public KindModule() {
    }

    /**
     * Reads id then base_name, matching writeToParcel; changing one order without the other swaps
     * the two values.
     */
    protected KindModule(Parcel in) {
        super(in);
        id = in.readString();
        base_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(base_name);
    }

    /**
     * Rebuilds instances through the Parcel constructor; LivingKindModule reads its quotes list
     * with it.
     */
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
}
