/*
 * Holds one trade-circle post as read from a server response, plus view state kept beside it, and
 * turns raw fields into display data. setContentSs builds contentSs from content and adds a prefix
 * for reward and vote posts. setVoteViewList turns vote_array into the VoteItem list a vote view
 * reads. Both rebuild from the current field values, so they should run after the fields are
 * filled. getMessageType and hasRightVoteItem derive layout choices from the same fields.
 */
package org.veltarel.finance.trade.modules;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.log.Logger;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.trade.model.VoteItem;
import org.veltarel.module_advertisement.AdItem;

public class TradeCircleModule extends BaseModel {


    public static final int MSG_CHAT_CIRCLE_TOP = 100;
    public static final int MAX_MSG_TYPE = 11;
    @Expose
    public int focus_status;//0 未关注 1已关注
    @Expose
    public TradeRewardInfoModule reward_info;
    @Expose
    public String uid;
    @Expose
    public String nick;
    @Expose
    public int authenticate;
    @Expose
    public String face;
    @Expose
    public String id;
    @Expose
    public String phone_sys;
    @Expose
    public long time;
    @Expose
    public int comment_num;
    @Expose
    public ArrayList<TradeCircleCommentModel> comment_list;// 包括主评

    @Expose
    public ArrayList<TradeCircleCommentModel> reward_comment_list;//悬赏
    @Expose
    public ArrayList<TradeCircleImageModel> images;
    @Expose
    public double longtitude;
    @Expose
    public double latitude;
    @Expose
    public ArrayList<TradeCircleLikeModel> like_list;//赞过的用户
    @Expose
    public String street;
    @Expose
    public boolean progressLiked = false;
    @Expose
    public boolean liked;//是否点过赞

    @Expose
    public boolean progressToutiao = false;

    @Expose
    public boolean like_add_one = false;//赞+1效果
    public boolean cai_add_one = false;//踩+1效果
    public boolean toutiao_add_one = false;//头条+1效果
    @Expose
    public ArrayList<TradeCircleRewardCommentModel> topReward; // 悬赏领先的头像list
    @Expose
    public boolean isTop = false;
    @Expose
    public TradeCircleMarkJsonModel markJson;
    @Expose
    public String vote_id;
    @Expose
    public int vote_total;
    @Expose
    public String[] sort;
    @Expose
    public ArrayList<TradeCircleListVoteModel> vote_array;
    @Expose
    public String[] commentAvatars;
    @Expose
    public String topic_id;
    @Expose
    public String topic_img;
    @Expose
    public String topic_color;
    @Expose
    public String topic_content;
    public List<TradeCircleTopicQuotes> quotes;
    @Expose
    public List<TradeCirlceTopicModule> aTopic;
    @Expose
    public TradeCircleArticleModel article;
    @Expose
    public boolean steped = false;//true跺了
    @Expose
    public int headLine_helped = -1;//-1-不可送头条 0-是否已送过头条 1-已经送过头条
    @Expose
    public int shown = 0;//0-未展示 1-全文
    @Expose
    public String content = "";
    @Expose
    public int itemType;
    @Expose
    public boolean doFocusing = false;//正在关注请求
    @Expose
    public Object data;//扩展字段
    @Expose
    public int like_num = 0;
    @Expose
    public int step_num = 0;
    @Expose
    public int headLine_num = 0;
    @Expose
    public int message_type = -1;//8 股转期 9 直播 10 期转股 2投票

    @Expose
    public String user_vote = "";//用户所投的选项
    @Expose
    public boolean voted;//是否已投票
    @Expose
    public int can_reward = 0;//是否可以打赏
    @Expose
    public int defriend;//是否拉黑  1是已拉黑  0是没拉黑
    @Expose
    public int currentIconTypecode;//悬赏图标
    @Expose
    public String meaageVersionTip = "";//低版本提示文案
    @Expose
    public TradeCircleFinanceDataModel finance_data;
    @Expose
    public TradeCircleLiveRoom live_room;
    @Expose
    public TradeCircleLinkModel link;
    /**
     * Only setVoteViewList fills this list; it starts empty, so a view can read it before that
     * call without a null check.
     */
    public ArrayList<VoteItem> voteViewList = new ArrayList<>();
    @Expose
    public int existTag = 0;//用户有没有上传标签 0 - 没 1 - 有
    @Expose
    public ArrayList<GroupTagModule> tags;

    @Expose
    public boolean isShownIcon;//true 为了保持显示

    @Expose
    public int status = -1;
    public AdItem adModule;   // 这个字段仅为广告


    public SpannableString contentSs;
    public boolean imageLoadSuccess;
    public boolean voteClick;

    public TradeCircleModule() {

    }

    /**
     * True only when vote_array holds two or more options; a null array or a single option gives
     * false.
     */
    public boolean hasRightVoteItem() {
        return vote_array != null && vote_array.size() > 1;
    }

    /**
     * Type 1 splits on images: with at least one image it stays 1, and with null or empty images
     * it becomes 0. Every other type, including the default -1, is returned as is.
     */
    public int getMessageType() {
        if (message_type == 1) {
            return (images != null && images.size() > 0) ? 1 : 0;
        } else {
            return message_type;
        }
    }

    public void setContentSs(Context context, ForegroundColorSpan span) {
        // Runs for non-empty content, or for type 7 even when content is null or empty, so the
        // reward prefix still shows. Otherwise contentSs keeps whatever it held before.
        if (!TextUtils.isEmpty(content) || message_type == 7) {
            if (content == null) {
                content = "";
            }

            // The \r\n pass must come first, since replacing lone \r first would turn each \r\n
            // into two line breaks. content itself is overwritten, so the normalised and truncated
            // text stays in the field.
            content = content.replaceAll("\r\n", "\n");
            content = content.replaceAll("\r", "\n");

            // A maxContentLength of 0 turns truncation off. With a limit of 100 and a 150-char
            // text, content becomes the first 100 chars plus "...", 103 chars in all.
            if (GloableData.maxContentLength != 0 && content.length() > GloableData.maxContentLength) {
                content = content.subSequence(0, GloableData.maxContentLength) + "...";
            }
            if (message_type == 7) {
                // With goldNum 50 the prefix is 【悬赏50元宝】, 8 chars, and the colour span covers the
                // first 8 chars. A null reward_info shows 0, and a null span leaves the prefix
                // uncoloured.
                String text = "【悬赏" + (null != reward_info ? reward_info.goldNum : 0) + "元宝】";
                int length = text.length();
                contentSs = EmojiManager.getInstance().toSpannable(context, text + content);
                if (null != span)
                    contentSs.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (message_type == 2) {
                // The prefix 【投票】 plus a space is 5 chars, so the bold span covers indexes 0 to 5;
                // the span argument is not used for this type.
                String txt = "【" + "投票" + "】 ";
                int length = txt.length();
                txt = txt + content;
                contentSs = EmojiManager.getInstance().toSpannable(context, txt);
                contentSs.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                contentSs = EmojiManager.getInstance().toSpannable(context, content);
            }
        }
    }

    /**
     * Clears voteViewList first so options are not duplicated across calls; a null vote_array
     * leaves the previous list unchanged.
     */
    public void setVoteViewList() {
        if (vote_array != null) {
            voteViewList.clear();
            int size = vote_array.size();
            for (int i = 0; i < size; i++) {
                TradeCircleListVoteModel item = vote_array.get(i);
                VoteItem itemBean = new VoteItem();
                itemBean.content = item.name;
                itemBean.countText = item.val + "%";
                if (voted) {
                    // val is a percentage string: "35" gives countText "35%" and, once voted,
                    // ratio 0.35; before voting the ratio is -1. A non-numeric val throws
                    // NumberFormatException, but only when voted is true.
                    itemBean.ratio = (float) (Double.parseDouble(item.val) / 100);
                } else {
                    itemBean.ratio = -1;
                }
                Logger.d("ItemVoteView","setVoteView " + itemBean.ratio + "  " + voted);
                // TextUtils.equals is null-safe, so a null or empty user_vote marks nothing; every
                // option whose name matches is checked.
                if (TextUtils.equals(user_vote, item.name)) {
                    itemBean.checked = true;
                }
                itemBean.itemId = item.item_id;
                voteViewList.add(itemBean);
            }
        }
    }
}
