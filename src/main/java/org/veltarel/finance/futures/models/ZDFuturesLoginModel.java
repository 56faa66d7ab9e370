/*
 * Login result for the futures trading account: token, expiry value, account, consent flag and
 * password, carried across Android Parcels. writeToParcel writes the base fields and then the five
 * own fields in declaration order. The Parcel constructor reads them back in exactly that order,
 * so a new field has to be added at the same position in both. CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesLoginModel extends BaseModel {
    public String tradeToken = ""; // 是	string 期货令牌
    public int availableTime = 0; // 是 int 令牌过期时间
    public String account = ""; // 是	string 交易账号
    public int isConsent = 0; // 否	int 是否代表理解同意(0:否 1:是)
    public String passWord = ""; // 是	string 交易密码

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order is tradeToken, availableTime, account, isConsent, passWord, and the Parcel
        // constructor reads in this same order.
        dest.writeString(this.tradeToken);
        dest.writeInt(this.availableTime);
        dest.writeString(this.account);
        dest.writeInt(this.isConsent);
        dest.writeString(this.passWord);
    }

    public ZDFuturesLoginModel() {
    }

    protected ZDFuturesLoginModel(Parcel in) {
        super(in);
        // These reads must mirror the write order. Reading an int where a string was written would
        // shift every later field.
        this.tradeToken = in.readString();
        this.availableTime = in.readInt();
        this.account = in.readString();
        this.isConsent = in.readInt();
        this.passWord = in.readString();
    }

    public static final Parcelable.Creator<ZDFuturesLoginModel> CREATOR = new Parcelable.Creator<ZDFuturesLoginModel>() {

        @Override
        public ZDFuturesLoginModel createFromParcel(Parcel source) {
            return new ZDFuturesLoginModel(source);
        }

        @Override
        public ZDFuturesLoginModel[] newArray(int size) {
            return new ZDFuturesLoginModel[size];
        }

    };
}
