/*
 * Describes one exchange's simulated trading account: its open status, display image, account
 * code, and balance, equity and floating profit and loss kept as strings. The object can travel
 * between Android components through a Parcel. writeToParcel writes the eight fields in a fixed
 * order. The protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package org.veltarel.finance.simulation.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * Description：模拟交易开用户信息模型
 */
public class SLAccountModel extends BaseModel {

    /**
     * Values for openStatus. The field is a plain int, so nothing here rejects values other than
     * these two.
     */
    public static final int STATUS_UNOPNE = 0;//未开通
    public static final int STATUS_OPEN = 1;//已开通

    private String exchangeCode;
    private String exchangeName;
    private int openStatus;//开通状态  0:未开   1:开
    private String img;
    private String useAbleBalance;//可用余额
    private String accountRight;//账户权益
    private String floatingProfitAndLoss;
    private String accountCode;

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUseAbleBalance() {
        return useAbleBalance;
    }

    public void setUseAbleBalance(String useAbleBalance) {
        this.useAbleBalance = useAbleBalance;
    }

    public String getAccountRight() {
        return accountRight;
    }

    public void setAccountRight(String accountRight) {
        this.accountRight = accountRight;
    }

    public String getFloatingProfitAndLoss() {
        return floatingProfitAndLoss;
    }

    public void setFloatingProfitAndLoss(String floatingProfitAndLoss) {
        this.floatingProfitAndLoss = floatingProfitAndLoss;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    /**
     * Leaves every string null and openStatus 0, which equals STATUS_UNOPNE.
     */
    public SLAccountModel() {
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings and one int in the exact order the Parcel constructor reads them. A new
     * field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchangeCode);
        dest.writeString(exchangeName);
        dest.writeInt(openStatus);
        dest.writeString(img);
        dest.writeString(useAbleBalance);
        dest.writeString(accountRight);
        dest.writeString(floatingProfitAndLoss);
        dest.writeString(accountCode);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A Parcel holds no field names, so one
     * mismatch shifts every later value into the wrong field.
     */
    protected SLAccountModel(Parcel in) {
        exchangeCode = in.readString();
        exchangeName = in.readString();
        openStatus = in.readInt();
        img = in.readString();
        useAbleBalance = in.readString();
        accountRight = in.readString();
        floatingProfitAndLoss = in.readString();
        accountCode = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray returns an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<SLAccountModel> CREATOR = new Parcelable.Creator<SLAccountModel>() {
        @Override
        public SLAccountModel createFromParcel(Parcel source) {
            return new SLAccountModel(source);
        }

        @Override
        public SLAccountModel[] newArray(int size) {
            return new SLAccountModel[size];
        }
    };
}
