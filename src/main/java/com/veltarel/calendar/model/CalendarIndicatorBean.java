/*
 * Holds one economic indicator row as eight public string fields, each defaulting to an empty
 * string, with getters, setters and Parcelable support. The whole object can cross Android
 * component boundaries: writeToParcel flattens the base model's state and then the eight strings,
 * and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.veltarel.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class CalendarIndicatorBean extends BaseModel{
    public String date = "";
    public String event = "";
    public String level = "";
    public String lastValue = "";
    public String forecast = "";
    public String result = "";
    public String time = "";
    public String id = "";

    public CalendarIndicatorBean() {
    }

    /**
     * Reads the base model's state through super(in) and then the eight strings. The order must
     * match writeToParcel exactly, because a Parcel has no field names, so any reordering shifts
     * every value into the wrong field.
     */
    protected CalendarIndicatorBean(Parcel in) {
        super(in);
        date = in.readString();
        event = in.readString();
        level = in.readString();
        lastValue = in.readString();
        forecast = in.readString();
        result = in.readString();
        time = in.readString();
        id = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels; createFromParcel delegates to the
     * Parcel constructor and newArray allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<CalendarIndicatorBean> CREATOR = new Parcelable.Creator<CalendarIndicatorBean>() {
        @Override
        public CalendarIndicatorBean createFromParcel(Parcel in) {
            return new CalendarIndicatorBean(in);
        }

        @Override
        public CalendarIndicatorBean[] newArray(int size) {
            return new CalendarIndicatorBean[size];
        }
    };

    /**
     * The accessors only read or replace the public fields. Setters accept null, which would then
     * replace the empty-string default.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state is written first, to match the super(in) call that reads first in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(date);
        dest.writeString(event);
        dest.writeString(level);
        dest.writeString(lastValue);
        dest.writeString(forecast);
        dest.writeString(result);
        dest.writeString(time);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }
}
