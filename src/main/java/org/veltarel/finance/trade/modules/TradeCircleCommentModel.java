/*
 * Model of one comment, either top-level or a reply, with author, text, like and reward data,
 * nested child replies and view-state flags. Most fields carry Gson's @Expose, so a Gson built to
 * skip unexposed fields still maps them. commentSsNick, commentSsContent, progressLiked and
 * like_add_one are left out of such mapping. setCommentSs turns nick and content into emoji-aware
 * spannables for display.
 */
package org.veltarel.finance.trade.modules;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.ellalix.emoji.rich.EmojiManager;

/**
 * 评论实体
 *
 */
public class TradeCircleCommentModel extends BaseModel {

    @Expose
    public String uid;
    @Expose
    public long timestamp;
    @Expose
    public String nick;
    @Expose
    public String reply_nick;
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public int likeNum;
    @Expose
    public String avatar;
    @Expose
    public ArrayList<LikeCommentModel> like_list;
    @Expose
    public int auth;
    @Expose
    public int is_reward;//1 已打赏
    @Expose
    public String reply_uid;
    @Expose
    public int status = 3;//0 待审核 1 审核成功 2 审核失败 3显示
    @Expose
    public String id;
    /**
     * Replies have the same type as their parent, so a reply can hold its own childCommentLists
     * and the tree can go deeper than one level.
     */
    @Expose
    public List<TradeCircleCommentModel> childCommentLists;
    @Expose
    public String parentId;
    @Expose
    public boolean liked;//点赞状态 1已/0.未点
    @Expose
    public boolean isFirstReplyItem;//是否是第一条子评论,
    @Expose
    public boolean isLastReplyItem;//是否是最后一条子评论(来辅助评论的UI显示),
    @Expose
    public int childCommentEndFlag;//标识当前主评论下子评论列表是否加载完毕0 未加载完毕,1加载完毕
    @Expose
    public int isReply;//是否是主评论(0)或是子评论(1)
    @Expose
    public SpannableString commentSs;
    public SpannableString commentSsNick, commentSsContent;//图文混排

    @Expose
    public boolean isBlank = false; //空白背景
    @Expose
    public boolean isBestItem;//是否是精彩回复
    @Expose
    public int messageRewardStatus; //0：默认 1：评一个赞 2：你已打赏
    @Expose
    public int rewardNum;//总打赏
    @Expose
    public int messageRewardNum;//虚拟币打赏数量
    @Expose
    public int from_system;//0用户评论 1系统评论

    public boolean progressLiked;//点赞进度中
    public boolean like_add_one;


    /**
     * Builds commentSsNick from nick + ": " and commentSsContent from content + " " through
     * EmojiManager. For a nick of Tom the nick text is "Tom: ". A null nick becomes "null: " by
     * Java string concatenation. commentSs is not set here.
     */
    public void setCommentSs(Context context, final int type) {

        {
            commentSsNick = EmojiManager.getInstance().toSpannable(context, nick + ": ");
            commentSsContent = EmojiManager.getInstance().toSpannable(context, content + " ");
        }
    }

    /**
     * Returns a span that paints its text in the given color with no underline and does nothing
     * when clicked.
     */
    private ClickableSpan initSpanTextLink(final int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
    }

}
