/*
 * Carries what a publish request needs: message type and text, picture paths, vote options, reward
 * count, location, topic, tags, quoted rich content and the chosen share channel. It moves between
 * components as a Parcelable and is saved as JSON drafts by DraftData.
 */
package com.veltarel.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.model.RichQuoteModel;

public class PublishRequestModel implements Parcelable {


    public int messageType; //  消息类型
    public String content; //  消息内容
    /**
     * picPathList, tags and quoteModels start as empty lists, but unparcelling replaces them with
     * null whenever null was written.
     */
    public List<String> picPathList = new ArrayList<>(); //  图片
    public List<String> voteList; //  投票列表
    public int goldNum; //  打赏数量
    public String address; //地址
    public String lantitude; //  纬度
    public String longitude; //  经度
    public int topicId; //  话题Id
    public String topicName;
    public List<String> tags = new ArrayList<>();
    public List<RichQuoteModel> quoteModels = new ArrayList<>();
    /**
     * shareType is not written to the parcel, so an unparcelled copy has it null.
     */
    public SHARE_MEDIA shareType;
    /**
     * Defaults to true and crosses the parcel as a single byte.
     */
    public boolean isClearDraft = true;


    @Override
    public String toString() {
        // Builds a readable dump of the main fields for logging, with string values quoted.
        return "PublishRequestModel{" +
                "messageType=" + messageType +
                ", content='" + content + '\'' +
                ", picPathList=" + picPathList +
                ", voteList=" + voteList +
                ", goldNum=" + goldNum +
                ", address='" + address + '\'' +
                ", lantitude='" + lantitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", topicId=" + topicId +
                ", tags=" + tags +
                ", quoteModels=" + quoteModels +
                ", shareType=" + shareType +
                '}';
    }

    public PublishRequestModel() {

    }

    /**
     * Must read in the same order writeToParcel writes, with isClearDraft last; a new field has to
     * be added at the same position on both sides.
     */
    protected PublishRequestModel(Parcel in) {
        messageType = in.readInt();
        content = in.readString();
        picPathList = in.createStringArrayList();
        voteList = in.createStringArrayList();
        goldNum = in.readInt();
        address = in.readString();
        lantitude = in.readString();
        longitude = in.readString();
        topicId = in.readInt();
        topicName = in.readString();
        tags = in.createStringArrayList();
        quoteModels = in.createTypedArrayList(RichQuoteModel.CREATOR);
        isClearDraft = in.readByte() != 0;
    }

    public static final Creator<PublishRequestModel> CREATOR = new Creator<PublishRequestModel>() {
        @Override
        public PublishRequestModel createFromParcel(Parcel in) {
            return new PublishRequestModel(in);
        }

        @Override
        public PublishRequestModel[] newArray(int size) {
            return new PublishRequestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeString(content);
        dest.writeStringList(picPathList);
        dest.writeStringList(voteList);
        dest.writeInt(goldNum);
        dest.writeString(address);
        dest.writeString(lantitude);
        dest.writeString(longitude);
        dest.writeInt(topicId);
        dest.writeString(topicName);
        dest.writeStringList(tags);
        dest.writeTypedList(quoteModels);
        dest.writeByte((byte) (isClearDraft ? 1 : 0));
    }
}
