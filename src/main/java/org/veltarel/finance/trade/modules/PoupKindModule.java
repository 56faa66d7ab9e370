/*
 * Parcelable model of an int type code and a content string. writeToParcel writes the superclass
 * state, then type, then content. The protected Parcel constructor reads them back in that order,
 * and CREATOR is the hook Android calls to rebuild instances and arrays.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class PoupKindModule extends BaseModel {
    public int type;
    public String content = "";

    public PoupKindModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay superclass, type, content to match the reading constructor. A new
        // field goes at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.content);
    }

    protected PoupKindModule(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<PoupKindModule> CREATOR = new Parcelable.Creator<PoupKindModule>() {
        @Override
        public PoupKindModule createFromParcel(Parcel source) {
            return new PoupKindModule(source);
        }

        @Override
        public PoupKindModule[] newArray(int size) {
            return new PoupKindModule[size];
        }
    };
}
