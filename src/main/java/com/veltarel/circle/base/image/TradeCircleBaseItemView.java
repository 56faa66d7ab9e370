/*
 * Base renderer for one post row in the circle feed. onViewCreated looks up every child view once
 * and lets the subclass inflate its own content into a ViewStub. onBind then fills author, menu
 * button, badges, topic, text, vote, time, location, counters and the comment carousel from a
 * TradeCircleModule, in that order. User actions go to the presenter (votes, likes), the topic
 * menu helper, or navigation helpers, and voting and liking first check UserGuard. Module flags
 * such as progressLiked and like_add_one are state shared between click handlers and later rebinds
 * of the same module. onRecycled clears pending avatar and type-icon loads.
 */
package com.veltarel.circle.base.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.action.QuoteLinker;
import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.circle.base.adapter.TradeCircleAdapter;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.VoteModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.circle.base.widget.CircleVoteView;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.account.LoginNavigator;
import cn.feng.skin.manager.loader.SkinManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.RecyclableItemRenderer;
import org.veltarel.finance.widget.CustomerViewFlipper;
import org.veltarel.resource.IconFontTextView;

/**
 * 基础message
 */
public abstract class TradeCircleBaseItemView extends RecyclableItemRenderer<TradeCircleModule> {
    //common
    protected CircleCrop circleTransform;
    /**
     * Receives vote and like requests; this class only sends them and never reads results back.
     */
    protected TradeCircleItemPresenter presenter;
    protected Context context;
    /**
     * Passed to the topic menu and compared in bindTopic, where types 10 and 11 hide the topic
     * label.
     */
    private int viewType;
    /**
     * Gates voting and liking on isUserReady.
     */
    protected UserGuard loginHelper;

    /**
     * Helpers are built once per renderer and reused for every bind. shareArticle later casts
     * context to Activity, so the renderer must be built with an Activity context.
     */
    public TradeCircleBaseItemView(Context context, com.veltarel.circle.base.action.TopicMenuHelper moreClickListener, TradeCircleItemPresenter presenter, int viewType) {
        this.context = context;
        circleTransform = new CircleCrop();
        this.viewType = viewType;
        this.presenter = presenter;
        this.moreClickListener = moreClickListener;
        quoteHelper = new QuoteLinker(this.context);
        colorCache = new HashMap<>();
        loginHelper = new UserGuard(context);
    }

    //用户部分
    private ImageView avatarView;//用户头像
    private TextView nameView;//用户名称
    private ImageView expertView;//用户认证
    private ImageView vipView;
    private ImageView flagView;
    private IconFontTextView moreView;//更多
    private ImageView typeView;//用户类型

    //topic话题跟关注部分
    private TextView topicView;//话题

    //内容部分
    private TextView contentView;//内容
    private TextView contentMoreView;//全文

    //投票部分
    private CircleVoteView voteView;//投票
    private TextView voteNumberView;//投票数量

    //可替换内容部分，由子类填充
    protected abstract void inflateContentStub(ViewStub view);

    //底部部分
    private TextView locationView;//文章位置
    private TextView timeView;//发表时间
    private TextView commentView;//评论
    private TextView likeView;//点赞
    private ImageView likeAddView;//点赞加1动画
    private TextView shareButton;//分享
    /**
     * Cycles through the post's comments one at a time; driven by bindComments.
     */
    private CustomerViewFlipper commentFlipper;//评论轮播

    @Override
    public int getLayoutId() {
        return R.layout.circle_item_base_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View itemView) {
        //user
        avatarView = itemView.findViewById(R.id.iv_circle_item_avatar);
        vipView = itemView.findViewById(R.id.iv_circle_item_user_vip);
        nameView = itemView.findViewById(R.id.tv_circle_item_uname);
        expertView = itemView.findViewById(R.id.iv_circle_item_trade_expert);
        flagView = itemView.findViewById(R.id.iv_circle_item_flag);
        typeView = itemView.findViewById(R.id.iv_circle_item_type);
        moreView = itemView.findViewById(R.id.itv_circle_item_more);
        //topic
        topicView = itemView.findViewById(R.id.tv_circle_item_topic);
        //内容部分
        contentView = itemView.findViewById(R.id.tv_circle_item_text_content);
        // Sends touches on the content text to onTextTouch, so clickable spans in the text respond
        // to taps.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTextTouch(v, event);
            }
        });
        contentMoreView = itemView.findViewById(R.id.tv_circle_item_content_more);
        //可替换内容
        ViewStub changeContentStub = (ViewStub) itemView.findViewById(R.id.vs_circle_item_change_content);
        // The subclass inflates and caches its own views here, so this must run before any onBind
        // that uses them.
        inflateContentStub(changeContentStub);
        //投票部分
        voteView = itemView.findViewById(R.id.cvote_view);
        voteNumberView = itemView.findViewById(R.id.tv_circle_item_vote_number);
        // The topic label may span the screen width minus 82dp.
        int topicMaxView = DeviceGlobals.screenWidth - AppUtils.dpToPx(context, 82);
        topicView.setMaxWidth(topicMaxView);
        //位置
        locationView = itemView.findViewById(R.id.tv_circle_item_location);
        //时间与底部部分
        timeView = itemView.findViewById(R.id.tv_circle_item_time);
        commentView = itemView.findViewById(R.id.tv_circle_item_comment);
        likeView = itemView.findViewById(R.id.tv_circle_item_like);
        likeAddView = itemView.findViewById(R.id.iv_circle_item_like_add);
        shareButton = itemView.findViewById(R.id.tv_circle_item_share);
        commentFlipper = itemView.findViewById(R.id.cvf_circle_item_comment);
    }

    //点击消耗的spans
    private ClickableSpan[] clickedSpans;

    /**
     * Maps the touch point to a character offset and finds ClickableSpans there. Returning true on
     * DOWN only when a span is hit leaves other touches to the TextView's own handling.
     */
    private boolean onTextTouch(View widget, MotionEvent event) {
        int action = event.getAction();
        TextView tv = (TextView) widget;
        CharSequence text = tv.getText();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Padding is subtracted and scroll is added to turn view coordinates into layout
            // coordinates. For example, a touch at x=50 with 10px left padding and no scroll lands
            // at layout x=40.
            x -= tv.getTotalPaddingLeft();
            y -= tv.getTotalPaddingTop();

            x += tv.getScrollX();
            y += tv.getScrollY();

            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // For plain, non-Spanned text, clickedSpans keeps its previous value, which CANCEL or
            // a fired UP will have cleared.
            if (text instanceof Spanned) {
                clickedSpans = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
            }
            if (clickedSpans == null || clickedSpans.length == 0) {
                return false;
            } else {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves do not drop the pending span, so a drag that ends in ACTION_UP still clicks
            // the span hit at DOWN.
            return false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clickedSpans = null;
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            // Fires only the first span found at the DOWN offset, wherever the finger is lifted.
            if (clickedSpans != null && clickedSpans.length != 0) {
                ClickableSpan span = clickedSpans[0];
                span.onClick(tv);
                clickedSpans = null;
            }
            // UP is reported as handled even when no span was pending.
            return true;
        }
        return false;
    }

    @Override
    public void createPresenter() {
    }

    /**
     * bindAuthor must run before bindIcons, because bindIcons reads the expert badge visibility
     * that bindAuthor sets in order to size the name.
     */
    @Override
    public void onBind(Object holder, final TradeCircleModule module, int position) {
        //用户部分
        bindAuthor(module);
        //更多
        bindMoreButton(holder, module);
        //认证与置顶
        bindIcons(module);
        //话题
        bindTopic(module);
        //内容
        bindContent(module);
        //投票
        bindVote(module);
        //时间
        timeView.setText(DateUtils2.formatRelative(module.time));
        //位置
        bindLocation(module);
        //点赞
        bindCommentLikeShare(module);
        //评论
        bindComments(module.comment_list);
        Logger.logVerbose("TestPreDraw","====handleData===");
    }

    /**
     * The vote block appears only when hasRightVoteItem holds. Both branches draw the items; they
     * differ only in whether the total is shown. A tap submits through the presenter when the user
     * is ready and module.voted is false; otherwise it shows an "already voted" toast.
     */
    private void bindVote(final TradeCircleModule module) {
        //投票信息
        if (module.hasRightVoteItem()) {
            voteView.setVisibility(View.VISIBLE);
            // The total is shown only after this user has voted and it is positive. For example,
            // voted with a total of 12 shows "12票"; not voted, or a total of 0, hides it.
            if (module.voted && module.vote_total > 0) {
                //有票数
                voteNumberView.setVisibility(View.VISIBLE);
                voteNumberView.setText(module.vote_total + "票");
                voteView.setDataAndDraw(module.voteViewList);
            } else {
                voteNumberView.setVisibility(View.GONE);
                voteView.setDataAndDraw(module.voteViewList);
            }
            voteView.setOnVoteItemClickListener(new CircleVoteView.VoteItemClickListener() {
                @Override
                public void onItemClick(int index, VoteModule voteModule) {
                    if (loginHelper.isUserReady()) {
                        if (!module.voted) {
                            presenter.submitVote(module.id, module.vote_id, voteModule.item_id, voteModule.name);
                        } else {
                            AppUtils.showShortToast(context, "您已经投过了");
                        }
                    }

                }
            });
        } else {
            voteNumberView.setVisibility(View.GONE);
            voteView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the avatar cropped to a circle and sets the name and badges. A tap on the avatar opens
     * the author's circle through LoginNavigator.runAfterLogin, which is handed the opening step
     * as a callback.
     */
    private void bindAuthor(final TradeCircleModule module) {
        ImageLoader.load(context, module.face, avatarView,
                ImageLoader.options().transform(circleTransform).placeholder(R.drawable.public_deal_img_default_avatar).dontAnimate());

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.runAfterLogin(context, "", -1, new Function0<Object>() {
                    @Override
                    public Object invoke() {
                        return openUserCircle();
                    }

                    public Unit openUserCircle() {
                        CircleNavigator.routeToCircle(context, module.uid);
                        return null;
                    }
                });
            }
        });

        // authenticate values 1 to 3 show the VIP badge and an orange name; 4 shows the expert
        // badge; any other value shows neither, and both of those cases use the skin's main text
        // color.
        if (module.authenticate == 1 || module.authenticate == 2 || module.authenticate == 3) {
            //v
            expertView.setVisibility(View.GONE);
            vipView.setVisibility(View.VISIBLE);
            vipView.setImageResource(R.drawable.middle_ic_avatar_official_vip);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.public_orange_color));
        } else if (module.authenticate == 4) {
            expertView.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.GONE);
            nameView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            vipView.setVisibility(View.GONE);
            expertView.setVisibility(View.GONE);
            nameView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        nameView.setText(module.nick);
    }

    private TopicMenuHelper moreClickListener;

    /**
     * The holder is cast when tapped, so it must be a HeaderFooterAdapter.ItemViewHolder or the
     * click throws ClassCastException. The whole row view goes to the menu as its anchor.
     */
    private void bindMoreButton(final Object holder, final TradeCircleModule module) {
        //更多
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClickListener.showTopicMenu(((HeaderFooterAdapter.ItemViewHolder) holder).itemView, viewType, module);
            }
        });
    }

    /**
     * Shows the flag for icon type codes 1 to 3 and adds up the horizontal space taken by badges,
     * to cap the name width. For example, code 2 with the expert badge gives 56+78+66+44 = 244dp,
     * so the name may use the screen width minus 244dp. An unknown code without the badge reserves
     * 110dp.
     */
    private void bindIcons(TradeCircleModule module) {
        int width = 0;
        flagView.setVisibility(View.VISIBLE);
        switch (module.currentIconTypecode) {
            case 1:
                flagView.setImageResource(R.drawable.circle_ic_item_top);
                width = AppUtils.dpToPx(context, 46);
                break;
            case 2:
                flagView.setImageResource(R.drawable.community_ic_hot);
                width = AppUtils.dpToPx(context, 56);
                break;
            case 3:
                flagView.setImageResource(R.drawable.community_ic_hot_xuanshang);
                width = AppUtils.dpToPx(context, 76);
                break;
            default:
                //其他不处理
                flagView.setVisibility(View.GONE);
                break;
        }

        // The type stamp is shown only when markJson exists and can_reward is non-zero.
        if (module.markJson == null || module.can_reward == 0) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            ImageLoader.load(context, module.markJson.image, typeView, ImageLoader.options().dontAnimate().placeholder(R.drawable.tr_deal_img_seal_default));
        }

        // Depends on bindAuthor having already set expertView for this module.
        if (expertView.getVisibility() == View.VISIBLE) {
            width += AppUtils.dpToPx(context, 78);
        }
        width += AppUtils.dpToPx(context, 66);
        width += AppUtils.dpToPx(context, 44);
        nameView.setMaxWidth(DeviceGlobals.screenWidth - width);
    }

    /**
     * Comment and like counts are capped for display: 150 shows "99+", 0 shows the word label
     * ("评论" or "赞"), and 7 shows "7". Icons and colors are re-read from SkinManager on every bind,
     * so a skin change takes effect at the next bind.
     */
    @SuppressLint("SetTextI18n")
    private void bindCommentLikeShare(final TradeCircleModule module) {
        if (module.comment_num > 99) {
            commentView.setText(99 + "+");
        } else {
            String zero = module.comment_num == 0 ? "评论" : String.valueOf(module.comment_num);
            commentView.setText(zero);
        }
        Drawable commentIcon = SkinManager.getInstance().getDrawable(R.drawable.ic_circle_comment);
        commentView.setCompoundDrawablesWithIntrinsicBounds(commentIcon, null, null, null);

        //喜欢与否
        if (module.liked) {
            Drawable likeIcon = SkinManager.getInstance().getDrawable(R.drawable.ic_circle_liked);
            likeView.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
            likeView.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
        } else {
            Drawable likeIcon = SkinManager.getInstance().getDrawable(R.drawable.ic_circle_like);
            likeView.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
            likeView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        if (module.like_num > 99) {
            likeView.setText(99 + "+");
        } else {
            String zero = module.like_num == 0 ? "赞" : module.like_num + "";
            likeView.setText(zero);
        }

        // The +1 animation plays only once a like request is no longer in progress and
        // like_add_one is set. Clearing the flag here keeps the animation from replaying on later
        // rebinds of the same module.
        if (!module.progressLiked) {
            if (!module.like_add_one) {
                //没有动画
                likeAddView.setVisibility(View.GONE);
            } else {
                //刚刚点赞加1
                module.like_add_one = false;
                // Forces the liked icon, in case the module's liked flag has not yet been updated
                // when this runs.
                Drawable likeIcon = SkinManager.getInstance().getDrawable(R.drawable.ic_circle_liked);
                likeView.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
                likeAddView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.tr_circle_like);
                likeAddView.setAnimation(animation);
            }
        }

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting progressLiked before the request blocks repeat taps until something
                // clears the flag. Already-liked posts only get a toast; there is no unlike path
                // here.
                if (loginHelper.isUserReady() && !module.progressLiked) {
                    if (!module.liked) {
                        //like;
                        module.progressLiked = true;
                        presenter.likePost(module.id, 1, module.uid);
                    } else {
                        AppUtils.showShortToast(context, "您已经赞过这条信息了");
                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(module);
            }
        });
        Drawable shareIcon = SkinManager.getInstance().getDrawable(R.drawable.ic_circle_share);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(shareIcon, null, null, null);
    }

    //分享文章
    private ShareUmengView umengShareView;

    /**
     * Picks a thumbnail, preferring the article image, then the first attached image's small
     * version, else an empty string. When article is null, images must be non-null, because size()
     * is called on it. The share link is built from the post id, and the title reads
     * "来自<nick>的帖子".
     */
    private void shareArticle(TradeCircleModule module) {
        String timeStr = DateUtils2.formatTime(module.time, "yyyy-MM-dd HH:mm");

        String thumb = "";
        if (module.article != null) {
            thumb = module.article.image;
        } else if (module.images.size() != 0) {
            thumb = module.images.get(0).image_small;
        }

        String url = "https://share.example/g" + module.id + ".html";
        if (umengShareView == null) {
            umengShareView = new ShareUmengView((Activity) context, true);
        }
        umengShareView.shareToPlatform("来自" + module.nick + "的帖子", module.content, url, timeStr, thumb, null, module.id, null);
        umengShareView.setTargetUid(module.uid);
    }

    /**
     * Location is hidden when street is null or empty. Otherwise it shows an icon and the street,
     * and a tap passes the street and coordinates to CircleNavigator.openMap.
     */
    private void bindLocation(final TradeCircleModule module) {
        if (TextUtils.isEmpty(module.street)) {
            locationView.setVisibility(View.GONE);
        } else {
            Drawable locationIcon = SkinManager.getInstance().getDrawable(R.drawable.circle_ic_circle_location);
            locationView.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null);
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(module.street);
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleNavigator.openMap(context, module.street, module.longtitude, module.latitude);
                }
            });
        }

    }


    private QuoteLinker quoteHelper;
    private Map<String, Integer> colorCache;

    /**
     * Renders contentSs, not content, after passing it to the quote linker along with the post's
     * quotes.
     */
    private void bindContent(TradeCircleModule module) {
        if (!TextUtils.isEmpty(module.contentSs)) {
            contentView.setVisibility(View.VISIBLE);
            quoteHelper.linkQuotes(module.contentSs, module.quotes);
            // This compares character count, not rendered lines, so "full text" appears as soon as
            // the text exceeds textCharsPerLine characters, even if it would wrap into fewer
            // lines.
            if (module.contentSs.length() > TradeCircleAdapter.textCharsPerLine) {
                //显示全文入口
                contentMoreView.setVisibility(View.VISIBLE);
            } else {
                contentMoreView.setVisibility(View.GONE);
            }
            contentView.setText(module.contentSs);
        } else {
            contentView.setVisibility(View.GONE);
            contentMoreView.setVisibility(View.GONE);
        }

    }

    private void bindTopic(final TradeCircleModule module) {
        // Types 10 and 11 never show the topic, whatever the module holds.
        if (viewType == 11 || viewType == 10) {
            topicView.setVisibility(View.GONE);
        } else {
            if (module.aTopic != null && module.aTopic.size() > 0) {
                topicView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.circle_bg_circle_topic_item));
                topicView.setVisibility(View.VISIBLE);
                // Only the first topic is shown and opened; any others are ignored.
                topicView.setText(module.aTopic.get(0).atopic_name);
                topicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开话题圈子
                        CircleNavigator.openTopTopic(context, "" + module.aTopic.get(0).atopic_id);
                    }
                });

            } else {
                topicView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty lists stop any running flip and hide the carousel, since a recycled view may
     * still be flipping comments from another post. Otherwise the flipper shows the first comment
     * on display and comments.get(loopCount) on each loop, switching every 4000 ms.
     */
    private void bindComments(final ArrayList<TradeCircleCommentModel> comments) {
        if (null == comments || comments.size() <= 0) {
            if (commentFlipper.isFlipping()) {
                commentFlipper.stopFlipping();
            }
            commentFlipper.setVisibility(View.GONE);
            return;
        }
        commentFlipper.setVisibility(View.VISIBLE);
        commentFlipper.setFlipInterval(4000);
        // The cap is set to the last valid list index because onLoop uses loopCount directly as
        // that index. For example, 3 comments give a cap of 2.
        commentFlipper.setMaxLooperCount(comments.size() - 1);
        commentFlipper.setChangeStateListener(new CustomerViewFlipper.ChangeStateListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onChildShown(View view) {
                bindCommentItem(view, comments.get(0));
            }

            @Override
            public void onLoop(View view, int loopCount) {
                bindCommentItem(view, comments.get(loopCount));
            }
        });
        commentFlipper.setItemResLayout(R.layout.circle_item_comment_layout);
        // A single comment stays still; flipping starts only when there are two or more.
        if (comments.size() > 1) {
            commentFlipper.startFlipping();
        } else {
            commentFlipper.stopFlipping();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindCommentItem(View contentView, TradeCircleCommentModel model) {
        if (null == contentView || null == model) {
            return;
        }
        ImageView avatarImage = contentView.findViewById(R.id.iv_circle_item_comment_avatar);
        TextView commentName = contentView.findViewById(R.id.tv_circle_item_comment_name);
        TextView commentContent = contentView.findViewById(R.id.tv_circle_item_comment_content);
        ImageLoader.load(context, model.avatar, avatarImage,
                ImageLoader.options().transform(circleTransform).placeholder(R.drawable.public_deal_img_default_avatar).dontAnimate());
        commentName.setText(model.nick + "：");
        commentContent.setText(EmojiManager.getInstance().replaceEmoji(context,model.content));
    }

    /**
     * Cancels pending loads for the avatar and type icon so they do not land in the reused view.
     * Comment avatars and subclass images are not cleared here.
     */
    @Override
    public void onRecycled(HeaderFooterAdapter.ItemViewHolder holder) {
        ImageLoader.clear(context, avatarView);
        ImageLoader.clear(context, typeView);
    }

}
