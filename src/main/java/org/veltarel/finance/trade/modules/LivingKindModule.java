/*
 * Describes a live room as sent by the server: topic, schedule, teacher, playback mode and
 * address, permission flags, articles, subscription state, recommendations and pop-up tips.
 * writeToParcel writes every declared field after the base fields, and the Parcel constructor
 * reads them back in the same sequence, which CREATOR uses to rebuild instances. toString prints
 * all thirty declared fields but not the base ones.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.bean.TeachersBean;

/**
 * 直播list
 */
public class LivingKindModule extends BaseModel {
    /**
     * Parceled as a typed list and rebuilt with KindModule.CREATOR.
     */
    public ArrayList<KindModule> quotes;  // 品类,
    public String room_topic ="";  //   直播间标题 ,
    public long room_nexttime=0;//直播间开播时间 ,
    public String room_name="";//直播间名称 ,
    public String action="";
    public String action_detail_AND="";
    /**
     * Rebuilt through LivingUserSubscriberModule.CREATOR when read from a parcel.
     */
    public List<LivingUserSubscriberModule> room_types;//直播间类型 ,
    public List<String> room_page;//  --> 老师间主页域名（直播室显示，老师数据显示） ,

    /**
     * Written with writeParcelable and read with TeachersBean's class loader; a null teacher comes
     * back as null.
     */
    public TeachersBean teacher; // 老师信息,
    /**
     * Defaults to 0 when the payload leaves it out, the no-question state.
     */
    public int can_question; //   --> 0 不可以提问，且聊天框显示 带 没有直播 ,    // 1 可以提问 ,2 不可以提问，聊天框依旧保留
    public int show_praise; //--> 0 表示不显示点赞视图，大于0 显示 ,
    public int show_reward; //  --> 0 表示不显示火力，大于0 显示 ,
    public int show_gift; //  --> 1 表示显示鲜花 ,
    /**
     * Parceled as one byte, 1 for true and 0 for false.
     */
    public boolean is_temp; //   --> Ture 表示课件 ,false 表示直播 ,
    public String temp_uid=""; //   --> 课件指定老师ID ,
    public LivingAccessModule access_info;//:   //   --> 老师给予学员的关系 ,
    public String play_mode=""; //   --> 播放模式 rtmp,hls ,
    public String play_url=""; //--> 播放地址 ,
    public ArrayList<ArticleModule> article;//   --> 文章列表数据,最多返回3条。 ,
    public int buyChannelState;//   -->0未购买，1购买 ,
    public int category; //--> 1 散户室 ,2 实盘室 ,

    public ChannelModule channel;  //--》 订阅信息
    public int is_channel; //频道订阅状态,0示未订阅，1示订阅
    public ArrayList<RecommendModel> recommend;//直播间推荐

    public String room_id = ""; //直播间房间号，开启分享用
    public String room_photo = ""; //直播间图片，开启分享用

    public int articleHasMore;//1,有更多文章  0,没有更多文章
    /**
     * Declared before tips but written and read after it.
     */
    public int channel_state = 0; // 0并非正式直播间  1正式直播间
    /**
     * Parceled before channel_state, so the two orders must move together.
     */
    public ArrayList<PoupKindModule> tips;//  --> 弹窗类型,
    /**
     * Defaults to 1, unlike the other int flags here, which start at 0.
     */
    public int isSelf = 1; // 可见 //  鲜花不看  0

    public LivingKindModule() {
        super();
    }

    /**
     * Reads must follow writeToParcel exactly, field for field and type for type; swapping two
     * reads, such as tips and channel_state, would shift every later value and misread them.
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
        // A plain string list, so no CREATOR is needed.
        this.room_page = in.createStringArrayList();
        this.teacher = in.readParcelable(TeachersBean.class.getClassLoader());
        this.can_question = in.readInt();
        this.show_praise = in.readInt();
        this.show_reward = in.readInt();
        this.show_gift = in.readInt();
        // Any non-zero byte maps back to true.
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
     * Lists fields in declaration order, so channel_state prints before tips even though it is
     * parceled after.
     */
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
                ", recommend=" + recommend +
                ", room_id='" + room_id + '\'' +
                ", room_photo='" + room_photo + '\'' +
                ", articleHasMore=" + articleHasMore +
                ", tips=" + tips +
                ", channel_state=" + channel_state +
                ", isSelf=" + isSelf +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first so the Parcel constructor's super(in) consumes them before this
        // class's reads.
        super.writeToParcel(dest, flags);
        // A null list is written as length -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.quotes);
        dest.writeString(this.room_topic);
        dest.writeLong(this.room_nexttime);
        dest.writeString(this.room_name);
        dest.writeString(this.action);
        dest.writeString(this.action_detail_AND);
        dest.writeTypedList(this.room_types);
        dest.writeStringList(this.room_page);
        // flags are passed through so nested objects are written with the same flags.
        dest.writeParcelable(this.teacher, flags);
        dest.writeInt(this.can_question);
        dest.writeInt(this.show_praise);
        dest.writeInt(this.show_reward);
        dest.writeInt(this.show_gift);
        // Boolean stored as a single byte to match the readByte in the constructor.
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
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<LivingKindModule> CREATOR = new Parcelable.Creator<LivingKindModule>() {
        @Override
        public LivingKindModule createFromParcel(Parcel in) {
            return new LivingKindModule(in);
        }

        @Override
        public LivingKindModule[] newArray(int size) {
            return new LivingKindModule[size];
        }
    };
}
