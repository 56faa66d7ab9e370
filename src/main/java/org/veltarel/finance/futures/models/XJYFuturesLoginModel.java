/*
 * Holds the futures login state (trade token, availableTime, account and password) as a
 * Parcelable. The fields are written after the base model's data and read back in the same order
 * through CREATOR.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesLoginModel extends BaseModel {

    public String tradeToken = "";
    /**
     * Starts at 0 until assigned.
     */
    public int availableTime = 0;
    //期货登录账户
    public String account = "";
    //期货登录密码
    public String passWord = "";

    public XJYFuturesLoginModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: tradeToken, availableTime, account, then
        // passWord. A mismatch shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.tradeToken);
        dest.writeInt(this.availableTime);
        dest.writeString(this.account);
        dest.writeString(this.passWord);
    }

    /**
     * Protected, so CREATOR and subclasses can reach it.
     */
    protected XJYFuturesLoginModel(Parcel in) {
        super(in);
        this.tradeToken = in.readString();
        this.availableTime = in.readInt();
        this.account = in.readString();
        this.passWord = in.readString();
    }

    public static final Parcelable.Creator<XJYFuturesLoginModel> CREATOR = new Parcelable.Creator<XJYFuturesLoginModel>() {
        @Override
        public XJYFuturesLoginModel createFromParcel(Parcel source) {
            return new XJYFuturesLoginModel(source);
        }

        @Override
        public XJYFuturesLoginModel[] newArray(int size) {
            return new XJYFuturesLoginModel[size];
        }
    };
}
