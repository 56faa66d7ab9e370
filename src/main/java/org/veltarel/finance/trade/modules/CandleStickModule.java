/*
 * Chart payload of an InfoEntity header, a list of CandleBean, an int type and a time string, all
 * carried through a Parcel. The header is written as a nested Parcelable and the candles as a
 * typed list, so each relies on its own CREATOR and matching field order. InfoEntity follows the
 * same write-then-read pattern for vt, id, name and timestamp.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class CandleStickModule extends BaseModel {
    public InfoEntity info;
    public ArrayList<CandleBean> candle;
    public int type;
    public String time;

    public CandleStickModule() {
    }

    /**
     * The order must match writeToParcel: info, candle, type and time.
     */
    protected CandleStickModule(Parcel in) {
        super(in);
        // readParcelable needs the InfoEntity class loader to find its CREATOR; a header written
        // as null is read back as null.
        this.info = in.readParcelable(InfoEntity.class.getClassLoader());
        // Uses CandleBean.CREATOR for each element; if the list was written as null, candle is
        // null after unparceling.
        this.candle = in.createTypedArrayList(CandleBean.CREATOR);
        this.type = in.readInt();
        this.time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // flags are passed through so the header's own writeToParcel gets the same flags.
        dest.writeParcelable(this.info, flags);
        dest.writeTypedList(this.candle);
        dest.writeInt(this.type);
        dest.writeString(this.time);
    }

    public static final Parcelable.Creator<CandleStickModule> CREATOR = new Parcelable.Creator<CandleStickModule>() {
        @Override
        public CandleStickModule createFromParcel(Parcel source) {
            return new CandleStickModule(source);
        }

        @Override
        public CandleStickModule[] newArray(int size) {
            return new CandleStickModule[size];
        }
    };


    public static class InfoEntity extends BaseModel {
        /**
         * Defaults to 0 when the value is never set.
         */
        public int vt = 0;
        public String id;
        public String name;
        public long timestamp;

        public InfoEntity() {
        }

        /**
         * After super(in), reads vt, id, name and timestamp in the order writeToParcel writes
         * them.
         */
        protected InfoEntity(Parcel in) {
            super(in);
            this.vt = in.readInt();
            this.id = in.readString();
            this.name = in.readString();
            this.timestamp = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.vt);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeLong(this.timestamp);
        }

        /**
         * Used by readParcelable in CandleStickModule to rebuild the header.
         */
        public static final Parcelable.Creator<InfoEntity> CREATOR = new Parcelable.Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel source) {
                return new InfoEntity(source);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };
    }


}
