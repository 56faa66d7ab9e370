/*
 * Holds one Y-axis point of a line chart: the value as text and as a float, a point color, four
 * day/night clicked/unclicked color strings and the source data, all public fields with empty or
 * zero defaults, declared Parcelable.
 */
package com.veltarel.tradeanalyze.charts.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 折线图Y轴数据模型
 */
public class DataAccItemModel implements Parcelable {
    /**
     * 该点对应的Y轴的值
     */
    public String y = "";

    public float yfloat = 0.0f;
    /**
     * 点的颜色
     */
    public int color;
    /**
     * 白天点击时的颜色值
     */
    public String daytimeClickColor = "";


    /**
     * 白天未点击时的颜色值
     */
    public String dayTimeNotClickColor = "";

    public String nightTimeClickColor = "";

    public String nightTimeNotClickColor = "";

    /**
     * 源数据
     */
    public String sourceData = "";

    @Override
    public int describeContents() {
        // Zero means the parceled form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
