package com.veltarel.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic a post can be published under (GetATopic), handed back to the publish screen in an
 * intent.
 */
public class TopicModel implements Parcelable {
    private int topicId;
    private String name;

    public int getId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    protected TopicModel(Parcel in) {
        topicId = in.readInt();
        name = in.readString();
    }

    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel in) {
            return new TopicModel(in);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topicId);
        dest.writeString(name);
    }
}
