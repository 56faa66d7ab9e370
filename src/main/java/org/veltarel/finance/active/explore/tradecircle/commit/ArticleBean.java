/*
 * Holds an article as a Parcelable so it can travel between Android components: title, body,
 * location, cover image, a list of styled text segments and a list of tags. The parcel constructor
 * and writeToParcel must agree on field order, which is title, content, location, coverImage,
 * segments, tags. The nested Segment type keeps the same rule for its own fields.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.GroupTagModule;

public class ArticleBean implements Parcelable {
    public String title = "";
    public String content = "";
    public String location = "";
    /**
     * The no-argument constructor leaves this null. A null list is written by writeTypedList and
     * read back as null, so callers must check before use.
     */
    public ArrayList<Segment> segments;

    public String coverImage = "";
    public ArrayList<GroupTagModule> tags;


    public ArticleBean() {

    }

    protected ArticleBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        location = in.readString();
        // coverImage is read fourth even though it is declared after segments. The parcel order is
        // what must match, not the declaration order.
        coverImage = in.readString();
        segments = in.createTypedArrayList(Segment.CREATOR);
        tags = in.createTypedArrayList(GroupTagModule.CREATOR);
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
        dest.writeString(content);
        dest.writeString(location);
        dest.writeString(coverImage);
        dest.writeTypedList(segments);
        dest.writeTypedList(tags);
    }

    /**
     * One run of article text with an optional link, an offset and bold and underline flags. Its
     * parcel order is text, link, offset, bold, underlined.
     */
    public static class Segment implements Parcelable {
        public String text = "";
        public String link = "";
        public int offset;
        public boolean bold = false;
        public boolean underlined = false;

        public Segment() {
        }

        protected Segment(Parcel in) {
            text = in.readString();
            link = in.readString();
            offset = in.readInt();
            // A nonzero byte means true, which matches the 1 or 0 that writeToParcel writes for
            // each flag.
            bold = (0 != in.readByte()) ? true : false;
            underlined = (0 != in.readByte()) ? true : false;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(link);
            dest.writeInt(offset);
            dest.writeByte((byte) (bold ? 1 : 0));
            dest.writeByte((byte) (underlined ? 1 : 0));
        }
    }

}
