/*
 * One goods quote row with name, code, id, buy and sell prices, update time and a display
 * itemType, and it can be passed through a Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class TradeHomeGoodsModule extends BaseModel {

    public String name = "";
    public String code = "";
    public String id = "";
    public double buy = 0.00;
    public double sell = 0.00;
    public long updatetime = 0L;
    public int itemType;//0 市场名称，1内容，2股票市场
    public String mp = "";

    public TradeHomeGoodsModule() {
    }

    /**
     * Reads name, code, id, buy, sell and updatetime in the exact order writeToParcel writes them;
     * reordering either side misassigns the values.
     */
    protected TradeHomeGoodsModule(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.id = in.readString();
        this.buy = in.readDouble();
        this.sell = in.readDouble();
        this.updatetime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.id);
        dest.writeDouble(this.buy);
        dest.writeDouble(this.sell);
        dest.writeLong(this.updatetime);
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances from a Parcel, and it routes
     * to the protected constructor.
     */
    public static final Parcelable.Creator<TradeHomeGoodsModule> CREATOR = new Parcelable.Creator<TradeHomeGoodsModule>() {
        @Override
        public TradeHomeGoodsModule createFromParcel(Parcel source) {
            return new TradeHomeGoodsModule(source);
        }

        @Override
        public TradeHomeGoodsModule[] newArray(int size) {
            return new TradeHomeGoodsModule[size];
        }
    };
}
