/*
 * Parcelable model of a recommendation entry: action strings, a focus string and state, title,
 * type, image and subtitle. writeToParcel and the protected Parcel constructor move the superclass
 * state and then the eight fields in one fixed order. CREATOR lets Android rebuild instances from
 * a Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class RecommendModel extends BaseModel {
    public String action = "";
    public String actionDetailAnd = "";
    public String focus = "";
    public int focusState;
    public String title = "";
    public int type;
    public String image = "";
    public String subTitle = "";

    public RecommendModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is action, actionDetailAnd, focus, focusState, title, type, image,
        // subTitle. The reading constructor depends on exactly this sequence, so swapping two
        // string writes would load, for example, title into focus.
        super.writeToParcel(dest, flags);
        dest.writeString(this.action);
        dest.writeString(this.actionDetailAnd);
        dest.writeString(this.focus);
        dest.writeInt(this.focusState);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.image);
        dest.writeString(this.subTitle);
    }

    protected RecommendModel(Parcel in) {
        // Reads the fields in the writer's order. A string written as null comes back null and
        // replaces its empty-string default.
        super(in);
        this.action = in.readString();
        this.actionDetailAnd = in.readString();
        this.focus = in.readString();
        this.focusState = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        this.image = in.readString();
        this.subTitle = in.readString();
    }

    public static final Parcelable.Creator<RecommendModel> CREATOR = new Parcelable.Creator<RecommendModel>() {
        @Override
        public RecommendModel createFromParcel(Parcel source) {
            return new RecommendModel(source);
        }

        @Override
        public RecommendModel[] newArray(int size) {
            return new RecommendModel[size];
        }
    };
}
