package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.NumberUtils;

/**
 * 交易品种的module
 */

public class ZDFuturesTradeVarietyModule extends BaseModel {

    public String code = "";
    public String financeID = "";

    public String rangePercent = "";
    //rangePercent下跌范围，percent涨跌范围
    public String percent = "";
    //最小单位
    @SerializedName("minTrade")
    public String minUnit = "0.01";

    @Expose
    public int digits = 0;

    //合约大小
    @SerializedName(value = "diff")
    public String productCount = "10";

    //一手杠杆金
    public String amountPerHand = "";

    public String ratio;//保证金费率

    /**
     * ratio has no initializer, so it is null until set. How that parses is left to NumberUtils.
     */
    public int getRatio() {
        return NumberUtils.toInt(this.ratio);
    }

    public Double getMinUnit() {
        return NumberUtils.toDouble(minUnit);
    }

    public ZDFuturesTradeVarietyModule() {
    }

    /**
     * Read order must match writeToParcel field for field. ratio comes before minUnit in both,
     * unlike the declaration order.
     */
    protected ZDFuturesTradeVarietyModule(Parcel in) {
        super(in);
        code = in.readString();
        financeID = in.readString();
        rangePercent = in.readString();
        percent = in.readString();
        ratio = in.readString();
        minUnit = in.readString();
        digits = in.readInt();
        productCount = in.readString();
        amountPerHand = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(code);
        dest.writeString(financeID);
        dest.writeString(rangePercent);
        dest.writeString(percent);
        dest.writeString(ratio);
        dest.writeString(minUnit);
        dest.writeInt(digits);
        dest.writeString(productCount);
        dest.writeString(amountPerHand);
    }

    public static final Parcelable.Creator<ZDFuturesTradeVarietyModule> CREATOR = new Parcelable.Creator<ZDFuturesTradeVarietyModule>() {
        @Override
        public ZDFuturesTradeVarietyModule createFromParcel(Parcel in) {
            return new ZDFuturesTradeVarietyModule(in);
        }

        @Override
        public ZDFuturesTradeVarietyModule[] newArray(int size) {
            return new ZDFuturesTradeVarietyModule[size];
        }
    };
}
