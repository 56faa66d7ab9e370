/*
 * Describes one drawn chart shape: its points, golden values, stroke width, color, text, text
 * size, rectangle, type, and edit and show state, with int constants for those states and for line
 * and font sizes. It travels between Android components as a Parcelable: writeToParcel writes the
 * fields, the protected constructor reads them back, and CREATOR calls that constructor. A new
 * object starts with editStatus NONE, showStatus SHOW and a stroke width of 5.
 */
package com.alnobex.corechart.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class KDrawLineData  implements Parcelable{

    //编辑状态
    public static final int NONE = 0;
    public static final int EDIT = 1;

    //线宽
    public static final int LINE_SMALL = 0;
    public static final int LINE_MIDDLE = 1;
    public static final int LINE_BIG = 2;

    //文本字体类型
    public static final int FONT_SMALL = 0;
    public static final int FONT_MIDDLE = 1;
    public static final int FONT_BIG = 2;

    //显示还是消失
    public static final int DISMISS = 1;
    public static final int SHOW = 0;

    //编辑状态 0 未编辑， 1编辑
    public int editStatus = NONE;
    public List<KDrawPoint> points;
    public List<KDrawGoldenValue> goldenValue;
    public float storkWidth = 5;
    public long lastTimestamp;

    //字体大小
    public float textSize;

    //显示还是消失
    public int showStatus = SHOW;
    public int color;
    public String text;
    public int[] rectPoint;

    public int fontType;
    public int lineType;

    public int type;


    public KDrawLineData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order, so a new field must take the same
        // position on both sides. fontType and lineType are written last, after showStatus.
        dest.writeInt(this.editStatus);
        dest.writeTypedList(this.points);
        // Golden values go through the generic list writer, so reading them needs a class loader;
        // points use the typed writer, which pairs with KDrawPoint.CREATOR on the way in.
        dest.writeList(this.goldenValue);
        dest.writeFloat(this.storkWidth);
        dest.writeLong(this.lastTimestamp);
        dest.writeInt(this.color);
        dest.writeString(this.text);
        dest.writeFloat(this.textSize);
        dest.writeIntArray(this.rectPoint);
        dest.writeInt(this.type);
        dest.writeInt(this.showStatus);
        dest.writeInt(this.fontType);
        dest.writeInt(this.lineType);

    }

    protected KDrawLineData(Parcel in) {
        this.editStatus = in.readInt();
        this.points = in.createTypedArrayList(KDrawPoint.CREATOR);
        // readList fills an existing list, so one is created first; the KDrawGoldenValue class
        // loader lets its CREATOR be found.
        this.goldenValue = new ArrayList<KDrawGoldenValue>();
        in.readList(this.goldenValue, KDrawGoldenValue.class.getClassLoader());
        this.storkWidth = in.readFloat();
        this.lastTimestamp = in.readLong();

        this.color = in.readInt();
        this.text = in.readString();
        this.textSize = in.readFloat();
        // A null rectPoint comes back as null, since Parcel writes and reads a null int array as
        // such.
        this.rectPoint = in.createIntArray();
        this.type = in.readInt();
        this.showStatus = in.readInt();
        this.fontType = in.readInt();
        this.lineType = in.readInt();
    }

    public static final Creator<KDrawLineData> CREATOR = new Creator<KDrawLineData>() {
        @Override
        public KDrawLineData createFromParcel(Parcel source) {
            return new KDrawLineData(source);
        }

        @Override
        public KDrawLineData[] newArray(int size) {
            return new KDrawLineData[size];
        }
    };
}
