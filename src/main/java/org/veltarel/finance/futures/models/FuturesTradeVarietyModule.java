/*
 * Describes one tradable variety and is passed between components as a Parcelable. Gson maps the
 * JSON key minTrade onto minUnit and diff onto productCount. @Expose on digits matters only for a
 * Gson instance that excludes unexposed fields. getRatio and getMinUnit convert their strings
 * through NumberUtils on every call.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

public class FuturesTradeVarietyModule extends BaseModel {
    public int BuyHoldVolume;//可卖仓位
    public int SaleHoldVolume;//可买仓位
    //品种代码
    public String code = "";
    public String financeID = "";
    // 实时涨跌幅
    public String rangePercent = "";
    // 实时涨跌百分比
    public String percent = "";
    /**
     * Has no initializer, so it stays null until Gson, the Parcel constructor or a caller sets it.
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
     * Parses on each call without caching, so a later change to ratio shows up in the next result.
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

    public FuturesTradeVarietyModule() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes base data first, then the fields in the exact order the Parcel constructor reads
        // them. BuyHoldVolume and SaleHoldVolume go last although they are declared first.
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
        dest.writeInt(this.BuyHoldVolume);
        dest.writeInt(this.SaleHoldVolume);
    }

    protected FuturesTradeVarietyModule(Parcel in) {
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
        this.BuyHoldVolume = in.readInt();
        this.SaleHoldVolume = in.readInt();
    }

    public static final Parcelable.Creator<FuturesTradeVarietyModule> CREATOR = new Parcelable.Creator<FuturesTradeVarietyModule>() {
        @Override
        public FuturesTradeVarietyModule createFromParcel(Parcel source) {
            return new FuturesTradeVarietyModule(source);
        }

        @Override
        public FuturesTradeVarietyModule[] newArray(int size) {
            return new FuturesTradeVarietyModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
