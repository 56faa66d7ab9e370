/*
 * Online customer-service entry data that Android can pass between components as a Parcelable.
 * writeToParcel writes the base class fields first, then each field of this class in a fixed
 * order. The Parcel constructor reads them back in exactly that order, and CREATOR connects the
 * platform to that constructor.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：在线客服 基础数据
 */
public class KfBean extends BaseModel {

    public String avatar = "";//头像
    /**
     * Defaults to black, written as a hex colour string.
     */
    public String color = "#000000";
    public String easemob = "";//环信ID
    public String id = "";//在线客服ID
    public String introduce = "";
    public int is_vip = 0;//是否是vip
    public String name = "";
    public String slogan = "";
    public int sort;
    public String tencent = "";//QQ
    public String interaction = "";//QQ互动群

    public String phone = "";//手机号
    public String im = "";//在线客服 跳转url

    /**
     * Returning 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public KfBean() {
    }

    /**
     * The reads must match writeToParcel field for field. Adding or moving a field in only one of
     * the two shifts every later value, for example reading an int where a string was written.
     */
    protected KfBean(Parcel in) {
        super(in);
        this.avatar = in.readString();
        this.color = in.readString();
        this.easemob = in.readString();
        this.id = in.readString();
        this.introduce = in.readString();
        this.is_vip = in.readInt();
        this.name = in.readString();
        this.slogan = in.readString();
        this.sort = in.readInt();
        this.tencent = in.readString();
        this.interaction = in.readString();
        this.phone = in.readString();
        this.im = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.color);
        dest.writeString(this.easemob);
        dest.writeString(this.id);
        dest.writeString(this.introduce);
        dest.writeInt(this.is_vip);
        dest.writeString(this.name);
        dest.writeString(this.slogan);
        dest.writeInt(this.sort);
        dest.writeString(this.tencent);
        dest.writeString(this.interaction);
        dest.writeString(this.phone);
        dest.writeString(this.im);
    }

    public static final Parcelable.Creator<KfBean> CREATOR = new Parcelable.Creator<KfBean>() {
        @Override
        public KfBean createFromParcel(Parcel source) {
            return new KfBean(source);
        }

        @Override
        public KfBean[] newArray(int size) {
            return new KfBean[size];
        }
    };
}
