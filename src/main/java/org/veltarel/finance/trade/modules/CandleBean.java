/*
 * One candlestick with amount, open, close, high, low and volume as doubles and a time string,
 * each mapped by Gson from a one-letter JSON key. The ts field has no annotation, so Gson matches
 * it by its own name. writeToParcel and the Parcel constructor handle base data and then all eight
 * fields in one fixed order.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

/**
 * Des: 单根K线数据
 */
public class CandleBean extends BaseModel{
    /**
     * Gson reads this field from JSON key "a"; renaming the Java field leaves the wire key
     * unchanged, but changing the annotation breaks parsing.
     */
    @SerializedName("a")
    public double amount;//成交金额
    @SerializedName("o")
    public double open;//开
    @SerializedName("c")
    public double close;//收
    @SerializedName("h")
    public double high;//高
    @SerializedName("l")
    public double low;//低
    @SerializedName("v")
    public double volume;//volume
    @SerializedName("t")
    public String date;//时间
    /**
     * Unannotated, so Gson fills it from key "ts"; it is the last value written to and read from
     * the Parcel.
     */
    public long ts;//时间戳

    /**
     * No-argument constructor for direct creation; Gson also uses it when one is present.
     */
    public CandleBean() {
    }

    /**
     * The order must match writeToParcel.
     */
    protected CandleBean(Parcel in) {
        super(in);
        this.amount = in.readDouble();
        this.open = in.readDouble();
        this.close = in.readDouble();
        this.high = in.readDouble();
        this.low = in.readDouble();
        this.volume = in.readDouble();
        this.date = in.readString();
        this.ts = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data first, then six doubles, date and ts, in the order the Parcel constructor
        // reads them; a read type that differs from the written one misreads everything after it.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.open);
        dest.writeDouble(this.close);
        dest.writeDouble(this.high);
        dest.writeDouble(this.low);
        dest.writeDouble(this.volume);
        dest.writeString(this.date);
        dest.writeLong(this.ts);
    }

    /**
     * Android uses this to rebuild a CandleBean from a Parcel; CandleStickModule passes it to
     * createTypedArrayList to restore its candle list.
     */
    public static final Parcelable.Creator<CandleBean> CREATOR = new Parcelable.Creator<CandleBean>() {
        @Override
        public CandleBean createFromParcel(Parcel source) {
            return new CandleBean(source);
        }

        @Override
        public CandleBean[] newArray(int size) {
            return new CandleBean[size];
        }
    };
}
