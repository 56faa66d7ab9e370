/*
 * Article entry (image, timestamp, title, cid, id) that can be passed through a Parcel; a new
 * object starts with empty strings and zeros rather than nulls.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class ArticleModule extends BaseModel {
    public String image = "";
    public long timestamp = 0;
    public String title = "";
    public String cid = "";
    public int id = 0;

    public ArticleModule() {
    }

    /**
     * Reads the base fields first, then the five fields in the order writeToParcel writes them;
     * changing one order without the other shifts every later value.
     */
    protected ArticleModule(Parcel in) {
        super(in);
        image = in.readString();
        timestamp = in.readLong();
        title = in.readString();
        cid = in.readString();
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(image);
        dest.writeLong(timestamp);
        dest.writeString(title);
        dest.writeString(cid);
        dest.writeInt(id);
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
