/*
 * Parcelable holder for the figures of one position being closed or given a stop-profit or
 * stop-loss order: product, direction, prices, held and closable amounts, margin values and the
 * position's stored ids. writeToParcel writes the base fields and then each field here in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must stay in step.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class PFTradeClosePositionModule extends BaseModel {

    public String qid = "";
    public String direct = "";//1买入0卖出
    public String kname = "";//商品名
    public String consultFlat = "";//最新价（AgreementType=1时，是用户详情信息接口返回的ConsultFlat字段）
    public int Ratio = 1;//保证金比例
    public double newPrice;//最新委托价(AgreementType = 1时，是Entrust_PriceNotice_Bus返回的SELPriceFloat,BUYPriceFloat字段)
    public String averagePrice = "";//均价
    public String totalAmount = "";//总持仓
    public String avaliableAmount = "";//可平仓量
    public String availableStorageHands = "";//可存量
    public int digits = 2;
    public String enableBailMoney = "--";//		用户账面 可用金额（AgreementType=1时，是consultFlat、体验金登陆返回的AllowTransAmount）
    /**
     * Starts as an empty list, but after unmarshalling it holds whatever createStringArrayList
     * returns, which is null when a null list was written.
     */
    public ArrayList<String> ids = new ArrayList<>();//持仓db中的id
    public String followPrice = "";//保证金每跟一个商品的用量（AgreementType=1时，是AgreementID取UserDetailInfo中的Money值）
    public int operateType;//	操作类型（（0:止盈，1:止损，2:平仓）
    public int BuyHoldVolume; //可平买量",
    public int SaleHoldVolume;//可平卖量

    /**
     * No-argument constructor for building the model in code; every field keeps its initial value.
     */
    public PFTradeClosePositionModule(){

    }

    /**
     * Debug text; kname is printed under the label agreementCode, and BuyHoldVolume and
     * SaleHoldVolume are not included.
     */
    @Override
    public String toString() {
        return "PFTradeClosePositionModule{" +
                "qid='" + qid + '\'' +
                ", direct='" + direct + '\'' +
                ", agreementCode='" + kname + '\'' +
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
     * Writes the base class fields first, then this class's fields; a new field needs a write here
     * and a matching read at the same position in the Parcel constructor, or every later read is
     * shifted onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.qid);
        dest.writeString(this.direct);
        dest.writeString(this.kname);
        dest.writeString(this.consultFlat);
        dest.writeInt(this.Ratio);
        dest.writeDouble(this.newPrice);
        dest.writeString(this.averagePrice);
        dest.writeString(this.totalAmount);
        dest.writeString(this.avaliableAmount);
        dest.writeString(this.availableStorageHands);
        dest.writeInt(this.digits);
        dest.writeString(this.enableBailMoney);
        dest.writeStringList(this.ids);
        dest.writeString(this.followPrice);
        dest.writeInt(this.operateType);
        dest.writeInt(this.BuyHoldVolume);
        dest.writeInt(this.SaleHoldVolume);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, for example qid, direct, kname
     * and consultFlat as strings, then Ratio as an int and newPrice as a double.
     */
    protected PFTradeClosePositionModule(Parcel in) {
        super(in);
        this.qid = in.readString();
        this.direct = in.readString();
        this.kname = in.readString();
        this.consultFlat = in.readString();
        this.Ratio = in.readInt();
        this.newPrice = in.readDouble();
        this.averagePrice = in.readString();
        this.totalAmount = in.readString();
        this.avaliableAmount = in.readString();
        this.availableStorageHands = in.readString();
        this.digits = in.readInt();
        this.enableBailMoney = in.readString();
        this.ids = in.createStringArrayList();
        this.followPrice = in.readString();
        this.operateType = in.readInt();
        this.BuyHoldVolume = in.readInt();
        this.SaleHoldVolume = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances; createFromParcel delegates to the protected
     * Parcel constructor and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<PFTradeClosePositionModule> CREATOR = new Parcelable.Creator<PFTradeClosePositionModule>() {
        @Override
        public PFTradeClosePositionModule createFromParcel(Parcel source) {
            return new PFTradeClosePositionModule(source);
        }

        @Override
        public PFTradeClosePositionModule[] newArray(int size) {
            return new PFTradeClosePositionModule[size];
        }
    };

    /**
     * Zero, since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
