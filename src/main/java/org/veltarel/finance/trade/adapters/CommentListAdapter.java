package org.veltarel.finance.trade.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.android.volley.VolleyError;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.link.ClickableSpanMovementMethod;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.emoji.EmojiSpan;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.CircleDetailReplyInfo;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Comment list of a trade circle message (org detail screen): comments, reply threads with their
 * "more replies" row, section titles and the empty state; rows are chosen by the caller's
 * ItemTypeSupport.
 */
public class CommentListAdapter extends BaseRecyclerAdapter<TradeCircleCommentModel> {
    private EmojiSpan authorIcon;

    protected CircleCrop avatarTransform;
    private Context context;
    private String currentUid;
    private boolean firstRender = true;
    private CircleLoginHelper likeChecker;
    private TradeCircleItemPresenter presenter;
    private int titleTopMargin;
    private TradeCircleDetailView circleDetail;
    private int replyTopMargin;
    private int smallPadding;
    private int bottomPadding;
    private int replyLeftPadding;
    private ForegroundColorSpan orangeSpan;

    public CommentListAdapter(Context context, List<TradeCircleCommentModel> data, ItemTypeSupport<TradeCircleCommentModel> itemTypeSupport
            , TradeCircleItemPresenter presenter, TradeCircleDetailView circleDetail) {
        super(context, data, itemTypeSupport);
        this.context = context;
        this.presenter = presenter;
        this.circleDetail = circleDetail;
        likeChecker = new CircleLoginHelper(context);
        avatarTransform = new CircleCrop();
        authorIcon = new EmojiSpan(context, R.drawable.ic_circle_coment_auther);
        titleTopMargin = AppUtils.dpToPx(mContext, 20);
        replyTopMargin = AppUtils.dpToPx(mContext, 28);
        smallPadding = AppUtils.dpToPx(mContext, 10);
        bottomPadding = AppUtils.dpToPx(mContext, 16);
        replyLeftPadding = AppUtils.dpToPx(mContext,46);
        orangeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.public_orange_color));
    }

    @Override
    public void convert(int position, ViewHolder tHolder, final TradeCircleCommentModel item) {
        bindComment(position, tHolder, item);
    }

    public void setData(List<TradeCircleCommentModel> comments, String currentUid) {
        if (comments != null) {
            this.mDatas = comments;
        }
        this.currentUid = currentUid;
    }

    /**
     * True before the first row is bound and while the empty-state row shows: there is no comment
     * to tap.
     */
    public boolean isClickDisabled() {
        return firstRender;
    }

    /**
     * True while the list shows only its empty-state row (or nothing has been bound yet).
     */
    public boolean isEmptyState() {
        return firstRender;
    }

    /**
     * Binds one row by its layout id. Rows are recycled, so each branch resets padding, visibility
     * and text it may have changed for an earlier row.
     */
    public void bindComment(final int position, ViewHolder holder, final TradeCircleCommentModel model) {
        // Any bind clears firstRender, and only the empty-state row sets it again. isFirstRender
        // therefore stays true until the first bind or after the empty state is shown.
        if (firstRender) {
            firstRender = false;
        }
        Logger.logVerbose("TestHeight", "=====convert====");
        if (holder.layoutId == R.layout.circle_comment_list_title) {
            holder.setText(R.id.tv_comment_title, model.title);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.tv_comment_title).getLayoutParams();
            // The first row sits 20dp from the top, and later section titles sit 28dp from the row
            // above.
            if (position == 0) {
                params.topMargin = titleTopMargin;
            } else {
                params.topMargin = replyTopMargin;
            }
        } else if (holder.layoutId == R.layout.tr_circle_item_big_divider) {
            //none
        } else if (holder.layoutId == R.layout.tr_listitem_no_data_margin40) {
            // firstRender is set again here, after it was cleared above, so the empty state counts
            // as a first render.
            firstRender = true;
            ((FrameLayout) holder.getView(R.id.no_data)).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_comment);
            holder.setText(R.id.tv_title, mContext.getResources().getString(R.string.tr_no_reply_to_this_post));
        } else if (holder.layoutId == R.layout.cricle_comment_list_item) {
            ImageLoader.loadImage(mContext, model.avatar, (ImageView) holder.getView(R.id.ivHeadImage), ImageLoader.defaultOptions()
                    .placeholder(R.drawable.public_deal_img_default_avatar).transform(avatarTransform));
            setNameText(model, model.nick, (TextView) holder.getView(R.id.tvName));
            // The time is cleared first because a recycled view may still hold an earlier
            // comment's time. It is only refilled when timestamp > 0.
            holder.setText(R.id.tvTime, "");
            if (mDatas != null) {
                // The divider is hidden on the last row, and also when reply rows follow this
                // comment.
                if (position == mDatas.size() - 1) {
                    holder.setVisible(R.id.view_slipte_comment, View.GONE);
                } else if (model.childCommentLists != null && model.childCommentLists.size() > 0) {
                    holder.setVisible(R.id.view_slipte_comment, View.GONE);
                } else {
                    holder.setVisible(R.id.view_slipte_comment, View.VISIBLE);
                }
            }
            if (model.timestamp > 0) {
                holder.setText(R.id.tvTime, RequestSigner.formatTimestamp(model.timestamp));
            }

            TextView contentText = ((TextView) holder.getView(R.id.tvContent));
            // Comments with isReply == 1 get a clickable reply-target name. Other comments show
            // their content with emoji parsed.
            if (model.isReply == 1) {
                //回复+昵称+内容
                setSpannableText(contentText, buildReplyText(model));
            } else {
                contentText.setText(EmojiManager.getInstance().parseEmoji(mContext, model.content));
            }
            if (model.is_reward == 1) {
                contentText.setTextColor(mContext.getResources().getColor(R.color.tr_mine_yuanbao_txt));
                holder.setVisible(R.id.iv_yuanbao, View.VISIBLE);
            } else {
                contentText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                holder.setVisible(R.id.iv_yuanbao, View.GONE);
            }

            // Auth values 1 to 3 share one badge, and any other value hides it.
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
                    if (checkLogin()) {
                        Router.getInstance().navigate(603979778, mContext, model.uid, "", 0);
                    }
                }
            });
            // This runs after setNameText, so for reward-eligible comments the reward suffix
            // replaces the plain name.
            bindRewardName(holder, model);
            bindLikeState(holder, model);
        } else if (holder.layoutId == R.layout.cricle_reply_list_item) {
            LinearLayout root = (LinearLayout) holder.getView(R.id.ll_reply_root);
            RelativeLayout replayLayout = ((RelativeLayout) holder.getView(R.id.rl_replayLayout));
            // Reset both paddings first, because only the last-reply branches below add bottom
            // padding.
            root.setPadding(replyLeftPadding, 0, smallPadding, 0);
            replayLayout.setPadding(0, 0, 0, 0);
            View mParentLineView = holder.getView(R.id.view_parent_line_comment);

            // First and last together means a single reply, which gets the fully rounded
            // background. A first reply that is not last gets the top piece, a middle reply the
            // middle piece, and the last reply the bottom piece.
            if (model.isFirstReplyItem) {
                if (model.isLastReplyItem) {
                    replayLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_conner_normal));
                    replayLayout.setPadding(0, 0, 0, smallPadding);
                    root.setPadding(replyLeftPadding, 0, smallPadding, bottomPadding);
                    if (position == mDatas.size() - 1) {
                        mParentLineView.setVisibility(View.GONE);
                    } else {
                        // This bottom padding is 1 pixel, not dp, and the parent line is shown
                        // beneath it.
                        root.setPadding(replyLeftPadding, 0, smallPadding, 1);
                        mParentLineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mParentLineView.setVisibility(View.GONE);
                    replayLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_first));
                }
            } else {
                if (model.isLastReplyItem) {
                    replayLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_last));
                    replayLayout.setPadding(0, 0, 0, smallPadding);
                    root.setPadding(replyLeftPadding, 0, smallPadding, bottomPadding);
                    if (position == mDatas.size() - 1) {
                        mParentLineView.setVisibility(View.GONE);
                    } else {
                        root.setPadding(replyLeftPadding, 0, smallPadding, 1);
                        mParentLineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mParentLineView.setVisibility(View.GONE);
                    replayLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_middle));
                }
            }

            TextView replayContent = ((TextView) holder.getView(R.id.tv_replay_content));
            if (model.isReply == 1) {
                SpannableString spannableText = buildReplyCommentText(model);
                setSpannableText(replayContent, spannableText);
            } else {
                SpannableString spannableText = buildCommentText(model);
                setSpannableText(replayContent, spannableText);
            }
            holder.setText(R.id.tvTime, "");
            if (model.timestamp > 0) {
                holder.setText(R.id.tvTime, RequestSigner.formatTimestamp(model.timestamp));
            }
            bindLikeState(holder, model);
        } else if (holder.layoutId == R.layout.cricle_more_reply_item) {
            View root = holder.getView(R.id.ll_circle_more_item);
            View mParentLineView = holder.getView(R.id.view_parent_line_comment);
            // The "more replies" row takes the same bottom spacing as a last reply, depending on
            // whether it ends the list.
            if (position == mDatas.size() - 1) {
                mParentLineView.setVisibility(View.GONE);
                root.setPadding(replyLeftPadding, 0, smallPadding, bottomPadding);
            } else {
                root.setPadding(replyLeftPadding, 0, smallPadding, 1);
                mParentLineView.setVisibility(View.VISIBLE);
            }
            TextView moreReply = ((TextView) holder.getView(R.id.tv_more_replay));
            // Position and model travel in view tags, and the click only acts when both are
            // present.
            moreReply.setTag(R.id.circle_position_tag, position);
            moreReply.setTag(R.id.circle_item_tag, model);
            moreReply.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_circle_detail_replay_last));
            moreReply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object viewPosition = v.getTag(R.id.circle_position_tag);
                    Object commentModel = v.getTag(R.id.circle_item_tag);
                    if (viewPosition != null && commentModel != null) {
                        final int position = (int) viewPosition;
                        final TradeCircleCommentModel itemModel = (TradeCircleCommentModel) commentModel;

                        loadMoreReplies(itemModel, position);
                    }
                }
            });
        }
    }

    /**
     * setMovementMethod makes a TextView focusable and clickable. The three false calls must
     * therefore come after it, or they would be overwritten. Only the spans stay tappable.
     */
    private void setSpannableText(TextView replayContent, SpannableString spannableText) {
        replayContent.setText(spannableText);
        replayContent.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        replayContent.setFocusable(false);
        replayContent.setClickable(false);
        replayContent.setLongClickable(false);
        replayContent.setLinkTextColor(mContext.getResources().getColor(R.color.public_blue_color));
    }

    /**
     * The same condition as bindRewardName: message type 7, comment neither rewarded nor from the
     * system, and a positive reward count. Otherwise this returns the empty string.
     */
    private String buildRewardText(TradeCircleCommentModel model) {
        if (circleDetail != null && circleDetail.getMessageType() == 7
                && model.is_reward == 0
                && model.from_system == 0
                && model.messageRewardNum > 0) {
            return "【获得" + model.messageRewardNum + "元宝】";
        }

        return "";
    }

    /**
     * Span offsets are counted on fullText, so they hold only while parseEmoji keeps the prefix
     * and name at the same indices. The prefix "回复 " is 3 chars, so the name span starts at 3.
     */
    private SpannableString buildReplyText(TradeCircleCommentModel model) {
        int replyNickPos = "回复 ".length();
        String buildText = "回复 " + model.reply_nick;
        if (TextUtils.equals(model.reply_uid, currentUid)) {
            // Three spaces leave room for the author icon that markOwnReply places on the middle
            // one.
            buildText += "   ";
        }

        String fullText = buildText + "：" + model.content;

        SpannableString spannableString = EmojiManager.getInstance().parseEmoji(mContext, fullText);
        if (!TextUtils.isEmpty(model.reply_nick)) {
            // The span runs to the end of buildText, so for the current user it also covers the
            // three trailing spaces.
            spannableString.setSpan(createUserSpan(model.reply_uid), replyNickPos,
                    buildText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (TextUtils.equals(currentUid, model.reply_uid)) {
            markOwnReply(spannableString, buildText);
        }
        return spannableString;
    }

    /**
     * Layout is [reward prefix][nick][3 spaces if own]: content. The reward prefix "【获得5元宝】" is 7
     * chars, so with nick "Tom" the colour span covers 0..7 and the user span covers 7..10.
     */
    private SpannableString buildCommentText(TradeCircleCommentModel model) {
        int rewardTextEnd = 0;
        String rewardText = buildRewardText(model);
        if (!TextUtils.isEmpty(rewardText)) {
            rewardTextEnd = rewardText.length();
        }

        String buildText = rewardText;
        buildText += model.nick;
        if (TextUtils.equals(model.uid, currentUid)) {
            buildText += "   ";
        }

        String fullText = buildText + ": " + model.content;

        SpannableString spannableString = EmojiManager.getInstance().parseEmoji(mContext, fullText);
        if (!TextUtils.isEmpty(rewardText)) {
            spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.tr_tc_text_oar))
                    , 0, rewardTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(model.nick)) {
            spannableString.setSpan(createUserSpan(model.uid)
                    , rewardTextEnd, buildText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (TextUtils.equals(model.uid, currentUid)) {
            markOwnReply(spannableString, buildText);
        }
        return spannableString;
    }

    private SpannableString buildReplyCommentText(TradeCircleCommentModel model) {
        int rewardTextEnd = 0;
        String rewardText = buildRewardText(model);
        if (!TextUtils.isEmpty(rewardText)) {
            rewardTextEnd = rewardText.length();
        }

        // The leading space separates the reply word from the nick. For the current user the nick
        // already ends in three spaces, so the space is dropped.
        String replyPrefix = " 回复 ";
        String nickText = rewardText + model.nick;
        if (TextUtils.equals(model.uid, currentUid)) {
            nickText += "   ";
            replyPrefix = "回复 ";
        }
        String replyText = replyPrefix + model.reply_nick;
        if (TextUtils.equals(model.reply_uid, currentUid)) {
            replyText += "   ";
        }

        String buildText = nickText + replyText + ": " + model.content;

        SpannableString spannableString = EmojiManager.getInstance().parseEmoji(mContext, buildText);
        if (!TextUtils.isEmpty(rewardText)) {
            spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.tr_tc_text_oar))
                    , 0, rewardTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(model.nick) && ! TextUtils.isEmpty(model.reply_nick)) {
            model.nick.length();
            int replyNickEnd = model.reply_nick.length();
            spannableString.setSpan(createUserSpan(model.uid)
                               , rewardTextEnd, nickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With nickText "Tom" (3) and the prefix " 回复 " (4), the reply nick starts at 7 and
            // ends at 7 + reply_nick length.
            int replyNickPos = nickText.length() + replyPrefix.length();
            spannableString.setSpan(createUserSpan(model.reply_uid),
                    replyNickPos,
                    replyNickPos + replyNickEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (TextUtils.equals(model.uid, currentUid)) {
            markOwnReply(spannableString, nickText);
        }

        if (TextUtils.equals(model.reply_uid, currentUid)) {
            // When the current user is the reply target, the icon lands in the spaces after the
            // reply nick. If the user is both sides, two icons are set.
            markOwnReply(spannableString, nickText + replyText);
        }
        return spannableString;
    }

    private ClickableSpan createUserSpan(final String userId) {
        return new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the user's page only for a non-empty id and a logged-in user. checkLogin
                // starts the login flow otherwise.
                if (widget instanceof TextView && !TextUtils.isEmpty(userId) && checkLogin()) {
                    Router.getInstance().navigate(603979778, mContext, userId, "", 0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(SkinManager.getInstance().getColor(R.color.public_blue_text_color));
                // Names keep the blue colour without the default link underline.
                ds.setUnderlineText(false);

            }
        };
    }

    private void bindRewardName(ViewHolder holder, TradeCircleCommentModel model) {
        if (circleDetail != null && circleDetail.getMessageType() == 7
                && model.is_reward == 0
                && model.from_system == 0
                && model.messageRewardNum > 0) {
            String name = model.nick + "【获得" + model.messageRewardNum + "元宝】";
            SpannableString spannableString = new SpannableString(name);
            // Only the reward suffix, from the end of nick onward, is coloured orange.
            spannableString.setSpan(orangeSpan, model.nick.length(), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvName = ((TextView) holder.getView(R.id.tvName));
            tvName.setText(spannableString);
        }
    }

    private void bindLikeState(ViewHolder holder, final TradeCircleCommentModel model) {
        Logger.logVerbose("TAG===", "iView.getMessageType():" + circleDetail.getMessageType() +
                " item.is_reward=" + model.is_reward + " item.from_system=" + model.from_system);
        if (circleDetail != null && circleDetail.getMessageType() == 7
                && model.is_reward == 0
                && model.from_system == 0) {
            if (model.messageRewardStatus == 1) {
                holder.setVisible(R.id.iv_isGood, View.VISIBLE);
            } else {
                holder.setVisible(R.id.iv_isGood, View.GONE);
            }
            holder.setVisible(R.id.rlyt_like, View.VISIBLE);
            if (model.likeNum == 0) {
                holder.setVisible(R.id.tv_like_num, View.GONE);
            } else {
                holder.setVisible(R.id.tv_like_num, View.VISIBLE);
                holder.setText(R.id.tv_like_num, model.likeNum + "");
            }
            holder.setTextColor(R.id.tv_like_num, SkinManager.getInstance().getColor(R.color.sk_dim_text_color));


            // like_add_one is consumed here, so the "+1" animation plays on one bind only. It is
            // left untouched while a like request is in flight.
            if (!model.progressLiked) {
                if (model.like_add_one) {
                    model.like_add_one = false;
                    holder.setVisible(R.id.iv_like_add, View.VISIBLE);
                    holder.getView(R.id.iv_like_add).setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.tr_circle_like));
                } else {
                    holder.setVisible(R.id.iv_like_add, View.GONE);
                }
            }
            holder.setOnClickListener(R.id.rlyt_like, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // progressLiked blocks a second request until the pending one is cleared.
                    if (likeChecker.isUserReady() && !model.progressLiked) {
                        if (!model.liked) {
                            //点赞
                            model.progressLiked = true;
                            presenter.likeComment(model.id, model);
                        } else {
                            AppUtils.showShortToast(mContext, "您已经赞过这条信息了");
                        }
                    }

                }
            });
        } else {
            holder.setVisible(R.id.rlyt_like, View.GONE);
            holder.setVisible(R.id.iv_isGood, View.GONE);
        }
    }

    /**
     * On success the fetched replies go in at the "more" row's position, pushing that row down.
     * With the row at 5 and 3 replies, the replies fill 5 to 7 and the row moves to 8. A failed or
     * non-1000 response leaves the list unchanged.
     */
    private void loadMoreReplies(final TradeCircleCommentModel model, final int position) {
        presenter.loadCommentReply(model.parentId, model.id, position, new VolleyRequestManager.RequestCallback<CircleDetailReplyInfo>() {
            @Override
            public void onAsyncResponse(CircleDetailReplyInfo data) {
            }

            @Override
            public void onResponse(CircleDetailReplyInfo data) {
                try {
                    if (mContext == null || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
                        return;
                    }
                    if (data == null || data.status != 1000 || data.data == null) {
                        return;
                    }
                    int currentPosition = position;
                    if (data.data.commentList.size() > 0) {

                        for (TradeCircleCommentModel reply : data.data.commentList) {
                            // Each fetched reply is given status 4 and the thread's parentId
                            // before insertion.
                            reply.status = 4;
                            reply.parentId = model.parentId;
                            mDatas.add(currentPosition, reply);
                            currentPosition++;
                        }
                        // endFlag 0 ends the thread, so the last inserted reply gets the closing
                        // background and the "more" row is removed.
                        if (data.data.endFlag == 0) {
                            mDatas.get(currentPosition - 1).isLastReplyItem = true;
                            //get with out morereply
                            mDatas.remove(currentPosition);
                        } else {
                            //set id = first more reply id
                            mDatas.get(currentPosition).id = mDatas.get(currentPosition - 1).id;
                        }

                    } else {
                        // With no replies returned, the row before "more" becomes the last reply.
                        // This relies on position being at least 1.
                        mDatas.get(position - 1).isLastReplyItem = true;
                        //remove morereply
                        mDatas.remove(position);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * An empty access token counts as logged out. It opens login and returns false.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
            LoginNavigator.startLogin(context, "", -1);
            return false;
        }
        return true;
    }

    private void setNameText(TradeCircleCommentModel model, String text, TextView textView) {
        if (TextUtils.equals(model.uid, currentUid)) {
            // Five spaces are appended, and the icon replaces the second-to-last one. "Tom"
            // becomes 8 chars with the icon at index 6.
            SpannableString nameText = new SpannableString(text + "     ");
            nameText.setSpan(authorIcon, nameText.length() - 2, nameText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(nameText);
        } else {
            textView.setText(text);
        }
    }

    /**
     * The icon covers the middle of the three spaces that callers append. For "Tom   " (6 chars)
     * that is index 4.
     */
    private void markOwnReply(SpannableString replyText, String buildText) {
        replyText.setSpan(new EmojiSpan(mContext, R.drawable.ic_circle_coment_auther), buildText.length() - 2, buildText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
