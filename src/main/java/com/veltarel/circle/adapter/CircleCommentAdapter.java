/*
 * Binds a comment thread to a recycler list whose row kind is chosen by layout: section titles,
 * dividers, an empty placeholder, top-level comments, nested replies, popup replies and a "more
 * replies" row. Row text is built as SpannableStrings. Nicknames become clickable spans that open
 * a user page after a login check, and the user whose uid equals currentUid gets a small image
 * badge. Page type 7 adds reward and like decorations. refreshComments, appendComments and
 * loadMoreReplies change the backing list mDatas in place; loadMoreReplies inserts fetched replies
 * ahead of the "more" row and then calls notifyDataSetChanged.
 */
package com.veltarel.circle.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.R;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.circle.base.module.CircleDetailReplyData;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.circle.link.ClickableSpanMovementMethod;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseObjectResponse;

public class CircleCommentAdapter extends BaseRecyclerAdapter {
    private TradeCircleItemPresenter presenter;
    private int pageType;
    protected CircleCrop avatarOptions = null;
    /**
     * Starts true. Every bind sets it false, and binding the empty-placeholder row sets it true
     * again, so it reflects the most recent bind.
     */
    private boolean noDataShown = true;
    /**
     * Id of the comment to flash once. The highlighted flag below keeps the flash to at most one
     * per adapter, even if that row is bound again.
     */
    private String highlightId;
    private boolean highlighted = false;
    private UserGuard userGuard;
    private Context context;
    /**
     * Shared badge span for the name view. applyAuthorSpan builds new ImageSpans from its
     * drawable, because one span object can occupy only one range in a Spannable.
     */
    private ImageSpan authorSpan;
    private ForegroundColorSpan rewardSpan;
    /**
     * Set only by refreshComments. It is compared with model uids to decide where badge spaces and
     * badge images go.
     */
    private String currentUid;

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public void convert(int dataIndex, ViewHolder holder, Object object) {
        // Every row, titles and dividers included, is cast to TradeCircleCommentModel, so all list
        // items must be of that type.
        TradeCircleCommentModel item = (TradeCircleCommentModel) object;
        bindComment(dataIndex, holder, item);
    }

    public CircleCommentAdapter(Context context, List<TradeCircleCommentModel> data,
                                ItemTypeSupport<TradeCircleCommentModel> itemTypeSupport,
                                TradeCircleItemPresenter presenter, int pageType, String highlightId) {
        super(context, data, itemTypeSupport);
        this.context = context;
        this.presenter = presenter;
        this.pageType = pageType;
        this.highlightId = highlightId;
        userGuard = new UserGuard(context);
        avatarOptions = new CircleCrop();
        Drawable bitmap = SkinManager.getInstance().getDrawable(R.drawable.ic_circle_coment_auther);
        // These bounds make the badge 32dp wide and 17dp tall (from top 1dp to bottom 18dp), drawn
        // bottom-aligned with the text.
        bitmap.setBounds(0, RequestSigner.dipToPx(context, 1.0F), RequestSigner.dipToPx(context, 32.0F),
                RequestSigner.dipToPx(context, 18.0F));
        authorSpan = new ImageSpan(bitmap, ImageSpan.ALIGN_BOTTOM);

        rewardSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.public_orange_color));
    }


    /**
     * New models go to the front of the existing list. When no list exists yet, the given list
     * becomes the backing list itself, so later adapter changes mutate the caller's list.
     * currentUid is updated even when models is null.
     */
    public void refreshComments(List<TradeCircleCommentModel> models, String uuid) {
        if (models != null) {
            if (mDatas != null) {
                mDatas.addAll(0, models);
            } else {
                mDatas = models;
            }
        }

        this.currentUid = uuid;
    }

    public void appendComments(List<TradeCircleCommentModel> models) {
        // Does nothing when no backing list exists yet, so refreshComments must run first.
        if (models == null) return;
        if (mDatas != null) {
            mDatas.addAll(models);
        }
    }

    public List<TradeCircleCommentModel> getComments() {
        // With no backing list, a new empty list is returned; adding to it does not reach the
        // adapter.
        if (mDatas == null)
            return new ArrayList<>();
        return mDatas;
    }

    public TradeCircleCommentModel getLastComment() {
        if (mDatas != null && mDatas.size() > 0) {
            return (TradeCircleCommentModel) mDatas.get(mDatas.size() - 1);
        }
        return null;
    }

    public int indexOfComment(TradeCircleCommentModel model) {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.indexOf(model);
        }
        return -1;
    }

    public boolean isNoDataShown() {
        return noDataShown;
    }


    @SuppressLint("ObjectAnimatorBinding")
    public void bindComment(int position, ViewHolder holder, final TradeCircleCommentModel model) {
        if (noDataShown) {
            noDataShown = false;
        }
        Logger.logVerbose("TestHeight", "=====convert====");
        int dp10 = AppUtils.dpToPx(mContext, 10.0F);
        int dp14 = AppUtils.dpToPx(mContext, 14.0F);
        int dp41 = AppUtils.dpToPx(mContext, 41.0F);

        // Rows are dispatched on the layout the holder was inflated with; a holder with any other
        // layout gets nothing bound.
        if (holder.layoutId == R.layout.circle_comment_list_title) {
            holder.setText(R.id.tv_comment_title, model.title);
        } else if (holder.layoutId == R.layout.tr_circle_item_big_divider) {
            //分割
        } else if (holder.layoutId == R.layout.tr_listitem_no_data_margin40) {
            noDataShown = true;
            FrameLayout noDataView = (FrameLayout) holder.getView(R.id.no_data);
            ImageView iv = (ImageView) holder.getView(R.id.tv_icon);
            noDataView.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.public_empty_ic_comment);
            String msg_no_top = mContext.getResources().getString(R.string.tr_no_reply_to_this_post);
            holder.setText(R.id.tv_title, msg_no_top);
        } else if (holder.layoutId == R.layout.cricle_comment_list_item) {
            // Rows are recycled. Any row that is not the pending highlight target has its
            // animation cleared and its background reset, so a reused view does not keep flashing
            // or keep the highlight color.
            if (!highlighted && TextUtils.equals(highlightId, model.id)) {
                highlightView(holder.getConvertView());
                highlighted = true;
            } else {
                View v = holder.getConvertView();
                v.clearAnimation();
                int color = SkinManager.getInstance().getColor(R.color.circle_popup_comment_bg_color);
                v.setBackgroundColor(color);
            }
            ImageLoader.load(mContext, model.avatar, (ImageView) holder.getView(R.id.ivHeadImage),
                    ImageLoader.options().placeholder(R.drawable.public_deal_img_default_avatar).transform(avatarOptions));
            bindName(model, model.nick, (TextView) holder.getView(R.id.tvName));

            holder.setText(R.id.tvTime, "");

            // The separator under a comment is hidden on the last row of the list and when the
            // comment has child replies; otherwise it is shown.
            if (mDatas != null) {
                if (position == mDatas.size() - 1) {//最后一个评论
                    holder.setVisible(R.id.view_slipte_comment, View.GONE);

                } else if (model.childCommentLists != null && model.childCommentLists.size() > 0) {  // 下面有回复
                    holder.setVisible(R.id.view_slipte_comment, View.GONE);
                } else {
                    holder.setVisible(R.id.view_slipte_comment, View.VISIBLE);
                }
            }
            // tvTime was cleared above, so a recycled row shows no stale time when timestamp is
            // not positive.
            if (model.timestamp > 0) {
                holder.setText(R.id.tvTime, RequestSigner.formatTime(model.timestamp));
            }

            TextView textView = (TextView) holder.getView(R.id.tvContent);
            // When isReply is 1, the text starts with a clickable "回复 nick" prefix. Otherwise
            // emoji are parsed from the plain content and no spans are added.
            if (model.isReply == 1) {
                SpannableString string = buildReplyText(model);
                setSpannableText(textView, string);
            } else {
                SpannableString string = EmojiManager.getInstance().parseEmoji(mContext, model.content);
                textView.setText(string);
            }
            if (model.is_reward == 1) {
                textView.setTextColor(mContext.getResources().getColor(R.color.tr_mine_yuanbao_txt));
                holder.setVisible(R.id.iv_yuanbao, View.VISIBLE);
            } else {
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                holder.setVisible(R.id.iv_yuanbao, View.GONE);
            }
            // auth values 1, 2 and 3 all show the same badge; any other value hides it.
            switch (model.auth) {
                case 1:
                case 2:
                case 3:
                    holder.setVisible(R.id.iv_authenticate, View.VISIBLE);
                    holder.setImageResource(R.id.iv_authenticate, R.drawable.middle_ic_avatar_official_vip);
                    break;
                default:
                    holder.setVisible(R.id.iv_authenticate, View.GONE);
                    break;
            }

            holder.setOnClickListener(R.id.rly_avatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the user page needs a login. Without one, checkLogin opens the login
                    // screen instead and the message is not sent.
                    if (checkLogin()) {
                        Router.getInstance().sendMessage(603979778,
                                mContext, model.uid, "", 0);
                    }
                }
            });

            //打赏信息显示和处理
            bindReward(holder, model);
            bindLikeState(holder, model);

        } else if (holder.layoutId == R.layout.cricle_reply_list_item) {
            LinearLayout root = (LinearLayout) holder.getView(R.id.ll_reply_root);
            root.setBackgroundColor(SkinManager.getInstance().getColor(R.color.circle_popup_comment_bg_color));
            RelativeLayout contentRoot = (RelativeLayout) holder.getView(R.id.rl_replayLayout);
            root.setPadding(dp41, 0, dp10, 0);
            contentRoot.setPadding(0, 0, 0, 0);
            View parentLine = holder.getView(R.id.view_parent_line_comment);
            // Consecutive replies form one block. The first, middle and last rows use different
            // backgrounds, and a single reply uses the all-corner background. The last reply of a
            // block gets bottom padding. When more rows follow in the list, that padding shrinks
            // to 1px and the parent line is shown.
            if (model.isFirstReplyItem) {
                if (model.isLastReplyItem) {//只有一条回复
                    contentRoot.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_conner_normal));
                    contentRoot.setPadding(0, 0, 0, dp10);
                    root.setPadding(dp41, 0, dp10, dp14);
                    if (position == mDatas.size() - 1) {//最后一个评论
                        parentLine.setVisibility(View.GONE);
                    } else {
                        root.setPadding(dp41, 0, dp10, 1);
                        parentLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    parentLine.setVisibility(View.GONE);
                    contentRoot.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_first));
                }
            } else {   //不是第一个评论项
                if (model.isLastReplyItem) {    //最后一条回复
                    contentRoot.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_last));
                    contentRoot.setPadding(0, 0, 0, dp10);
                    root.setPadding(dp41, 0, dp10, dp14);

                    if (position == mDatas.size() - 1) {//最后一个评论
                        parentLine.setVisibility(View.GONE);
                    } else {
                        root.setPadding(dp41, 0, dp10, 1);
                        parentLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    parentLine.setVisibility(View.GONE);
                    contentRoot.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_middle));
                }
            }
            //设置回复、回复回复的内容
            TextView textView = (TextView) holder.getView(R.id.tv_replay_content);
            if (model.isReply == 1) {
                SpannableString string = buildReplyCommentText(model);
                setSpannableText(textView, string);
            } else {
                SpannableString string = buildCommentText(model);
                setSpannableText(textView, string);
            }
            if (model.timestamp > 0) {
                holder.setText(R.id.tvTime, RequestSigner.formatTime(model.timestamp));
            } else {
                holder.setText(R.id.tvTime, "");
            }
            bindLikeState(holder, model);

        } else if (holder.layoutId == R.layout.cricle_more_reply_item) {
            View root = holder.getView(R.id.ll_circle_more_item);
            View parentLine = holder.getView(R.id.view_parent_line_comment);

            // Same end-of-list rule as the reply rows: at the end of the list the row gets dp14
            // bottom padding and no line; otherwise it gets 1px and a visible line.
            if (position == mDatas.size() - 1) {//最后一个评论
                parentLine.setVisibility(View.GONE);
                root.setPadding(dp41, 0, dp10, dp14);
            } else {
                root.setPadding(dp41, 0, dp10, 1);
                parentLine.setVisibility(View.VISIBLE);
            }

            TextView more = (TextView) holder.getView(R.id.tv_more_replay);
            // The listener reads position and model from tags set during this bind instead of from
            // captured values.
            more.setTag(R.id.circle_position_tag, position);
            more.setTag(R.id.circle_item_tag, model);
            more.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_last));
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object positionObj = v.getTag(R.id.circle_position_tag);
                    Object modelObj = v.getTag(R.id.circle_item_tag);
                    if (positionObj != null && modelObj != null) {
                        int pos = (int) positionObj;
                        TradeCircleCommentModel commentModel = (TradeCircleCommentModel) modelObj;
                        loadMoreReplies(commentModel, pos);
                    }
                }
            });

        } else if (holder.layoutId == R.layout.cricle_popup_comment_reply_list_item) {
            // Same one-time highlight and recycle reset as the top-level comment rows.
            if (!highlighted && TextUtils.equals(highlightId, model.id)) {
                highlightView(holder.getConvertView());
                highlighted = true;
            } else {
                View v = holder.getConvertView();
                v.clearAnimation();
                int color = SkinManager.getInstance().getColor(R.color.circle_popup_comment_bg_color);
                v.setBackgroundColor(color);
            }

            //设置回复、回复回复的内容
            TextView textView = (TextView) holder.getView(R.id.tv_replay_content);
            if (model.isReply == 1) {
                SpannableString string = buildReplyCommentText(model);
                setSpannableText(textView, string);
            } else {
                SpannableString string = buildCommentText(model);
                setSpannableText(textView, string);
            }
            if (model.timestamp > 0) {
                holder.setText(R.id.tvTime, RequestSigner.formatTime(model.timestamp));
            } else {
                holder.setText(R.id.tvTime, "");
            }

            bindLikeState(holder, model);
        }


    }

    private void highlightView(View view) {
        // Animates the view's backgroundColor property from the highlight color to the normal row
        // color over 800 ms. ArgbEvaluator blends each color channel separately; plain int
        // interpolation of packed colors would pass through unrelated colors.
        ValueAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor",
                new int[]{SkinManager.getInstance().getColor(R.color.circle_popup_comment_item_highlight_bg), SkinManager.getInstance().getColor(R.color.circle_popup_comment_bg_color)});
        animator.setDuration(800);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    private void setSpannableText(TextView textView, SpannableString string) {
        textView.setText(string);
        // ClickableSpanMovementMethod lets the nickname spans receive taps, while the TextView
        // itself is made non-focusable, non-clickable and non-long-clickable.
        textView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
        textView.setLinkTextColor(mContext.getResources().getColor(R.color.public_blue_color));
    }

    /**
     * Returns an empty string except on page type 7, for a non-reward, non-system comment with a
     * positive reward count. For example, messageRewardNum 5 gives 【获得5元宝】.
     */
    private String rewardPrefix(TradeCircleCommentModel model) {
        String t = "";
        if (pageType == 7) {
            if (model.is_reward == 0 && model.from_system == 0 && model.messageRewardNum > 0) {
                t = "【获得" + model.messageRewardNum + "元宝】";
            }
        }
        return t;
    }

    private SpannableString buildReplyText(TradeCircleCommentModel model) {
        // 3 is the length of the "回复 " prefix, so the clickable span starts at the reply nickname.
        // For reply_nick "Ann" with reply_uid equal to currentUid, author is "回复 Ann   " (9 chars)
        // and the span covers 3 to 9.
        int index = 3;
        String t = "回复 ";
        String author = t + model.reply_nick;
        if (TextUtils.equals(model.reply_uid, currentUid)) {
            // Three spaces reserve room for the badge, which applyAuthorSpan draws over the middle
            // space.
            author += "   ";
        }
        String content = author + "：" + model.content;
        SpannableString string = EmojiManager.getInstance().parseEmoji(mContext, content);
        //评论人名字点击事件
        if (!TextUtils.isEmpty(model.reply_nick)) {
            string.setSpan(createUserSpan(model.reply_uid), index, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (TextUtils.equals(currentUid, model.reply_uid)) {
            applyAuthorSpan(string, author);
        }
        return string;
    }

    private SpannableString buildCommentText(TradeCircleCommentModel model) {
        // index ends at the prefix length. With the prefix 【获得5元宝】 (7 chars), the prefix is
        // colored over 0–7 and the nickname span starts at 7.
        int index = 0;
        String rewardPart = rewardPrefix(model);
        if (!TextUtils.isEmpty(rewardPart)) {
            index = rewardPart.length();
        }
        String author = rewardPart + model.nick;
        if (TextUtils.equals(model.uid, currentUid)) {
            author += "   ";
        }
        String content = author + ": " + model.content;
        SpannableString string = EmojiManager.getInstance().parseEmoji(mContext, content);
        if (!TextUtils.isEmpty(rewardPart)) {
            string.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.tr_tc_text_oar)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //评论人名字点击事件
        if (!TextUtils.isEmpty(model.nick)) {
            string.setSpan(createUserSpan(model.uid), index, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (TextUtils.equals(model.uid, currentUid)) {
            applyAuthorSpan(string, author);
        }
        return string;
    }

    private SpannableString buildReplyCommentText(TradeCircleCommentModel model) {
        int index = 0;
        String rewardPart = rewardPrefix(model);
        if (!TextUtils.isEmpty(rewardPart)) {
            index = rewardPart.length();
        }
        // When the commenter is currentUid, author already ends in three badge spaces, so "回复 "
        // follows directly; otherwise a leading space is added. Either way, the reply nickname
        // starts at author.length() + t1.length().
        String t1 = "回复 ";
        String author = rewardPart + model.nick;
        if (TextUtils.equals(model.uid, currentUid)) {
            author += "   ";
            t1 = "回复 ";
        } else {
            t1 = " " + t1;
        }
        String author2 = t1 + model.reply_nick;
        if (TextUtils.equals(model.reply_uid, currentUid)) {
            author2 += "   ";
        }

        String content = author + author2 + ": " + model.content;
        SpannableString string = EmojiManager.getInstance().parseEmoji(mContext, content);
        if (!TextUtils.isEmpty(rewardPart)) {
            string.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.tr_tc_text_oar)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //评论人名字 点击事件
        if (!TextUtils.isEmpty(model.nick) && !TextUtils.isEmpty(model.reply_nick)) {
            int start = index;
            int len = model.nick.length();
            string.setSpan(createUserSpan(model.uid), start, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = author.length() + t1.length();
            len = model.reply_nick.length();
            string.setSpan(createUserSpan(model.reply_uid), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // When both the commenter and the replied-to user match currentUid, two separate badge
        // images are placed; the second sits in the padding at the end of author + author2.
        if (TextUtils.equals(model.uid, currentUid)) {
            applyAuthorSpan(string, author);
        }
        if (TextUtils.equals(model.reply_uid, currentUid)) {
            applyAuthorSpan(string, author + author2);
        }
        return string;
    }

    /**
     * Each nickname gets its own span bound to that uid. Taps do nothing for an empty uid and need
     * a login. updateDrawState colors the name blue and removes the default underline.
     */
    private ClickableSpan createUserSpan(String uid) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    if (!TextUtils.isEmpty(uid) && checkLogin())
                        Router.getInstance().sendMessage(603979778, mContext, uid, "", 0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        };
        return span;
    }

    private void bindReward(ViewHolder holder, final TradeCircleCommentModel model) {
        // On page type 7 only, this replaces the name that bindName set with nick followed by the
        // reward text. The single rewardSpan colors the text from the end of nick to the end of
        // the string.
        if (pageType == 7) {
            if (model.is_reward == 0 && model.from_system == 0 && model.messageRewardNum > 0) {
                String t = model.nick + "【获得" + model.messageRewardNum + "元宝】";
                SpannableString sp = new SpannableString(t);
                sp.setSpan(rewardSpan, model.nick.length(), t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.tvName)).setText(sp);
            }
        }
    }

    /**
     * Likes are shown only on page type 7 for non-reward, non-system comments; every other case
     * hides both the like area and the iv_isGood mark.
     */
    private void bindLikeState(ViewHolder holder, final TradeCircleCommentModel model) {
        //点赞相关逻辑处理
        if (pageType == 7) {
            if (model.is_reward == 0 && model.from_system == 0) {
                if (model.messageRewardStatus == 1) {
                    holder.setVisible(R.id.iv_isGood, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.iv_isGood, View.GONE);
                }

                holder.setVisible(R.id.rlyt_like, View.VISIBLE);
                // A like count of zero hides the number instead of showing 0.
                if (model.likeNum == 0) {
                    holder.setVisible(R.id.tv_like_num, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_like_num, View.VISIBLE);
                    holder.setText(R.id.tv_like_num, model.likeNum + "");
                }
                if (!model.progressLiked) {
                    // like_add_one is a one-shot flag. It is cleared here so the +1 animation
                    // plays on one bind only, and the whole branch is skipped while progressLiked
                    // is set.
                    if (model.like_add_one) {   //+动画
                        model.like_add_one = false;
                        holder.setVisible(R.id.iv_like_add, View.VISIBLE);
                        holder.getView(R.id.iv_like_add).setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.tr_circle_like));
                    } else {
                        holder.setVisible(R.id.iv_like_add, View.GONE);
                    }
                }

                holder.setOnClickListener(R.id.rlyt_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The like request is sent to the presenter only when userGuard reports
                        // the user as ready.
                        if (userGuard.isUserReady()) {
                            CircleCommentAdapter.this.presenter.likeComment(model.id, model);
                        }
                    }
                });
            } else {
                holder.setVisible(R.id.rlyt_like, View.GONE);
                holder.setVisible(R.id.iv_isGood, View.GONE);
            }
        } else {
            holder.setVisible(R.id.rlyt_like, View.GONE);
            holder.setVisible(R.id.iv_isGood, View.GONE);
        }
    }

    /**
     * position is the index of the "more replies" row when tapped. Loaded replies are inserted at
     * that row's current index, which pushes the "more" row below them.
     */
    private void loadMoreReplies(final TradeCircleCommentModel commentModel, final int position) {
        // A later load rewrites the clicked row's id, so the id is captured now. If the id has
        // changed by the time the response arrives, the response is dropped.
        final String requestedId = commentModel.id;
        presenter.loadReplies(commentModel.parentId, commentModel.id, position, new ResultCallback<BaseObjectResponse<CircleDetailReplyData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<CircleDetailReplyData> replyDataBaseObjectResponse) {
                try {
                    // Responses that arrive while the Activity is finishing or after it is
                    // destroyed are ignored; mContext is cast to Activity here.
                    if (mContext == null || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
                        return;
                    }

                    if (replyDataBaseObjectResponse != null && replyDataBaseObjectResponse.status == 1000
                            && replyDataBaseObjectResponse.data != null) {
                        // The "more" row is looked up again, because inserts and removals since
                        // the tap may have moved it. The position argument is used only for the
                        // request.
                        int index = mDatas.indexOf(commentModel);
                        if (index < 0 || !TextUtils.equals(requestedId, commentModel.id)) {
                            return;
                        }
                        // With an empty list nothing is inserted: the row just above the "more"
                        // row is marked as the last reply and the "more" row is removed.
                        if (replyDataBaseObjectResponse.data.commentList.size() > 0) {

                            // Each reply is inserted ahead of the "more" row, and index advances
                            // so that it points at the "more" row again afterwards. Example: with
                            // the "more" row at 5, two fetched replies go to 5 and 6, leaving the
                            // "more" row at 7.
                            for (TradeCircleCommentModel item :
                                    replyDataBaseObjectResponse.data.commentList) {
                                item.status = 4;
                                item.parentId = commentModel.parentId;
                                mDatas.add(index, item);
                                index++;
                            }
                            // When endFlag is 0, the last fetched reply closes the block and the
                            // "more" row is removed. Otherwise the "more" row stays and takes the
                            // last fetched reply's id, so the next tap requests with that id.
                            if (replyDataBaseObjectResponse.data.endFlag == 0) {//最后

                                ((TradeCircleCommentModel) mDatas.get(index - 1)).isLastReplyItem = true;
                                //加载完成，下面没有更多 不显示
                                mDatas.remove(index);
                            } else {
                                //需要更新点击的位置ID
                                ((TradeCircleCommentModel) mDatas.get(index)).id = ((TradeCircleCommentModel) mDatas.get(index - 1)).id;
                            }
                        } else {
                            ((TradeCircleCommentModel) mDatas.get(index - 1)).isLastReplyItem = true;
                            //加载完成，下面没有更多 不显示
                            mDatas.remove(index);
                        }

                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while the list is being updated is printed, and the list keeps
                    // whatever changes were already made.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, final String msg) {

            }
        });
    }

    private boolean checkLogin() {
        // An empty access token counts as logged out: the login screen opens and the caller's
        // action is skipped.
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
            LoginNavigator.toLogin(context, "", -1);
            return false;
        }
        return true;
    }

    private void bindName(TradeCircleCommentModel model, String nick, TextView nickView) {
        if (TextUtils.equals(model.uid, currentUid)) {
            // Three spaces are appended and the badge covers the middle one. For "Ann" the string
            // is 6 chars long and the span covers 4–5.
            SpannableString sp = new SpannableString(nick + "   ");
            sp.setSpan(authorSpan, sp.length() - 2, sp.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nickView.setText(sp);
        } else {
            nickView.setText(nick);
        }
    }

    private void applyAuthorSpan(SpannableString spannableString, String nick) {
        // nick must end with the three badge spaces. A new ImageSpan is placed over its
        // second-to-last character, because the shared authorSpan can occupy only one range per
        // string.
        spannableString.setSpan(new ImageSpan(authorSpan.getDrawable(), ImageSpan.ALIGN_BOTTOM), nick.length() - 2, nick.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

}
