/*
 * Holds one recommended item and passes it through a Parcel. The item's data is an action, its
 * detail, focus text and state, title, type, image and subtitle. writeToParcel appears after the
 * reading constructor but writes in the same order the constructor reads: parent state, then the
 * eight fields. Both methods must change together. LivingKindModule rebuilds its recommend list
 * through this CREATOR.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class RecommendModel extends BaseModel {
    public String action;

    public String actionDetailAnd;

    public String focus;

    public int focusState;

    public String title;

    public int type;

    public String image;

    public String subTitle;

    /**
     * Gives every string an empty value and both ints zero, so a newly built item has no null
     * fields.
     */
    public RecommendModel() {
        action = "";
        actionDetailAnd = "";
        focus = "";
        focusState = 0;

        title = "";

        type = 0;
        image = "";
        subTitle = "";
    }

    /**
     * Reads the parent's state first, then action, actionDetailAnd, focus, focusState, title,
     * type, image and subTitle. A null string written earlier replaces the empty default with
     * null.
     */
    protected RecommendModel(Parcel in) {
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

    /**
     * Android calls this to rebuild an item through the protected constructor and to allocate
     * typed arrays.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first to match super(in) at the start of the reading constructor; the
        // eight writes that follow mirror its reads one for one.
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
}
