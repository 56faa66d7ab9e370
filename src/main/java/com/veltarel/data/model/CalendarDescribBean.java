/*
 * Carries the descriptive text of a calendar event in nine string fields and moves it across
 * Android Parcels. writeToParcel writes the base model's part first and then the nine strings. The
 * protected constructor, reached through CREATOR, reads them back in that same order.
 */
package com.veltarel.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * des:事件描述页面
 */

public class CalendarDescribBean extends BaseModel {

    public String institutions = "";
    public String country = "";
    public String method = "";
    public String paraphrase = "";
    public String impact = "";
    public String focus = "";
    public String dataname = "";
    public String id = "";
    public String frequency = "";

    public CalendarDescribBean() {
        super();
    }
    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping any two reads would
     * shift every later string into the wrong field.
     */
    protected CalendarDescribBean(Parcel in) {
        super(in);
        this.institutions = in.readString();
        this.country = in.readString();
        this.method = in.readString();
        this.paraphrase = in.readString();
        this.impact = in.readString();
        this.focus = in.readString();
        this.dataname = in.readString();
        this.id = in.readString();
        this.frequency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.institutions);
        dest.writeString(this.country);
        dest.writeString(this.method);
        dest.writeString(this.paraphrase);
        dest.writeString(this.impact);
        dest.writeString(this.focus);
        dest.writeString(this.dataname);
        dest.writeString(this.id);
        dest.writeString(this.frequency);
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<CalendarDescribBean> CREATOR = new Parcelable.Creator<CalendarDescribBean>() {
        @Override
        public CalendarDescribBean createFromParcel(Parcel source) {
            return new CalendarDescribBean(source);
        }

        @Override
        public CalendarDescribBean[] newArray(int size) {
            return new CalendarDescribBean[size];
        }
    };
}
