/*
 * Carries one live-room article: image, timestamp, title, cid and id. It can be passed through a
 * Parcel. writeToParcel writes the base fields first and then these five fields. The protected
 * Parcel constructor reads them back in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

//直播间的文章模型
public class ArticleModule extends BaseModel {
    /**
     * A fresh instance starts with empty strings and zeros. A parcel round trip restores whatever
     * was written, including null strings.
     */
    public String image = "";//图片
    public long timestamp = 0;
    public String title = "";//标题
    public String cid = "";
    public int id = 0;

    public ArticleModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeLong(this.timestamp);
        dest.writeString(this.title);
        dest.writeString(this.cid);
        dest.writeInt(this.id);
    }

    protected ArticleModule(Parcel in) {
        super(in);
        this.image = in.readString();
        this.timestamp = in.readLong();
        this.title = in.readString();
        this.cid = in.readString();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<ArticleModule> CREATOR = new Parcelable.Creator<ArticleModule>() {
        @Override
        public ArticleModule createFromParcel(Parcel source) {
            return new ArticleModule(source);
        }

        @Override
        public ArticleModule[] newArray(int size) {
            return new ArticleModule[size];
        }
    };
}
