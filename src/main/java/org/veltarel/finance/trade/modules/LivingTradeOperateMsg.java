/*
 * Parcelable message carrying a channel id, a direction and a price string, which default to 0, 0
 * and empty. The Parcel constructor and writeToParcel form a pair: base fields first, then
 * channelId, direction and price. Both sides must keep that exact order, or values land in the
 * wrong fields when read back.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class LivingTradeOperateMsg extends BaseModel {
    public int channelId = 0;

    public int direction = 0;

    public String price = "";

    public LivingTradeOperateMsg() {
    }

    protected LivingTradeOperateMsg(Parcel in) {
        super(in);
        channelId = in.readInt();
        direction = in.readInt();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(channelId);
        dest.writeInt(direction);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor; newArray
     * only allocates the typed array.
     */
    public static final Parcelable.Creator<LivingTradeOperateMsg> CREATOR = new Parcelable.Creator<LivingTradeOperateMsg>() {
        @Override
        public LivingTradeOperateMsg createFromParcel(Parcel in) {
            return new LivingTradeOperateMsg(in);
        }

        @Override
        public LivingTradeOperateMsg[] newArray(int size) {
            return new LivingTradeOperateMsg[size];
        }
    };
}
