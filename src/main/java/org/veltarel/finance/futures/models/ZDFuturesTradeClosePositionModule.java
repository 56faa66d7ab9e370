package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * 平仓入参
 */

public class ZDFuturesTradeClosePositionModule extends BaseModel {


    /**
     * Fields start as empty strings so unset values show as empty text instead of null.
     * enableBailMoney shows "--" until filled.
     */
    public String qid = "";
    public String direct = "";
    public String agreementName = "";
    public String agreementCode = "";
    public String realEnableAmount = "";
    public String consultFlat = "";
    public int Ratio = 1;
    public double newPrice;
    public String averagePrice = "";
    public String totalAmount = "";
    public String avaliableAmount = "";    //可用手数
    public String availableStorageHands = "";   //可平仓手数
    public int digits = 2;
    public String enableBailMoney = "--";
    public ArrayList<String> ids = new ArrayList<>();
    public String followPrice = "";

    public int operateType;
    public ZDFuturesTradeVarietyModule varietyModule;

    public ZDFuturesTradeClosePositionModule() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base class's part.
     * Any field added, removed or moved must change both methods together, or every later value is
     * read from the wrong position.
     */
    ZDFuturesTradeClosePositionModule(Parcel in) {
        super(in);
        qid = in.readString();
        direct = in.readString();
        agreementName = in.readString();
        agreementCode = in.readString();
        realEnableAmount = in.readString();
        consultFlat = in.readString();
        Ratio = in.readInt();
        newPrice = in.readDouble();
        averagePrice = in.readString();
        totalAmount = in.readString();
        avaliableAmount = in.readString();
        availableStorageHands = in.readString();
        digits = in.readInt();
        enableBailMoney = in.readString();
        // readList appends to the existing list, which is empty at this point.
        in.readList(ids, getClass().getClassLoader());
        followPrice = in.readString();
        operateType = in.readInt();
        // A null nested module is carried through as null by writeParcelable and readParcelable.
        varietyModule = in.readParcelable(ZDFuturesTradeVarietyModule.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.qid);
        dest.writeString(this.direct);
        dest.writeString(this.agreementName);
        dest.writeString(this.agreementCode);
        dest.writeString(realEnableAmount);
        dest.writeString(this.consultFlat);
        dest.writeInt(this.Ratio);
        dest.writeDouble(this.newPrice);
        dest.writeString(averagePrice);
        dest.writeString(totalAmount);
        dest.writeString(avaliableAmount);
        dest.writeString(availableStorageHands);
        dest.writeInt(digits);
        dest.writeString(enableBailMoney);
        dest.writeList(ids);
        dest.writeString(followPrice);
        dest.writeInt(operateType);
        dest.writeParcelable(varietyModule, flags);
    }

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

    /**
     * Required by Parcelable. It rebuilds the module when the operate screen reads it back from
     * its Bundle.
     */
    public static final Parcelable.Creator<ZDFuturesTradeClosePositionModule> CREATOR = new Parcelable.Creator<ZDFuturesTradeClosePositionModule>() {
        @Override
        public ZDFuturesTradeClosePositionModule createFromParcel(Parcel in) {
            return new ZDFuturesTradeClosePositionModule(in);
        }

        @Override
        public ZDFuturesTradeClosePositionModule[] newArray(int size) {
            return new ZDFuturesTradeClosePositionModule[size];
        }
    };
}
