/*
 * Holds the data of one live room and lets it pass between Android components as a Parcelable.
 * This data covers topic, schedule, actions, teacher, access, playback, articles, channel,
 * recommendations and tips. writeToParcel writes the parent's state and then all thirty fields in
 * one fixed sequence. The Parcel constructor reads them back in exactly that sequence, so the two
 * methods must always be edited together. Nested lists and objects are written and rebuilt through
 * their own Parcelable code and CREATOR. String fields start empty, while list and object fields
 * start null.
 */
package com.veltarel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class LivingKindModule extends BaseModel {
    /**
     * The five typed lists (quotes, room_types, article, recommend and tips) go out through
     * writeTypedList and come back through createTypedArrayList with each element type's CREATOR.
     * A null list is written as a marker and reads back as null.
     */
    public ArrayList<KindModule> quotes;
    public String room_topic = "";
    public long room_nexttime = 0;
    public String room_name = "";
    public String action = "";
    public String action_detail_AND = "";
    public List<LivingUserSubscriberModule> room_types;
    /**
     * This list is written with writeStringList and read with createStringArrayList, so after
     * unparceling it is an ArrayList, or null if it was null.
     */
    public List<String> room_page;
    public TeachersBean teacher;
    public int show_praise;//是否显示点赞
    public int show_reward;//是否显示打赏
    public int show_gift;
    /**
     * The parcel stores this flag as one byte, 1 for true and 0 for false. On reading, any nonzero
     * byte becomes true.
     */
    public boolean is_temp;//是否临时角色
    public String temp_uid = "";//临时角色的UID
    public LivingAccessModule access_info;
    public String play_mode = "";
    public String play_url = "";//最新直播地址
    public ArrayList<ArticleModule> article;
    public int buyChannelState;
    /**
     * This field defaults to 0, as do articleHasMore and channel_state. isSelf alone defaults to
     * 1, so a new module reports 1 there until it is changed.
     */
    public int is_channel=0;
    public ChannelModule channel;
    public String room_id = "";
    public String room_photo = "";
    public int articleHasMore = 0;//文章是否还有更多
    public int category;
    public ArrayList<RecommendModel> recommend;
    public ArrayList<PoupKindModule> tips;
    public int channel_state = 0;
    public int can_question;
    public int isSelf = 1;

    @Override
    public String toString() {
        return "LivingKindModule{" +
                "quotes=" + quotes +
                ", room_topic='" + room_topic + '\'' +
                ", room_nexttime=" + room_nexttime +
                ", room_name='" + room_name + '\'' +
                ", action='" + action + '\'' +
                ", action_detail_AND='" + action_detail_AND + '\'' +
                ", room_types=" + room_types +
                ", room_page=" + room_page +
                ", teacher=" + teacher +
                ", can_question=" + can_question +
                ", show_praise=" + show_praise +
                ", show_reward=" + show_reward +
                ", show_gift=" + show_gift +
                ", is_temp=" + is_temp +
                ", temp_uid='" + temp_uid + '\'' +
                ", access_info=" + access_info +
                ", play_mode='" + play_mode + '\'' +
                ", play_url='" + play_url + '\'' +
                ", article=" + article +
                ", buyChannelState=" + buyChannelState +
                ", category=" + category +
                ", channel=" + channel +
                ", is_channel=" + is_channel +
                ", recommend=" + recommend  +
                ", room_id='" + room_id + '\'' +
                ", room_photo='" + room_photo + '\'' +
                ", articleHasMore=" + articleHasMore +
                ", tips=" + tips +
                ", channel_state=" + channel_state +
                ", isSelf=" + isSelf +
                '}';
    }

    /**
     * Leaves every field at its declared default: empty strings, zeros, false, and null lists and
     * objects.
     */
    public LivingKindModule() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state goes first because the Parcel constructor calls super(in) before
        // reading anything of its own. Each later write must match a read at the same position
        // there, or every following value lands in the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.quotes);
        dest.writeString(this.room_topic);
        dest.writeLong(this.room_nexttime);
        dest.writeString(this.room_name);
        dest.writeString(this.action);
        dest.writeString(this.action_detail_AND);
        dest.writeTypedList(this.room_types);
        dest.writeStringList(this.room_page);
        // writeParcelable records the object's class with its data so the reader can find the
        // right CREATOR; flags are passed on unchanged.
        dest.writeParcelable(this.teacher, flags);
        dest.writeInt(this.can_question);
        dest.writeInt(this.show_praise);
        dest.writeInt(this.show_reward);
        dest.writeInt(this.show_gift);
        dest.writeByte(this.is_temp ? (byte) 1 : (byte) 0);
        dest.writeString(this.temp_uid);
        dest.writeParcelable(this.access_info, flags);
        dest.writeString(this.play_mode);
        dest.writeString(this.play_url);
        dest.writeTypedList(this.article);
        dest.writeInt(this.buyChannelState);
        dest.writeInt(this.category);
        dest.writeParcelable(this.channel, flags);
        dest.writeInt(this.is_channel);
        dest.writeTypedList(this.recommend);
        dest.writeString(this.room_id);
        dest.writeString(this.room_photo);
        dest.writeInt(this.articleHasMore);
        dest.writeTypedList(this.tips);
        dest.writeInt(this.channel_state);
        dest.writeInt(this.isSelf);
    }

    /**
     * Reads the parent's state first and then each field in the order writeToParcel wrote it. A
     * new field must be added at the same position in both methods.
     */
    protected LivingKindModule(Parcel in) {
        super(in);
        this.quotes = in.createTypedArrayList(KindModule.CREATOR);
        this.room_topic = in.readString();
        this.room_nexttime = in.readLong();
        this.room_name = in.readString();
        this.action = in.readString();
        this.action_detail_AND = in.readString();
        this.room_types = in.createTypedArrayList(LivingUserSubscriberModule.CREATOR);
        this.room_page = in.createStringArrayList();
        // The expected type's class loader lets readParcelable resolve the recorded class name; a
        // null written earlier comes back null.
        this.teacher = in.readParcelable(TeachersBean.class.getClassLoader());
        this.can_question = in.readInt();
        this.show_praise = in.readInt();
        this.show_reward = in.readInt();
        this.show_gift = in.readInt();
        this.is_temp = in.readByte() != 0;
        this.temp_uid = in.readString();
        this.access_info = in.readParcelable(LivingAccessModule.class.getClassLoader());
        this.play_mode = in.readString();
        this.play_url = in.readString();
        this.article = in.createTypedArrayList(ArticleModule.CREATOR);
        this.buyChannelState = in.readInt();
        this.category = in.readInt();
        this.channel = in.readParcelable(ChannelModule.class.getClassLoader());
        this.is_channel = in.readInt();
        this.recommend = in.createTypedArrayList(RecommendModel.CREATOR);
        this.room_id = in.readString();
        this.room_photo = in.readString();
        this.articleHasMore = in.readInt();
        this.tips = in.createTypedArrayList(PoupKindModule.CREATOR);
        this.channel_state = in.readInt();
        this.isSelf = in.readInt();
    }

    /**
     * Android calls this to rebuild an instance through the protected constructor and to allocate
     * arrays of the requested size.
     */
    public static final Parcelable.Creator<LivingKindModule> CREATOR = new Parcelable.Creator<LivingKindModule>() {
        @Override
        public LivingKindModule createFromParcel(Parcel source) {
            return new LivingKindModule(source);
        }

        @Override
        public LivingKindModule[] newArray(int size) {
            return new LivingKindModule[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }
}
