/*
 * Carries one position's closing figures and its FuturesTradeVarietyModule as a Parcelable.
 * writeToParcel writes the base model's data first and then every field in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order. toString
 * renders every field except agreementName, realEnableAmount and varietyModule.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class FuturesTradeClosePositionModule extends BaseModel {

    public String qid = "";
    public String direct = "";
    public String agreementName = "";
    public String agreementCode = "";
    public String realEnableAmount = "";
    // 浮动盈亏
    public String consultFlat = "";
    /**
     * Ratio defaults to 1 and digits to 2 on an instance built with the no-argument constructor.
     * The Parcel constructor overwrites both with the values that were written.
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
    /**
     * Never null on a new instance, and the Parcel constructor appends into this initial list.
     */
    public ArrayList<String> ids = new ArrayList<>();
    public String followPrice = "";
    public int operateType;

    /**
     * May be null; writeParcelable then records a null marker, and readParcelable returns null for
     * it.
     */
    public FuturesTradeVarietyModule varietyModule;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first because the Parcel constructor calls super(in) before any read
        // here. Each write below must keep its position to match its read, and a new field must be
        // added at the same spot on both sides.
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
        // writeList tags each element with its type, and readList decodes those tags.
        dest.writeList(this.ids);
        dest.writeString(this.followPrice);
        dest.writeInt(this.operateType);
        dest.writeParcelable(this.varietyModule, flags);
    }

    public FuturesTradeClosePositionModule() {
    }

    FuturesTradeClosePositionModule(Parcel in) {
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
        // Field initializers run right after super(in), so ids is already an empty list here and
        // readList fills it. For example, a written ["a","b"] comes back as two elements.
        in.readList(this.ids, getClass().getClassLoader());
        this.followPrice = in.readString();
        this.operateType = in.readInt();
        this.varietyModule = in.readParcelable(FuturesTradeVarietyModule.class.getClassLoader());
    }

    public static final Parcelable.Creator<FuturesTradeClosePositionModule> CREATOR = new Parcelable.Creator<FuturesTradeClosePositionModule>() {
        @Override
        public FuturesTradeClosePositionModule createFromParcel(Parcel source) {
            return new FuturesTradeClosePositionModule(source);
        }

        @Override
        public FuturesTradeClosePositionModule[] newArray(int size) {
            return new FuturesTradeClosePositionModule[size];
        }
    };

    @Override
    public String toString() {
        return "PFTradeClosePositionModule{" +
                "qid='" + qid + '\'' +
                ", direct='" + direct + '\'' +
                ", agreementCode='" + agreementCode + '\'' +
                ", consultFlat='" + consultFlat + '\'' +
                ", Ratio=" + Ratio +
                ", newPrice=" + newPrice +
                ", averagePrice='" + averagePrice + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", avaliableAmount='" + avaliableAmount + '\'' +
                ", availableStorageHands='" + availableStorageHands + '\'' +
                ", digits=" + digits +
                ", enableBailMoney='" + enableBailMoney + '\'' +
                ", ids=" + ids +
                ", followPrice='" + followPrice + '\'' +
                ", operateType=" + operateType +
                '}';
    }
}
