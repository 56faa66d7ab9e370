/*
 * Label with title, colour text and integer type, each parceled after the base fields in that
 * order.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class LableModule extends BaseModel {
    public String title = "";
    public String color = "";
    public int type = 0;

    public LableModule() {
        super();
    }

    /**
     * Order must mirror writeToParcel: title, color, then type as an int, after super reads the
     * base fields.
     */
    protected LableModule(Parcel in) {
        super(in);
        this.title = in.readString();
        this.color = in.readString();
        this.type = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates a
     * null-filled array.
     */
    public static final Parcelable.Creator<LableModule> CREATOR = new Parcelable.Creator<LableModule>() {
        @Override
        public LableModule createFromParcel(Parcel in) {
            return new LableModule(in);
        }

        @Override
        public LableModule[] newArray(int size) {
            return new LableModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so super(in) consumes them before the title read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.color);
        dest.writeInt(this.type);
    }
}
