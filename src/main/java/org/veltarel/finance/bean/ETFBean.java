package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * One day of an ETF holding report: date (dat), total holding in tonnes (d), change in tonnes
 * (ud) and value (v). itemType 1 marks the chart row the ETF list puts first.
 */
public class ETFBean extends BaseModel {
    public String dat = "";
    public String d = "";
    public double ud;
    public String v = "";
    public int itemType;

    public ETFBean() {
    }

    protected ETFBean(Parcel in) {
        super(in);
        dat = in.readString();
        d = in.readString();
        ud = in.readDouble();
        v = in.readString();
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(dat);
        dest.writeString(d);
        dest.writeDouble(ud);
        dest.writeString(v);
        dest.writeInt(itemType);
    }

    public static final Parcelable.Creator<ETFBean> CREATOR = new Parcelable.Creator<ETFBean>() {
        @Override
        public ETFBean createFromParcel(Parcel in) {
            return new ETFBean(in);
        }

        @Override
        public ETFBean[] newArray(int size) {
            return new ETFBean[size];
        }
    };
}
