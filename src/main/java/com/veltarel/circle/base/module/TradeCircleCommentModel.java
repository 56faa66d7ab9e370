/*
 * Holds one comment on a circle message, with its author, reply target, likes, nested child
 * comments and reward markers. After the fields are filled, setCommentSs builds the two emoji
 * spannables the view shows.
 */
package com.veltarel.circle.base.module;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.veltarel.netmodel.BaseModel;

public class TradeCircleCommentModel extends BaseModel {
    /**
     * Gson fills this from the key id or, as an alternate, commentId, and writes it back under id.
     */
    @Expose
    @SerializedName(alternate = "commentId", value = "id")
    public String id;// 评论id
    @Expose
    public String avatar;//		头像
    @Expose
    public String nick;
    @Expose
    public String title;//	评论的标题
    @Expose
    public String content;//	评论内容
    @Expose
    public int likeNum;
    @Expose
    public String uid;
    @Expose
    public int isReply;//是否是回复
    @Expose
    public String reply_uid;//	回复的人uid
    @Expose
    public String reply_nick;//回复的人的nick
    @Expose
    public boolean liked;//被当前用户是否已赞
    @Expose
    public long timestamp;//": "评论时间（时间戳）"
    @Expose
    public boolean isBlank = false; //没有评论占位行
    @Expose
    public int from_system;//	来源
    @Expose
    public int auth;
    @Expose
    public String parentId;
    @Expose
    public ArrayList<LikeCommentModel> like_list;//	点赞列表
    @Expose
    public boolean isBestItem;
    @Expose
    public boolean isFirstReplyItem;
    @Expose
    public boolean isLastReplyItem;

    /**
     * Starts at 3 unless the parsed data sets another status.
     */
    @Expose
    public int status = 3;
    /**
     * Holds replies of this same model type, so a reply can carry further levels of its own.
     */
    @Expose
    public List<TradeCircleCommentModel> childCommentLists;
    //是否最后一条
    @Expose
    public int childCommentEndFlag;
    public boolean like_add_one;
    public SpannableString commentSsNick;
    public SpannableString commentSsContent;
    //打赏
    @Expose
    public int is_reward;
    public boolean progressLiked;
    //悬赏
    @Expose
    public int messageRewardStatus;
    @Expose
    public int rewardNum;
    @Expose
    public int messageRewardNum;
    @Expose
    public SpannableString commentSs;

    /**
     * commentSsNick gets nick plus a colon and space, and commentSsContent gets content plus a
     * space, both through EmojiManager. String concatenation turns a null nick or content into the
     * word null.
     */
    public void setCommentSs(Context context, int circleForegroundColor) {
        commentSsNick = EmojiManager.getInstance().getEmojiSpannable(context, nick + ": ");
        commentSsContent = EmojiManager.getInstance().getEmojiSpannable(context, content + " ");
    }


    private ClickableSpan initSpanTextLink(final int color) {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false); //设置下划线
            }

            @Override
            public void onClick(View widget) {
            }
        };
    }
}
