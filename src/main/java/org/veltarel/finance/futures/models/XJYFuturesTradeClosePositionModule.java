/*
 * Carries one position's closing figures and its XJYFuturesTradeVarietyModule as a Parcelable.
 * Base data is written first, then each field in a fixed order that the Parcel constructor,
 * reached through CREATOR, reads back identically. ids travels as a string list rather than a
 * tagged list.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesTradeClosePositionModule extends BaseModel {

    public String qid = "";
    public String direct = "";
    public String agreementName = "";
    public String agreementCode = "";
    public String realEnableAmount = "";
    // 浮动盈亏
    public String consultFlat = "";
    /**
     * Ratio defaults to 1 and digits to 2 until set or read from a Parcel.
     */
    public int Ratio = 1;
    // 最新价
    public double newPrice;
    // 平均价
    public String averagePrice = "";
    // 总数量
    public String totalAmount = "";
    // 可平数量
    public String avaliableAmount = "";
    public String availableStorageHands = "";//可用仓位
    public int digits = 2;
    // 委托保证金
    public String enableBailMoney = "--";
    public ArrayList<String> ids = new ArrayList<>();
    public String followPrice = "";
    public int operateType;

    /**
     * May be null; writeParcelable marks a null and readParcelable returns null.
     */
    public XJYFuturesTradeVarietyModule varietyModule;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep every write below in step with its read, because a shifted position corrupts every
        // later field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.qid);
        dest.writeString(this.direct);
        dest.writeString(this.agreementName);
        dest.writeString(this.agreementCode);
        dest.writeString(this.realEnableAmount);
        dest.writeString(this.consultFlat);
        dest.writeInt(this.Ratio);
        dest.writeDouble(this.newPrice);
        dest.writeString(this.averagePrice);
        dest.writeString(this.totalAmount);
        dest.writeString(this.avaliableAmount);
        dest.writeString(this.availableStorageHands);
        dest.writeInt(this.digits);
        dest.writeString(this.enableBailMoney);
        // Writes the length and then each string; a null list is written as -1.
        dest.writeStringList(this.ids);
        dest.writeString(this.followPrice);
        dest.writeInt(this.operateType);
        dest.writeParcelable(this.varietyModule, flags);
    }

    public XJYFuturesTradeClosePositionModule() {
    }

    protected XJYFuturesTradeClosePositionModule(Parcel in) {
        super(in);
        this.qid = in.readString();
        this.direct = in.readString();
        this.agreementName = in.readString();
        this.agreementCode = in.readString();
        this.realEnableAmount = in.readString();
        this.consultFlat = in.readString();
        this.Ratio = in.readInt();
        this.newPrice = in.readDouble();
        this.averagePrice = in.readString();
        this.totalAmount = in.readString();
        this.avaliableAmount = in.readString();
        this.availableStorageHands = in.readString();
        this.digits = in.readInt();
        this.enableBailMoney = in.readString();
        // Builds a new list that replaces the empty one from the field initializer. A list written
        // as null comes back null.
        this.ids = in.createStringArrayList();
        this.followPrice = in.readString();
        this.operateType = in.readInt();
        // Uses the variety class's own class loader to find its CREATOR.
        this.varietyModule = in.readParcelable(XJYFuturesTradeVarietyModule.class.getClassLoader());
    }

    public static final Parcelable.Creator<XJYFuturesTradeClosePositionModule> CREATOR = new Parcelable.Creator<XJYFuturesTradeClosePositionModule>() {
        @Override
        public XJYFuturesTradeClosePositionModule createFromParcel(Parcel source) {
            return new XJYFuturesTradeClosePositionModule(source);
        }

        @Override
        public XJYFuturesTradeClosePositionModule[] newArray(int size) {
            return new XJYFuturesTradeClosePositionModule[size];
        }
    };
}
