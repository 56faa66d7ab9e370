/*
 * Gesture and fingerprint lock settings plus saved trade logins for six platforms, sent through an
 * Android Parcel. writeToParcel writes the base fields, the lock counters, the unlock flags, the
 * six TradeMsg objects, the gesture pattern and the two "again" flags. The Parcel constructor
 * reads them in exactly that order, which differs from the field declaration order. TradeMsg
 * follows the same write-then-read scheme for one account.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * 不需要清除的数据
 */

public class UserNoClearBean extends BaseModel {
    public boolean isOpenFinger; //是否开启指纹解锁
    public boolean isOpenGesture; //是否开启手势
    public long lockErrorTime; // 可能锁定时间
    /**
     * Starts at 5 on a new bean; the Parcel constructor overwrites it with the stored count.
     */
    public int lockSpaceCount = 5; //手势密码锁定之前的可尝试次数
    public TradeMsg icbcTradeMsg;
    public TradeMsg pfTradeMsg;
    public TradeMsg gxTradeMsg;
    public TradeMsg zdTradeMsg;
    public TradeMsg xjyTradeMsg;
    public TradeMsg agtTradeMSg;
    public String pattern; // 登录交易个人中心使用的手势记录
    public boolean isAgainOpenFinger; // 从设置手势密码页设置返回后需要将 isOpenFinger = true 才能显示对应的锁屏样式
    public boolean isAgainOpenGesture;

    /**
     * TradeMsg is static, so it can be built and unparcelled without an enclosing UserNoClearBean.
     */
    public static class TradeMsg extends BaseModel {
        public String account;
        public String pwd;
        // 是否登录过。
        public boolean isLogined;

        public TradeMsg() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.account);
            dest.writeString(this.pwd);
            // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.isLogined ? (byte) 1 : (byte) 0);
        }

        protected TradeMsg(Parcel in) {
            super(in);
            this.account = in.readString();
            this.pwd = in.readString();
            this.isLogined = in.readByte() != 0;
        }

        public static final Parcelable.Creator<TradeMsg> CREATOR = new Parcelable.Creator<TradeMsg>() {
            @Override
            public TradeMsg createFromParcel(Parcel source) {
                return new TradeMsg(source);
            }

            @Override
            public TradeMsg[] newArray(int size) {
                return new TradeMsg[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order here must match the Parcel constructor step for step. Swapping two writes, say
        // lockErrorTime before lockSpaceCount, would read each value into the wrong field and
        // shift every later read.
        dest.writeInt(this.lockSpaceCount);
        dest.writeLong(this.lockErrorTime);
        dest.writeByte(this.isOpenGesture ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenFinger ? (byte) 1 : (byte) 0);
        // writeParcelable records each TradeMsg with its class name, and a null entry is written
        // too and reads back as null.
        dest.writeParcelable(this.icbcTradeMsg, flags);
        dest.writeParcelable(this.pfTradeMsg, flags);
        dest.writeParcelable(this.gxTradeMsg, flags);
        dest.writeParcelable(this.zdTradeMsg, flags);
        dest.writeParcelable(this.xjyTradeMsg, flags);
        dest.writeParcelable(this.agtTradeMSg, flags);
        dest.writeString(this.pattern);
        dest.writeByte(this.isAgainOpenFinger ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAgainOpenGesture ? (byte) 1 : (byte) 0);
    }

    public UserNoClearBean() {
    }

    /**
     * Calls super(in) first so the base fields, written first by super.writeToParcel, are consumed
     * before this class's own.
     */
    protected UserNoClearBean(Parcel in) {
        super(in);
        this.lockSpaceCount = in.readInt();
        this.lockErrorTime = in.readLong();
        this.isOpenGesture = in.readByte() != 0;
        this.isOpenFinger = in.readByte() != 0;
        // Passes TradeMsg's class loader so the stored class name can be resolved back to
        // TradeMsg.
        this.icbcTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.pfTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.gxTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.zdTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.xjyTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.agtTradeMSg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.pattern = in.readString();
        this.isAgainOpenFinger = in.readByte() != 0;
        this.isAgainOpenGesture = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild the bean; it hands each Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<UserNoClearBean> CREATOR = new Parcelable.Creator<UserNoClearBean>() {
        @Override
        public UserNoClearBean createFromParcel(Parcel source) {
            return new UserNoClearBean(source);
        }

        @Override
        public UserNoClearBean[] newArray(int size) {
            return new UserNoClearBean[size];
        }
    };
}
