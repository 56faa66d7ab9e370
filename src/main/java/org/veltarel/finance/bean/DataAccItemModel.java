/*
 * Holds one chart data item: a y label with its float value, source data text, an int color, and
 * four color strings for day or night, clicked or not clicked.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DataAccItemModel implements Parcelable {
    public String y = "";
    public float yfloat = 0.0f;
    public String sourceData = "";
    public int color;
    public String daytimeClickColor = "";
    public String dayTimeNotClickColor = "";
    public String nightTimeClickColor = "";
    public String nightTimeNotClickColor = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
