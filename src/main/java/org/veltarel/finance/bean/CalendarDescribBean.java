/*
 * Holds descriptive text for one calendar data item (institution, country, calculation method,
 * explanation, impact, focus, short name, id and release frequency) and moves it through an
 * Android Parcel. writeToParcel and the Parcel constructor must keep the same field order after
 * the base class's own data, because Parcel values are read back by position, not by name.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class CalendarDescribBean extends BaseModel {

    /**
     * Fields start as empty strings, so a bean made by the no-argument constructor holds no null
     * text.
     */
    public String institutions = "";//机构
    public String country = "";//国家
    public String method = "";//计算方式
    public String paraphrase = "";//释义
    public String impact = "";//影响
    public String focus = "";//关注
    public String dataname = "";//数据简称
    public String id = "";
    public String frequency = "";//公布频率

    /**
     * CREATOR lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CalendarDescribBean> CREATOR = new Parcelable.Creator<CalendarDescribBean>() {
        @Override
        public CalendarDescribBean createFromParcel(Parcel in) {
            return new CalendarDescribBean(in);
        }

        @Override
        public CalendarDescribBean[] newArray(int size) {
            return new CalendarDescribBean[size];
        }
    };

    public CalendarDescribBean() {

    }

    protected CalendarDescribBean(Parcel in) {
        // super(in) must run first so it consumes the BaseModel part, which super.writeToParcel
        // wrote ahead of these strings.
        super(in);
        institutions = in.readString();
        country = in.readString();
        method = in.readString();
        paraphrase = in.readString();
        impact = in.readString();
        focus = in.readString();
        dataname = in.readString();
        id = in.readString();
        frequency = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(institutions);
        parcel.writeString(country);
        parcel.writeString(method);
        parcel.writeString(paraphrase);
        parcel.writeString(impact);
        parcel.writeString(focus);
        parcel.writeString(dataname);
        parcel.writeString(id);
        parcel.writeString(frequency);
    }
}
