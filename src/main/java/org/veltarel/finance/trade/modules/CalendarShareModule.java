/*
 * Carries share-image settings (two int codes, a title, a time and a list of ETFBean) and moves
 * them through a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, after the base class's own data. CREATOR is the entry point Android uses to
 * rebuild instances from a Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.veltarel.finance.bean.ETFBean;
import org.veltarel.netmodel.BaseModel;

/**
 * Des: 需要分享的image统计类
 */
public class CalendarShareModule extends BaseModel{
    public int curType;
    public int formKind;
    public String title;
    public String time;
    public List<ETFBean> etfBeans;

    public CalendarShareModule() {

    }


    /***************parcel  start******************/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first so that super(in) in the Parcel constructor reads it back before
        // any field of this class.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.curType);
        dest.writeInt(this.formKind);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeTypedList(this.etfBeans);
    }

    /**
     * Reads in exact write order: base data, curType, formKind, title, time, then the list; moving
     * one read shifts every value after it.
     */
    protected CalendarShareModule(Parcel in) {
        super(in);
        this.curType = in.readInt();
        this.formKind = in.readInt();
        this.title = in.readString();
        this.time = in.readString();
        // Rebuilds the list with ETFBean.CREATOR, matching writeTypedList on the write side; a
        // list written as null comes back as null.
        this.etfBeans = in.createTypedArrayList(ETFBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to create instances from a Parcel and to allocate typed arrays of a given
     * size.
     */
    public static final Parcelable.Creator<CalendarShareModule> CREATOR = new Parcelable.Creator<CalendarShareModule>() {
        @Override
        public CalendarShareModule createFromParcel(Parcel source) {
            return new CalendarShareModule(source);
        }

        @Override
        public CalendarShareModule[] newArray(int size) {
            return new CalendarShareModule[size];
        }
    };

    /**********Parcel END*************/
}
