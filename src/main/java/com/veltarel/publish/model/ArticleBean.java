/*
 * Holds an article being composed: a title, location strings, an ordered list of content segments
 * and the chosen tag modules. It moves between components as a Parcelable and is also stored as
 * JSON by ArticleData.
 */
package com.veltarel.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;

public class ArticleBean implements Parcelable {
    /**
     * Text fields start as empty strings, while both lists start as null until assigned.
     */
    public String title = "";
    public String street = "";
    public String longitude = "";
    public String latitude = "";
    public ArrayList<Segment> contents;
    public ArrayList<GroupTagModule> modules;

    public ArticleBean() {
        // empty constructor
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * alone would shift every value that follows.
     */
    protected ArticleBean(Parcel in) {
        title = in.readString();
        street = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        contents = in.createTypedArrayList(Segment.CREATOR);
        modules = in.createTypedArrayList(GroupTagModule.CREATOR);
    }

    public static final Creator<ArticleBean> CREATOR = new Creator<ArticleBean>() {
        @Override
        public ArticleBean createFromParcel(Parcel in) {
            return new ArticleBean(in);
        }

        @Override
        public ArticleBean[] newArray(int size) {
            return new ArticleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(street);
        dest.writeString(longitude);
        dest.writeString(latitude);
        // A null list is written as a marker and read back as null, so unset lists stay null
        // across the round trip.
        dest.writeTypedList(contents);
        dest.writeTypedList(modules);
    }


    /**
     * One piece of article content, with its text, a remote URL, an int type code and the isScaled
     * and isUploadSuccess flags.
     */
    public static class Segment implements Parcelable {
        public int type;
        public String text = "";
        public String remoteUrl = "";
        public boolean isScaled = false;
        public boolean isUploadSuccess = false;

        public Segment() {
            // empty constructor

        }

        /**
         * The order here is text, remoteUrl, type and then the two flags, matching writeToParcel
         * rather than the order the fields are declared in.
         */
        protected Segment(Parcel in) {
            text = in.readString();
            remoteUrl = in.readString();
            type = in.readInt();
            isScaled = in.readByte() != 0;
            isUploadSuccess = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(remoteUrl);
            dest.writeInt(type);
            // Booleans travel as single bytes, 1 for true and 0 for false, and reading treats any
            // non-zero byte as true.
            dest.writeByte((byte) (isScaled ? 1 : 0));
            dest.writeByte((byte) (isUploadSuccess ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Segment> CREATOR = new Creator<Segment>() {
            @Override
            public Segment createFromParcel(Parcel in) {
                return new Segment(in);
            }

            @Override
            public Segment[] newArray(int size) {
                return new Segment[size];
            }
        };
    }




}
