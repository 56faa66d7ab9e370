/*
 * Holds what the simulated close-position screen needs for one holding: contract id and name,
 * direction, prices, volumes, position record ids and the chosen operation. The object is
 * Parcelable. writeToParcel first lets BaseModel write its own state, then writes these fields in
 * a fixed order. The protected Parcel constructor, reached through CREATOR, calls super(in) and
 * reads the fields back in that same order. Prices and amounts are kept as strings, except
 * newPrice, which is the only double.
 */
package org.veltarel.finance.simulation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * Description：模拟交易平仓页
 */
public class SLTradeClosePositionModule extends BaseModel {

    /*qid (integer, optional): 品种id ,
    direct (string, optional): 多空方向 ,
    kname (string, optional): 品种名称 ,
    consultFlat (string, optional): 请交价(最新价) ,
    Ratio (integer, optional): 合约规模 ,
    averagePrice (string, optional): 均价 ,
    totalAmount (string, optional): 总数量 ,
    avaliableAmount (string, optional): 可平数量 ,
    availableStorageHands (string, optional): 可加仓手数 ,
    enableBailMoney (string, optional): 加仓或注册用户可用保证金是否可用 　大于0可以，小于或是等于0不可用 ,
    ids (Array[long, optional]): 持仓记录id 数组 */

    public String qid = "";
    public String direct = "";
    public String kname = "";
    public String consultFlat = "";
    /**
     * Defaults to 1 instead of the Java default 0 when nothing assigns it.
     */
    public int Ratio = 1;//合约规模
    public String averagePrice = "";//均价
    public String totalAmount = "";//总数量
    public String avaliableAmount = "";//可平数量
    public String availableStorageHands = "";
    /**
     * Starts as "--", unlike the other strings here, which start empty.
     */
    public String enableBailMoney = "--";
    /**
     * Starts as an empty list for a new instance, but it can become null after unparceling.
     */
    public ArrayList<String> ids = new ArrayList<>();
    public String followPrice = "";
    public int digits = 0;
    /**
     * This is a plain int, so values outside 0, 1 and 2 are not rejected here.
     */
    public int operateType;//0 平仓, 1 反手 , 2撤单 ,
    /**
     * newPrice and stringNewPrice have no initializer. They are parceled right after Ratio, not in
     * declaration order.
     */
    public double newPrice;
    public String stringNewPrice;

    /**
     * Used when an instance is built directly; the field initializers above supply the defaults.
     */
    public SLTradeClosePositionModule() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must come first, because the Parcel constructor reads BaseModel's state
        // before these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.qid);
        dest.writeString(this.direct);
        dest.writeString(this.kname);
        dest.writeString(this.consultFlat);
        dest.writeInt(this.Ratio);
        dest.writeDouble(this.newPrice);
        dest.writeString(this.stringNewPrice);
        dest.writeString(this.averagePrice);
        dest.writeString(this.totalAmount);
        dest.writeString(this.avaliableAmount);
        dest.writeString(this.availableStorageHands);
        dest.writeString(this.enableBailMoney);
        // A null ids list is written as a marker, so it reads back as null instead of an empty
        // list.
        dest.writeStringList(this.ids);
        dest.writeString(this.followPrice);
        dest.writeInt(this.operateType);
        dest.writeInt(this.digits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel step for step: super(in) first, then the same fields in the same
     * order. One extra or missing read shifts every later value.
     */
    protected SLTradeClosePositionModule(Parcel in) {
        super(in);
        this.qid = in.readString();
        this.direct = in.readString();
        this.kname = in.readString();
        this.consultFlat = in.readString();
        this.Ratio = in.readInt();
        this.newPrice = in.readDouble();
        this.stringNewPrice = in.readString();
        this.averagePrice = in.readString();
        this.totalAmount = in.readString();
        this.avaliableAmount = in.readString();
        this.availableStorageHands = in.readString();
        this.enableBailMoney = in.readString();
        // Creates a new ArrayList, or null if null was written, and replaces the default empty
        // list.
        this.ids = in.createStringArrayList();
        this.followPrice = in.readString();
        this.operateType = in.readInt();
        this.digits = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SLTradeClosePositionModule> CREATOR = new Parcelable.Creator<SLTradeClosePositionModule>() {
        @Override
        public SLTradeClosePositionModule createFromParcel(Parcel source) {
            return new SLTradeClosePositionModule(source);
        }

        @Override
        public SLTradeClosePositionModule[] newArray(int size) {
            return new SLTradeClosePositionModule[size];
        }
    };
}
