/*
 * Describes one tradable variety for the XJY modules and travels as a Parcelable. Gson maps
 * minTrade onto minUnit and diff onto productCount. @Expose on digits only matters for a Gson
 * instance that excludes unexposed fields. getRatio and getMinUnit parse their strings through
 * NumberUtils on each call.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

public class XJYFuturesTradeVarietyModule extends BaseModel {
    //品种代码
    public String code = "";
    public String financeID = "";
    // 实时涨跌幅
    public String rangePercent = "";
    // 实时涨跌百分比
    public String percent = "";
    /**
     * Has no initializer, so it is null until Gson, the Parcel constructor or a caller sets it.
     */
    public String ratio;

    // 交易最小单位
    @SerializedName("minTrade")
    public String minUnit = "0.01";
    // 小数位数
    @Expose
    public int digits = 0;
    // 合约数量
    @SerializedName("diff")
    public String productCount = "10";
    // 每手金额
    public String amountPerHand = "";

    /**
     * Parses on every call without caching.
     */
    public int getRatio() {
        return NumberUtils.parseInt(ratio);
    }

    /**
     * Returns a boxed Double parsed from minUnit, which defaults to "0.01".
     */
    public Double getMinUnit() {
        return NumberUtils.parseDouble(minUnit);
    }

    public XJYFuturesTradeVarietyModule() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data first, then fields in the exact order the Parcel constructor reads them. A new
        // field must be added at the same spot in both places.
        super.writeToParcel(dest, flags);
        dest.writeString(this.code);
        dest.writeString(this.financeID);
        dest.writeString(this.rangePercent);
        dest.writeString(this.percent);
        dest.writeString(this.ratio);
        dest.writeString(this.minUnit);
        dest.writeInt(this.digits);
        dest.writeString(this.productCount);
        dest.writeString(this.amountPerHand);
    }

    /**
     * Protected; CREATOR builds instances through it.
     */
    protected XJYFuturesTradeVarietyModule(Parcel in) {
        super(in);
        this.code = in.readString();
        this.financeID = in.readString();
        this.rangePercent = in.readString();
        this.percent = in.readString();
        this.ratio = in.readString();
        this.minUnit = in.readString();
        this.digits = in.readInt();
        this.productCount = in.readString();
        this.amountPerHand = in.readString();
    }

    public static final Parcelable.Creator<XJYFuturesTradeVarietyModule> CREATOR = new Parcelable.Creator<XJYFuturesTradeVarietyModule>() {
        @Override
        public XJYFuturesTradeVarietyModule createFromParcel(Parcel source) {
            return new XJYFuturesTradeVarietyModule(source);
        }

        @Override
        public XJYFuturesTradeVarietyModule[] newArray(int size) {
            return new XJYFuturesTradeVarietyModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
