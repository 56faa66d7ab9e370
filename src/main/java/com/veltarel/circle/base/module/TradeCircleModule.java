/*
 * Represents one circle feed message. Gson-annotated fields carry its text, media, likes,
 * comments, votes and reward data, while unannotated fields such as contentSs and voteViewList
 * hold view state. Two methods must run after the fields are filled: setContentSs turns content
 * into a SpannableString, adding an emphasized prefix for types 7 and 2, and setVoteViewList
 * rebuilds voteViewList from vote_array. getMessageType and hasRightVoteItem read the raw fields
 * and change nothing.
 */
package com.veltarel.circle.base.module;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.log.Logger;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.common.GloableData;
import org.veltarel.module_advertisement.AdItem;
import org.veltarel.netmodel.BaseModel;

public class TradeCircleModule extends BaseModel {
    @Expose
    public List<TradeCirlceTopicModule> aTopic;
    @Expose
    public TradeCircleArticleModel article;
    @Expose
    public TradeCircleFinanceDataModel finance_data;
    @Expose
    public TradeCircleMarkJsonModel markJson;
    @Expose
    public TradeCircleLinkModel link;
    @Expose
    public TradeCircleLiveRoom live_room;
    @Expose
    public ArrayList<TradeCircleImageModel> images;// 图片墙
    @Expose
    public String[] commentAvatars;
    @Expose
    public ArrayList<TradeCircleCommentModel> comment_list;// 评论列表
    @Expose
    public ArrayList<TradeCircleCommentModel> reward_comment_list;
    @Expose
    public ArrayList<TradeCircleLikeModel> like_list;// 赞列表
    @Expose
    public boolean liked; // 是否被点赞
    @Expose
    public boolean progressLiked = false;
    @Expose
    public boolean progressToutiao = false;
    @Expose
    public boolean like_add_one = false;// 此项不是数据项 只是为统计点击哪一条消息点赞
    public boolean cai_add_one = false;// 此项不是数据项 只是为统计点击哪一条消息踩
    public boolean toutiao_add_one = false;// 此项不是数据项 只是为统计点击哪一条消息头条投票
    @Expose
    public boolean isTop = false;
    @Expose
    public boolean steped = false;// 是否被点踩

    @Expose
    public int headLine_helped = -1;// ": "是否被助攻了"

    @Expose
    public int shown = 0;// ": "是否被删除了",

    @Expose
    public String content = "";

    @Expose
    public String user_vote = "";

    @Expose
    public String uid;

    @Expose
    public String phone_sys;//系统

    @Expose
    public int head_line_status;

    @Expose
    public long time;//": "时间戳"

    @Expose
    public String id;//唯一ID号

    @Expose
    public String nick;//发布消息的人昵称"

    @Expose
    public String face;

    @Expose
    public String street;

    @Expose
    public double latitude;

    @Expose
    public double longtitude;

    @Expose
    public int defriend;

    @Expose
    public int authenticate;

    @Expose
    public boolean doFocusing = false;

    @Expose
    public int currentIconTypecode;

    @Expose
    public int like_num = 0;//点赞的 个数

    @Expose
    public int focus_status;//"是否关注",

    @Expose
    public int step_num = 0;//": "踩的个数",

    @Expose
    public ArrayList<GroupTagModule> tags;//标签

    /**
     * Only setContentSs writes this. When content is empty and message_type isn't 7, that method
     * returns early and this keeps its previous value, which is null on a fresh object.
     */
    public SpannableString contentSs;

    @Expose
    public int itemType;

    @Expose
    public Object data;

    /**
     * Starts at -1. setContentSs gives type 7 a reward prefix and type 2 a vote tip, and
     * getMessageType rewrites type 1.
     */
    @Expose
    public int message_type = -1;// 消息类型

    public boolean imageLoadSuccess;

    //投票
    @Expose
    public boolean voted;

    @Expose
    public int vote_total;

    @Expose
    public String vote_id;

    public boolean voteClick;

    /**
     * True only when vote_array has at least two options; a null list or a one-item list gives
     * false.
     */
    public boolean hasRightVoteItem() {
        return vote_array != null && vote_array.size() > 1;
    }

    @Expose
    public ArrayList<TradeCircleListVoteModel> vote_array;

    @Expose
    public String[] sort;//投票的数组 sort

    /**
     * Type 1 with at least one image stays 1, and type 1 with a null or empty images list reports
     * 0. Every other value, including the default -1, passes through unchanged.
     */
    public int getMessageType() {
        if (message_type == 1) {
            if (images != null && images.size() > 0) {
                return 1;
            }
            return 0;
        }
        return message_type;
    }

    @Expose
    public int can_reward = 0; // 是否 允许 打赏

    public List<TradeCircleTopicQuotes> quotes;

    @Expose
    public String meaageVersionTip = "";

    @Expose
    public int comment_num;

    @Expose
    public TradeRewardInfoModule reward_info;

    @Expose
    public boolean isShownIcon;

    @Expose
    public ArrayList<TradeCircleRewardCommentModel> topReward;

    /**
     * Created empty with the object and refilled in place by setVoteViewList, so any holder of
     * this reference sees the rebuilt list.
     */
    public ArrayList<VoteModule> voteViewList = new ArrayList<>();

    @Expose
    public int existTag = 0;

    @Expose
    public int status = -1;

    public AdItem adModule;

    /**
     * Rewrites content in place by normalizing its line breaks and possibly truncating it, then
     * stores the emoji-converted result in contentSs.
     */
    public void setContentSs(Context context, ForegroundColorSpan circleForegroundColor, StyleSpan boldSpan) {
        // Null or empty content ends here for every type but 7, because type 7 still needs its
        // prefix.
        if (TextUtils.isEmpty(content) && message_type != 7) {
            return;
        }
        // Only type 7 reaches here with null content; it becomes empty so that the prefix is shown
        // alone.
        if (content == null) {
            content = "";
        }
        // The CRLF pass must run before the lone CR pass, or each CRLF pair would become two line
        // breaks.
        content = content.replaceAll("\r\n", "\n");
        content = content.replaceAll("\r", "\n");
        // With GloableData.retryCount at 10 and content of 15 characters, content becomes its
        // first 10 characters plus three dots, 13 in all. A value of 0 turns the cut off.
        if (GloableData.retryCount != 0 && content.length() > GloableData.retryCount) {
            content = content.subSequence(0, GloableData.retryCount) + "...";
        }
        if (message_type == 7) {
            // The prefix puts goldNum, or 0 without reward_info, between three fixed characters on
            // each side. With goldNum 50 it is 8 characters long, so the spans cover indices 0 to
            // 8.
            String fitGold = "\u3010\u60ac\u8d4f" + (reward_info != null ? reward_info.goldNum : 0) + "\u5143\u5b9d\u3011";
            int fitGoldLen = fitGold.length();
            contentSs = EmojiManager.getInstance().getEmojiSpannable(context, fitGold + content);
            // Both the color and bold spans go on only when a color span is given; a null color
            // leaves the prefix plain.
            if (circleForegroundColor != null) {
                contentSs.setSpan(circleForegroundColor, 0, fitGoldLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSs.setSpan(boldSpan, 0, fitGoldLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (message_type == 2) {
            // The tip is four fixed characters plus a space, so the bold span covers indices 0 to
            // 5.
            String tip = "\u3010\u6295\u7968\u3011 ";
            int tipLength = tip.length();
            contentSs = EmojiManager.getInstance().getEmojiSpannable(context, tip + content);
            contentSs.setSpan(boldSpan, 0, tipLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Every other type gets emoji conversion only, with no highlighted prefix.
            contentSs = EmojiManager.getInstance().getEmojiSpannable(context, content);
        }
    }

    /**
     * Does nothing, not even clearing, when vote_array is null. Otherwise it replaces voteViewList
     * with one VoteModule per option, in the same order.
     */
    public void setVoteViewList() {
        if (vote_array != null) {
            voteViewList.clear();
            int size = vote_array.size();
            for (int i = 0; i < size; i++) {
                TradeCircleListVoteModel voteModel = vote_array.get(i);
                VoteModule item = new VoteModule();
                item.name = voteModel.name;
                item.percentName = voteModel.val + "%";
                if (voted) {
                    // Once the user has voted, val 35 gives 0.35, and val must parse as a number
                    // or parseDouble throws. Before voting, -1 stands for no percentage.
                    item.percent = (float) (Double.parseDouble(voteModel.val) / 100);
                } else {
                    item.percent = -1;
                }
                Logger.logWarning("ItemVoteView", "setVoteView " + item.percent + "  " + voted);
                // TextUtils.equals is null-safe and matches the user's choice by option name.
                // Options that don't match keep checked false from the new VoteModule.
                if (TextUtils.equals(user_vote, voteModel.name)) {
                    item.checked = true;
                }
                item.item_id = voteModel.item_id;
                voteViewList.add(item);
            }
        }
    }
}
