package org.ellalix.emoji.rich.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A quote (trading variety) attached to a post: shown in the text as "$name$".
 */
public class RichQuoteModel implements Parcelable {

    private String quoteId;
    private String quoteName;

    public RichQuoteModel() {
    }

    protected RichQuoteModel(Parcel in) {
        quoteId = in.readString();
        quoteName = in.readString();
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quoteId);
        dest.writeString(quoteName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RichQuoteModel> CREATOR = new Creator<RichQuoteModel>() {
        @Override
        public RichQuoteModel createFromParcel(Parcel in) {
            return new RichQuoteModel(in);
        }

        @Override
        public RichQuoteModel[] newArray(int size) {
            return new RichQuoteModel[size];
        }
    };

    @Override
    public String toString() {
        return "RichQuoteModel{quoteId='" + quoteId + "', quoteName='" + quoteName + "'}";
    }
}
