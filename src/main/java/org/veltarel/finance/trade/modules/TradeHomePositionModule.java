/*
 * One holding position that can be written to and rebuilt from an Android Parcel. writeToParcel
 * writes thirteen string fields in a fixed order, the Parcel constructor reads them back in that
 * same order, and CREATOR links that constructor to Android's unparceling. tmp_rate and itemType
 * are not written, so a copy rebuilt from a Parcel has both at 0.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class TradeHomePositionModule extends BaseModel {

    public String direct;
    public String consultPrice;
    public String num;
    public String avgPrice;
    public String newPrice;
    public String consultFlat;
    public String qid;
    public String flagScale;
    public String consultMark;
    public String kname;
    public String consultCos;

    public String breakevenPrice;  //保本价格
    public double tmp_rate;	//委托盈亏率
    public String kindId;  //商品id


    public int itemType;

    /**
     * No-argument constructor for building an instance in code, leaving every field null or zero.
     */
    public TradeHomePositionModule() {

    }

    /**
     * Reads must match writeToParcel one for one: a field added, removed or moved in one method
     * must change the same way in the other, or every later field takes the wrong value. It does
     * not call a superclass Parcel constructor.
     */
    protected TradeHomePositionModule(Parcel in) {
        direct = in.readString();
        consultPrice = in.readString();
        num = in.readString();
        avgPrice = in.readString();
        newPrice = in.readString();
        consultFlat = in.readString();
        qid = in.readString();
        flagScale = in.readString();
        consultMark = in.readString();
        kname = in.readString();
        consultCos = in.readString();
        breakevenPrice = in.readString();
        kindId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates the
     * array, whose elements start null.
     */
    public static final Parcelable.Creator<TradeHomePositionModule> CREATOR = new Parcelable.Creator<TradeHomePositionModule>() {
        @Override
        public TradeHomePositionModule createFromParcel(Parcel in) {
            return new TradeHomePositionModule(in);
        }

        @Override
        public TradeHomePositionModule[] newArray(int size) {
            return new TradeHomePositionModule[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(direct);
        dest.writeString(consultPrice);
        dest.writeString(num);
        dest.writeString(avgPrice);
        dest.writeString(newPrice);
        dest.writeString(consultFlat);
        dest.writeString(qid);
        dest.writeString(flagScale);
        dest.writeString(consultMark);
        dest.writeString(kname);
        dest.writeString(consultCos);
        dest.writeString(breakevenPrice);
        dest.writeString(kindId);
    }
}
