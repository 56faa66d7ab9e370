package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * Bull/bear ratio of one quote (多空比): the long and short lots, whether it is a spot
 * variety (iskd 0) or a deferred one (iskd 1), and the quote id and name.
 */
public class BBRBean extends BaseModel {
    public String qid = "";
    public String name = "";
    public String bullNum = "";// 多单手数
    public String bearNum = "";// 空单手数
    public int iskd;

    public BBRBean() {
    }

    protected BBRBean(Parcel in) {
        super(in);
        qid = in.readString();
        name = in.readString();
        bullNum = in.readString();
        bearNum = in.readString();
        iskd = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(qid);
        dest.writeString(name);
        dest.writeString(bullNum);
        dest.writeString(bearNum);
        dest.writeInt(iskd);
    }

    public static final Parcelable.Creator<BBRBean> CREATOR = new Parcelable.Creator<BBRBean>() {
        @Override
        public BBRBean createFromParcel(Parcel in) {
            return new BBRBean(in);
        }

        @Override
        public BBRBean[] newArray(int size) {
            return new BBRBean[size];
        }
    };
}
