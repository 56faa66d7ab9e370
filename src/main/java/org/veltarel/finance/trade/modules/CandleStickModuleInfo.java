/*
 * Response wrapper holding a CandleStickModule plus page and type ints, with full Parcel support.
 * The whole nested payload, candles included, is written as one Parcelable after the base response
 * data. The Parcel constructor reads it back in the same order through the CREATOR.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des: K线实体
 */
public class CandleStickModuleInfo extends BaseRespModel {
    public CandleStickModule data;
    public int page;
    public int type;

    public CandleStickModuleInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes base response data, then data, page and type; the constructor below must read
        // them in this same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.page);
        dest.writeInt(this.type);
    }

    /**
     * Reads base data, then data, page and type, mirroring writeToParcel; change one side and the
     * other must change with it.
     */
    protected CandleStickModuleInfo(Parcel in) {
        super(in);
        // The CandleStickModule class loader lets readParcelable find its CREATOR; a null data
        // written earlier comes back as null.
        this.data = in.readParcelable(CandleStickModule.class.getClassLoader());
        this.page = in.readInt();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CandleStickModuleInfo> CREATOR = new Parcelable.Creator<CandleStickModuleInfo>() {
        @Override
        public CandleStickModuleInfo createFromParcel(Parcel source) {
            return new CandleStickModuleInfo(source);
        }

        @Override
        public CandleStickModuleInfo[] newArray(int size) {
            return new CandleStickModuleInfo[size];
        }
    };
}
