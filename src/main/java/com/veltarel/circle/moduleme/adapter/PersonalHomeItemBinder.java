/*
 * Renders one post of a personal page list into a recycled row holder and wires the taps, long
 * presses and share action on it. onBind reads the TradeCircleModule inside the page model and
 * fills topic, author, content, badges, address, like and comment counters. It then attaches
 * listeners that capture that module, so later clicks act on the post that was bound. Long presses
 * and the more arrow open showItemMenu, whose chosen label is matched back to presenter calls, a
 * clipboard copy or the ReportPopup through applyBlock. collapseLongContent and expandStates
 * remember per post id whether content overflows eight lines, and the onClick factory prepares
 * thumbnail coordinates for the image viewer.
 */
package com.veltarel.circle.moduleme.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.Transformation;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.circle.base.module.TradeCircleImageModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.circle.base.widget.ReportPopup;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.SystemUtils;
import org.ellalix.widget.CommentTextView;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.SpanLinkMovementMethod;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.photoview.ImageBundle;

/**
 * Binds one post row on a personal page. listType 4 changes the spacer, avatar click and detail
 * title behaviour. Listeners use the holder they were bound with, not the mutable holder field,
 * which always holds the most recently bound holder.
 */
public class PersonalHomeItemBinder implements ItemRenderer<PersonalHomePageModel> {
    /**
     * Used for resources, navigation and dialogs; the share listener and the image viewer listener
     * cast it to Activity, so on those paths it must be an Activity or the cast throws
     * ClassCastException.
     */
    protected Context context;
    /**
     * Keyed by post id: 1 means the content measured more than eight lines, 0 means it fits, and
     * an absent key means it has not been measured yet. Entries are kept for as long as this
     * binder lives.
     */
    protected Map<String, Integer> expandStates = new HashMap<>();
    /**
     * Receives the like, pin, block and focus requests raised by the listeners in this class.
     */
    protected TradeCircleItemPresenter presenter;
    /*显示的数量的上限*/
    private int countLimit = 99;
    /**
     * Created on first use and shared by the report entry and the three ban entries.
     */
    private ReportPopup reportDialog = null;
    /**
     * One CircleCrop instance reused for each avatar load.
     */
    protected CircleCrop avatarTransform = null;
    /**
     * Overwritten on each onBind, so after a scroll it refers to whichever row was bound last.
     */
    private ItemViewHolder holder;
    /**
     * Value 4 keeps the spacer visible on each row, disables the avatar tap and opens details
     * without a title.
     */
    private int listType = 0;
    // 登陆与修改等操作的实现方法
    protected UserGuard actionHelper = null;
    /**
     * Pixel gaps between thumbnails in the image grid, used by the coordinate math in onClick.
     */
    protected int spacingH;
    protected int spacingV;
    /**
     * Scratch array shared by all thumbnail listeners; each tap overwrites it before reading it,
     * so no value survives between taps.
     */
    protected int[] screenLocation = new int[2];
    /**
     * Holds the menu dialog most recently shown, so the item handler can dismiss it.
     */
    AlertDialog menuDialog = null;
    // 提示屏蔽层对话框
    private AlertDialog blockDialog = null;

    /**
     * The presenter is built with the application context rather than the given one, while the
     * given context is kept for views and navigation.
     */
    public PersonalHomeItemBinder(Context context, int listType) {
        this.context = context;
        this.listType = listType;
        avatarTransform = new CircleCrop();

        if (presenter == null) {
            presenter = new TradeCircleItemPresenter(context.getApplicationContext());
        }

        // Thumbnail gaps come from RequestSigner.dip2px with 10 horizontally and 8 vertically.
        spacingH = RequestSigner.dip2px(context, 10.0F);
        spacingV = RequestSigner.dip2px(context, 8.0F);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for each row this binder renders.
        return R.layout.circle_personal__adapter_item_txt;
    }

    /**
     * Called for each row as it is bound; the position decides only the top spacer, everything
     * else comes from the model.
     */
    @Override
    public void onBind(Object holderObj, final PersonalHomePageModel model, int position) {
        // The field copy is shared across rows, while rowHolder is a final local so the long-press
        // and menu listeners keep the holder of this row.
        holder = (ItemViewHolder) holderObj;
        final ItemViewHolder rowHolder = holder;
        // Start time for the three debug log checkpoints that report how long binding took so far.
        final long time = System.currentTimeMillis();
        // The spacer is hidden only for position 1 outside listType 4. Example: position 1 with
        // listType 0 gives GONE, position 1 with listType 4 gives VISIBLE, position 2 with any
        // listType gives VISIBLE.
        if (position != 1 || listType == 4) {
            holder.setVisibility(R.id.llyt_tcc_blank, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.llyt_tcc_blank, View.GONE);
        }
        // Only TradeCircleModule data is bound; for other data the row views keep whatever the
        // previous bind on this recycled holder set, apart from the spacer.
        if (model.data instanceof TradeCircleModule) {
            final TradeCircleModule module = (TradeCircleModule) model.data;
            // 显示话题tag
            if (module.aTopic != null && module.aTopic.size() > 0) {
                // Only the first topic is shown, and its id is turned into a string for
                // navigation.
                holder.setVisibility(R.id.rl_topic, View.VISIBLE);
                holder.setText(R.id.tv_topic, module.aTopic.get(0).atopic_name);
                holder.setOnClickListener(R.id.ll_topic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CircleNavigator.openTopTopic(context, module.aTopic.get(0).atopic_id + "");
                    }
                });
            } else {
                holder.setVisibility(R.id.rl_topic, View.GONE);
            }
            // 头像、名字
            holder.setText(R.id.tv_name, module.nick);
            holder.setText(R.id.tv_circle_time, RequestSigner.formatTime(module.time));
            // The avatar is cropped to a circle and shows the default avatar drawable until the
            // image loads.
            ImageLoader.loadImage(context, module.face, (ImageView) holder.findView(R.id.iv_head_avatar),
                    ImageLoader.options().transform(new Transformation[]{avatarTransform}).placeholder(R.drawable.public_deal_img_default_avatar));
            final CommentTextView contentView = (CommentTextView) holder.findView(R.id.tv_circle_content);
            // Visibility depends on contentSs, but the length test below reads module.content, so
            // content is expected to be non-null whenever contentSs is non-empty.
            if (!TextUtils.isEmpty(module.contentSs)) {
                /* 内容不为空 */
                holder.setVisibility(R.id.llyt_circle_item_content, View.VISIBLE);
                // A nonzero maxContentLength acts as a shortcut: longer content shows the more
                // link at once without measuring lines. Example: limit 500 and 620 characters
                // gives a visible link; a limit of 0 turns the shortcut off and falls through to
                // line measuring.
                if (GloableData.maxContentLength != 0 && module.content.length() > GloableData.maxContentLength) {
                    contentView.setMaxLines(8);
                    contentView.setText(module.contentSs);
                    holder.setVisibility(R.id.tv_circle_content_more, View.VISIBLE);
                } else {
                    // Called before setText; the pre-draw listener it may register runs at the
                    // next draw, after the text below has been set and laid out, so it counts the
                    // real lines.
                    collapseLongContent(module.id, contentView, (TextView) holder.findView(R.id.tv_circle_content_more));
                    contentView.setMaxLines(8);
                    contentView.setText(module.contentSs);
                }
                // Makes the spans inside the post text respond to taps.
                contentView.setMovementMethod(SpanLinkMovementMethod.getInstance());
                // Returning false leaves the long press unconsumed, so Android can still run the
                // click listener on release.
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showItemMenu(rowHolder.findView(R.id.llyCricle_item), module);
                        return false;
                    }
                });
            } else {
                /* 内容为空 */
                holder.setVisibility(R.id.llyt_circle_item_content, View.GONE);
            }

            // The seal image needs both a markJson and a nonzero can_reward.
            if (module.markJson != null && module.can_reward != 0) {// 显示印章
                holder.setVisibility(R.id.iv_circle_type, View.VISIBLE);
                ImageLoader.loadImage(context, module.markJson.image, (ImageView) holder.findView(R.id.iv_circle_type),
                        ImageLoader.options().placeholder(R.drawable.tr_deal_img_seal_default));
            } else {
                holder.setVisibility(R.id.iv_circle_type, View.GONE);
            }
            // 认证标志 1~3 显示VIP标志 4 交易达人
            switch (module.authenticate) {
                // Levels 1 to 3 show the VIP icon and an orange name, 4 shows the other badge with
                // the default name color, and any other value hides both. Each branch sets both
                // icons and the color because the holder is recycled.
                case 1:
                case 2:
                case 3:
                    holder.setVisibility(R.id.iv_authenticate, View.VISIBLE);
                    holder.setImageResource(R.id.iv_authenticate, R.drawable.tr_deal_ic_vip);
                    holder.setVisibility(R.id.iv_jiaoyi_daren, View.GONE);
                    holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.public_orange_color));
                    break;
                case 4:
                    holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.sk_main_text));
                    holder.setVisibility(R.id.iv_authenticate, View.GONE);
                    holder.setVisibility(R.id.iv_jiaoyi_daren, View.VISIBLE);
                    break;
                default:
                    holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.sk_main_text));
                    holder.setVisibility(R.id.iv_authenticate, View.GONE);
                    holder.setVisibility(R.id.iv_jiaoyi_daren, View.GONE);
            }

            // When isShownIcon is false both corner icons are hidden whatever the type code;
            // otherwise the code picks none, the pin text, or one of two hot images.
            if (!module.isShownIcon) {
                holder.setVisibility(R.id.tv_top, View.GONE);
                holder.setVisibility(R.id.iv_top, View.GONE);
            } else {
                switch (module.currentIconTypecode) {
                    case 0:// 都不显示
                        holder.setVisibility(R.id.tv_top, View.GONE);
                        holder.setVisibility(R.id.iv_top, View.GONE);
                        break;
                    case 1:// 只显示置顶的icon
                        holder.setVisibility(R.id.tv_top, View.VISIBLE);
                        holder.setVisibility(R.id.iv_top, View.GONE);
                        break;
                    case 2:// 只显示热门的icon
                        holder.setVisibility(R.id.tv_top, View.GONE);
                        holder.setVisibility(R.id.iv_top, View.VISIBLE);
                        holder.setImageResource(R.id.iv_top, R.drawable.community_ic_hot);
                        break;
                    case 3:// 显示悬赏热门的icon
                        holder.setVisibility(R.id.tv_top, View.GONE);
                        holder.setVisibility(R.id.iv_top, View.VISIBLE);
                        holder.setImageResource(R.id.iv_top, R.drawable.community_ic_hot_xuanshang);
                        break;
                    default:
                        holder.setVisibility(R.id.tv_top, View.GONE);
                        holder.setVisibility(R.id.iv_top, View.GONE);
                        break;
                }
            }
            // 地址
            if (TextUtils.isEmpty(module.street)) {
                // Rows without a street hide the whole address block and get no address listener.
                holder.setVisibility(R.id.lly_address, View.GONE);
            } else {
                holder.setVisibility(R.id.lly_address, View.VISIBLE);
                holder.setText(R.id.tv_circle_address, module.street);
                // Opens the page class that Router returns for this id, passing a map URL built
                // from longtitude then latitude, and the street as title.
                holder.setOnClickListener(R.id.lly_address, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, (Class<?>) org.ellalix.router.Router.getInstance().getPageClass(100663297));
                        intent.putExtra("url", "https://c.company.example/map/index.html?" +
                                module.longtitude + "," + module.latitude);
                        intent.putExtra("title", module.street);
                        // Starting an activity from a context that is not an Activity requires
                        // NEW_TASK, so the flag keeps this working with any context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });
            }
            // Debug timing checkpoint, milliseconds since the start of this bind.
            Logger.logDebug("alice  address->" + (System.currentTimeMillis() - time));

            // 点赞加一动画
            if (!module.progressLiked) {
                // like_add_one is a one-shot flag: clearing it here makes the +1 animation play
                // only on the first bind after it is set. While a like request is in flight the
                // view keeps its previous visibility.
                if (module.like_add_one) {
                    module.like_add_one = false;
                    holder.setVisibility(R.id.iv_circle_like_add, View.VISIBLE);
                    holder.findView(R.id.iv_circle_like_add).setAnimation(AnimationUtils.loadAnimation(context, R.anim.tr_circle_like));
                } else {
                    holder.setVisibility(R.id.iv_circle_like_add, View.GONE);
                }
            }
            // 点赞部分处理-----begin
            if (module.liked) {
                ((ImageView) holder.findView(R.id.iv_circle_like)).setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_liked));
                ((TextView) holder.findView(R.id.tv_circle_like_num)).setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_circle_liked_color));
            } else {
                ((ImageView) holder.findView(R.id.iv_circle_like)).setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_like));
                ((TextView) holder.findView(R.id.tv_circle_like_num)).setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            // Example: 150 shows "99+", 99 shows "99", 0 shows an empty label rather than "0".
            if (module.like_num > countLimit) {
                holder.setText(R.id.tv_circle_like_num, countLimit + "+");
            } else {
                String likeText = "";
                if (module.like_num != 0) {
                    likeText = module.like_num + "";
                }
                holder.setText(R.id.tv_circle_like_num, likeText);
            }
            // 点赞部分处理----end

            if (module.comment_num > countLimit) {
                // Same rule as the like counter: above 99 gives "99+", zero gives an empty label.
                holder.setText(R.id.tv_circle_comment_count, countLimit + "+");
            } else {
                String commentText = "";
                if (module.comment_num != 0) {
                    commentText = module.comment_num + "";
                }
                holder.setText(R.id.tv_circle_comment_count, commentText);
            }
            // Second timing checkpoint, after counters are set.
            Logger.logDebug("alice  progress->" + (System.currentTimeMillis() - time));
            // 给控件添加点赞事件
            holder.setOnClickListener(R.id.view_like_click, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like listener checks in order: access token, a request already running,
                    // a previous down-vote, then the current liked state.
                    Logger.logDebug("PersonalCenter like has bean clicked");
                    if (actionHelper == null) {
                        actionHelper = new UserGuard(context);
                    }
                    // Without a token the tap is ignored here; whatever hasAccessToken does for
                    // the user happens inside UserGuard.
                    if (!actionHelper.hasAccessToken()) {
                        return;
                    }

                    // progressLiked stays set while the request runs, so repeated taps do not send
                    // duplicate likes.
                    if (module.progressLiked) {
                        return;
                    }

                    if (module.steped) {
                        AppUtils.showShortToast(context, "您已经踩过这条信息了");
                        return;
                    }

                    if (!module.liked) {
                        // The flag is raised before the request so a second tap during the call is
                        // rejected by the check above; the second argument 1 is the value the
                        // presenter receives for a like.
                        module.progressLiked = true;
                        presenter.likePost(module.id, 1, module.uid);
                    } else {
                        AppUtils.showShortToast(context, "您已经赞过这条信息了");
                    }
                }
            });
            // 给控件添加评论
            holder.setOnClickListener(R.id.lly_cricle_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionHelper == null) {
                        actionHelper = new UserGuard(context);
                    }

                    // An empty token sends the user to login; a logged-in user without a validated
                    // phone gets the bind-phone dialog; anyone else opens the detail page.
                    if (UserData.getInstance(context).getUserBean().accessToken.equals("")) {
                        LoginNavigator.startLogin(context, "", -1);
                    } else if (!UserData.getInstance(context).getUserBean().phoneValide) {
                        // 未绑定手机号
                        actionHelper.showBindPhoneDialog(context.getResources().getString(R.string.tr_bind_phone_btnok),
                                context.getResources().getString(R.string.circle_bind_phone));
                    } else {
                        // A post still being published cannot be opened, only a toast is shown.
                        if (RequestSigner.isPublishing(module.id)) {
                            AppUtils.showShortToast(context, "该消息正在发表");
                        } else {
                            // Unlike the whole-item click, this path passes true as the last
                            // argument to openCircleDetail.
                            boolean hasTitle = listType != 4;
                            CircleNavigator.openCircleDetail(context, module.id, hasTitle, true);
                        }
                    }
                }
            });

            // 添加长按事件
            holder.findView(R.id.llyCricle_item).setOnLongClickListener(new View.OnLongClickListener() {
                // Long press on the whole item opens the same menu as the more arrow, anchored at
                // the item view of this row.
                @Override
                public boolean onLongClick(View v) {
                    showItemMenu(rowHolder.findView(R.id.llyCricle_item), module);
                    return false;
                }
            });
            // 给控件添加原点更多事件
            holder.setOnClickListener(R.id.lly_more_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItemMenu(rowHolder.findView(R.id.llyCricle_item), module);
                }
            });
            // 点击头像时
            holder.setOnClickListener(R.id.iv_head_avatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In listType 4 the avatar tap does nothing.
                    if (listType != 4) {
                        CircleNavigator.routeToCircle(context, module.uid);
                    }
                }
            });
            // 点击整个item时
            holder.setOnClickListener(R.id.llyCricle_item, buildDetailClickListener(module));
            // A TextView with a movement method takes taps itself, so it needs its own copy of the
            // detail listener for a tap on the text to open the post.
            contentView.setOnClickListener(buildDetailClickListener(module));
            // 分享
            holder.setOnClickListener(R.id.lly_circle_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share time is formatted from module.time with minute precision.
                    String time = RequestSigner.formatDate(Long.valueOf(module.time).longValue(), "yyyy-MM-dd HH:mm");
                    String imageUrl = "";
                    ArrayList<TradeCircleImageModel> images = module.images;
                    // Posts of message_type 8 with an article share the article image; others
                    // share the small version of the first picture, or an empty string when there
                    // are none.
                    if (module.message_type == 8 && module.article != null) {
                        // 资讯
                        imageUrl = module.article.image;
                    } else {
                        if (images.size() != 0) {
                            imageUrl = images.get(0).image_small;
                        }
                    }
                    // The share link is built from the post id alone.
                    String shareLink =
                            "https://share.company.example/g" + module.id
                                    + ".html";
                    // The share dialog takes the context as an Activity, and the target uid is set
                    // after the platform call.
                    ShareUmengView shareDialog = new ShareUmengView((Activity) context, true);
                    shareDialog.shareToPlatform("来自" + module.nick + "的帖子",
                            module.content, shareLink, time, imageUrl, null, module.id, null);
                    shareDialog.setTargetUid(module.uid);
                }
            });

            // The more arrow is hidden only when the viewer is the author and the post has no
            // text; logged-out viewers always see it.
            String uid = UserData.getInstance(context).getUserBean().uid;
            if (!TextUtils.isEmpty(uid)) {
                if (TextUtils.equals(uid, module.uid) && TextUtils.isEmpty(module.content)) {
                    holder.setVisibility(R.id.lly_more_arrow, View.GONE);
                } else {
                    holder.setVisibility(R.id.lly_more_arrow, View.VISIBLE);
                }
            } else {
                holder.setVisibility(R.id.lly_more_arrow, View.VISIBLE);
            }
            // Last timing checkpoint, after all listeners are set.
            Logger.logDebug("alice  onclick->" + (System.currentTimeMillis() - time));
        }

    }

    /**
     * No per-view setup is done when a row view is created.
     */
    @Override
    public void onViewCreated(View view) {

    }

    /**
     * The presenter is already built in the constructor, so nothing is done here.
     */
    @Override
    public void createPresenter() {

    }

    /**
     * Returns a listener for the thumbnail at index location. It computes the screen center of
     * every image assuming a three-column grid of equal cells placed around the tapped one, and
     * hands them to ImageActivity.
     */
    protected View.OnClickListener onClick(final ArrayList<TradeCircleImageModel> images, final int location) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null list makes the tap do nothing.
                if (images != null) {
                    int size = images.size();
                    Intent intent = new Intent(context, ImageActivity.class);
                    String[] imgs = new String[size];
                    String[] imgSmall = new String[size];
                    int[] locationX;
                    int[] locationY;
                    int[] horizontalPixel = new int[2];

                    locationX = new int[size];
                    locationY = new int[size];
                    // getLocationOnScreen gives the top-left corner; adding half the width and
                    // height below turns it into the center of the tapped cell.
                    v.getLocationOnScreen(screenLocation);
                    horizontalPixel[0] = v.getWidth();
                    horizontalPixel[1] = v.getHeight();
                    screenLocation[0] += horizontalPixel[0] / 2;
                    screenLocation[1] += horizontalPixel[1] / 2;
                    // A single image needs no grid math; its center is the tapped center.
                    if (size == 1) {
                        imgs[0] = images.get(0).image_big;
                        imgSmall[0] = images.get(0).image_small;
                        locationX[0] = screenLocation[0];
                        locationY[0] = screenLocation[1];
                    } else {
                        // Indices 0 to 2 mean the tap was in the first row, 3 to 5 in the second
                        // row; each case offsets the other cells by whole steps of cell size plus
                        // gap.
                        switch (location) {
                            /* 图片在第一个 */
                            case 0: {
                                // Example with location 0, cell 200 by 200, gaps 30 and 24, center
                                // (500, 900): image 1 gets x 730, image 3 gets x 500 and y 1124.
                                for (int i = 0; i < size; i++) {
                                    imgs[i] = images.get(i).image_big;
                                    imgSmall[i] = images.get(i).image_small;
                                    if (i <= 2) {
                                        // First-row cells sit at the same height as the tapped one
                                        // and step right by width plus spacingH.
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * i;
                                        locationY[i] = screenLocation[1];
                                    } else {
                                        // Second-row cells start again from the tapped column and
                                        // drop by height plus spacingV.
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 3);
                                        locationY[i] = screenLocation[1] + horizontalPixel[1] + spacingV;
                                    }
                                }
                                break;
                            }
                            /* 图片在第二个 */
                            case 1: {
                                for (int i = 0; i < size; i++) {
                                    imgs[i] = images.get(i).image_big;
                                    imgSmall[i] = images.get(i).image_small;
                                    if (i <= 2) {
                                        // Tapping index 1 shifts every column left by one step, so
                                        // image 0 lands one step left of the tapped center.
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 1);
                                        locationY[i] = screenLocation[1];
                                    } else {
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 4);
                                        locationY[i] = screenLocation[1] + horizontalPixel[1] + spacingV;
                                    }
                                }
                                break;
                            }
                            /* 图片在第三个 */
                            case 2: {
                                for (int i = 0; i < size; i++) {
                                    imgs[i] = images.get(i).image_big;
                                    imgSmall[i] = images.get(i).image_small;
                                    if (i <= 2) {
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 2);
                                        locationY[i] = screenLocation[1];
                                    } else {
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 5);
                                        locationY[i] = screenLocation[1] + horizontalPixel[1] + spacingV;
                                    }
                                }
                                break;
                            }
                            /* 图片在第四个 */
                            case 3: {
                                for (int i = 0; i < size; i++) {
                                    imgs[i] = images.get(i).image_big;
                                    imgSmall[i] = images.get(i).image_small;
                                    if (i <= 2) {
                                        // Tapping in the second row puts the first row one step
                                        // above.
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * i;
                                        locationY[i] = screenLocation[1] - (horizontalPixel[1] + spacingV);
                                    } else {
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 3);
                                        locationY[i] = screenLocation[1];
                                    }
                                }
                                break;
                            }
                            /* 图片在第五个 */
                            case 4: {
                                for (int i = 0; i < size; i++) {
                                    imgs[i] = images.get(i).image_big;
                                    imgSmall[i] = images.get(i).image_small;
                                    if (i <= 2) {
                                        // Example with location 4, cell 200 by 200, gaps 30 and
                                        // 24, center (500, 900): image 0 gets (270, 676), image 3
                                        // gets (270, 900), image 4 gets (500, 900).
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 1);
                                        locationY[i] = screenLocation[1] - (horizontalPixel[1] + spacingV);
                                    } else {
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 4);
                                        locationY[i] = screenLocation[1];
                                    }
                                }
                                break;
                            }
                            /* 图片在第六个 */
                            case 5: {
                                for (int i = 0; i < size; i++) {
                                    imgs[i] = images.get(i).image_big;
                                    imgSmall[i] = images.get(i).image_small;
                                    if (i <= 2) {
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 2);
                                        locationY[i] = screenLocation[1] - (horizontalPixel[1] + spacingV);
                                    } else {
                                        locationX[i] = screenLocation[0] + (horizontalPixel[0] + spacingH) * (i - 5);
                                        locationY[i] = screenLocation[1];
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // The bundle carries both URL lists, the tapped index, every center and the
                    // cell size that the viewer receives.
                    ImageBundle imgBundle = new ImageBundle();
                    imgBundle.imgs = imgs;
                    imgBundle.imgSmall = imgSmall;
                    imgBundle.location = location;
                    imgBundle.locationX = locationX;
                    imgBundle.locationY = locationY;
                    imgBundle.width = horizontalPixel[0];
                    imgBundle.height = horizontalPixel[1];

                    // Logs the cell width that goes into the bundle.
                    Logger.logWarning("imgBundle", imgBundle.width);

                    intent.putExtra("imgBundle", imgBundle);
                    // The overridePendingTransition(0, 0) call that follows turns off the default
                    // activity transition.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        };
    }

    /**
     * 菜单栏
     */
    private void showItemMenu(final View mAnchorView, final TradeCircleModule module) {
        // Labels are collected into one space-separated string and split later, so a label must
        // not contain a space.
        StringBuffer sb = new StringBuffer();
        // The copy entry appears only when the post has text.
        if (module.content != null && module.content.length() > 0) {
            sb.append("复制文本 ");
        }
        // Users with role above 2 get a pin toggle that reflects the current isTop state.
        if (UserData.getInstance(context).getUserBean().role > 2) {
            if (module.isTop) {
                sb.append("取消置顶 ");
            } else {
                sb.append("置顶 ");
            }
        }
        // The same role test adds the three ban entries.
        if (UserData.getInstance(context).getUserBean().role > 2) {
            sb.append("封该条状态 ");
            sb.append("封账号 ");
            sb.append("封设备 ");
        }

        if (!TextUtils.isEmpty(UserData.getInstance(context).getUserBean().uid)) {// 非自己的留言页才显示举报按钮
            if (!TextUtils.equals(UserData.getInstance(context).getUserBean().uid, module.uid)) {
                sb.append("举报 ");
            }
        }

        // With no entries the menu is not shown at all.
        if (sb.length() == 0) {
            return;
        }
        // split drops trailing empty strings, so the final space adds no empty item. Example:
        // "复制文本 举报 " gives two items.
        final String[] items = sb.toString().split(" ");
        // Items are matched by text rather than by position, so changing the order above does not
        // change what each entry does.
        menuDialog = DialogHelper.create2(context)
                .showCenteredMenuDialog("选择操作", items, true,
                        new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog d) {
                                // The tapped position indexes the same array that was shown in the
                                // dialog.
                                String itemChoose = items[position];
                                if (actionHelper == null) {
                                    actionHelper = new UserGuard(context);
                                }
                                Logger.logDebug("chooose menu------" + itemChoose + "------------");
                                if ("复制文本".equals(itemChoose)) {
                                    String content = module.content;
                                    // Newer systems use ClipData with the content
                                    // ClipboardManager; older ones use the text ClipboardManager
                                    // and setText.
                                    if (SystemUtils.hasHoneycomb()) {
                                        ClipboardManager clipboard
                                                = (ClipboardManager) context.
                                                getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("label", module.content);
                                        clipboard.setPrimaryClip(clip);
                                    } else {
                                        android.text.ClipboardManager clipboard
                                                = (android.text.ClipboardManager) context.
                                                getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(content);
                                    }
                                    AppUtils.showShortToast(context, "你选择的内容已经复制到剪贴板");
                                } else if ("关注".equals(itemChoose)) {
                                    if (actionHelper.isUserReady()) {
                                        presenter.focusUser(module.uid, module.focus_status, context);
                                    }
                                } else if ("取消关注".equals(itemChoose)) {
                                    if (actionHelper.isUserReady()) {
                                        presenter.cancelFocus(module.uid, module.focus_status);
                                    }
                                } else if ("取消置顶".equals(itemChoose)) {
                                    // "0" removes the pin and "1" sets it, for the post id.
                                    presenter.setTopStatus(module.id, "0");
                                } else if ("置顶".equals(itemChoose)) {
                                    presenter.setTopStatus(module.id, "1");
                                } else if ("封该条状态".equals(itemChoose)) {
                                    // Each ban entry needs a token; without one the user is sent
                                    // to login and the return skips the menu dismissal below.
                                    if (TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)) {
                                        LoginNavigator.startLogin(context, "", -1);
                                        return;
                                    } else {
                                        // Each ban label maps to a type code passed to showFreeze:
                                        // post status 2, account 4, device 3.
                                        applyBlock(mAnchorView, module, 2);
                                    }
                                } else if ("封账号".equals(itemChoose)) {
                                    if (TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)) {
                                        LoginNavigator.startLogin(context, "", -1);
                                        return;
                                    } else {
                                        applyBlock(mAnchorView, module, 4);
                                    }
                                } else if ("封设备".equals(itemChoose)) {
                                    if (TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)) {
                                        LoginNavigator.startLogin(context, "", -1);
                                        return;
                                    } else {
                                        applyBlock(mAnchorView, module, 3);
                                    }
                                } else if ("举报".equals(itemChoose)) {
                                    // The report popup is anchored at the item view captured when
                                    // the menu opened.
                                    if (reportDialog == null) {
                                        reportDialog = new ReportPopup(context);
                                    }
                                    reportDialog.showReport(mAnchorView, module);
                                } else if (context.getResources().getString(R.string.tr_circle_bingpi).equals(itemChoose)) {
                                    if (actionHelper.isUserReady()) {
                                        // The confirmation is asked only while the data manager
                                        // flag is set, and the flag is cleared first, so later
                                        // block actions skip straight to the presenter.
                                        if (CircleDataManager.getInstance().isShieldFriendVisible()) {
                                            CircleDataManager.getInstance().setShieldFriendVisible(false);
                                            // The dialog is stored in blockDialog so its confirm
                                            // listener can dismiss it before sending the block
                                            // request; cancel has no listener.
                                            blockDialog = DialogHelper.create2(context).showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?", "确认屏蔽", "取消",
                                                    new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View view, AlertDialog d) {
                                                            if (blockDialog != null && blockDialog.isShowing()) {
                                                                blockDialog.dismiss();
                                                            }
                                                            // The second argument true is passed through to the
                                                            // presenter's block call.
                                                            presenter.blockUser(module.uid, true);
                                                        }
                                                    }, null);
                                        } else {
                                            presenter.blockUser(module.uid, true);
                                        }
                                    }
                                } else if ("取消屏蔽".equals(itemChoose)) {
                                    // Unblocking goes through the same readiness check as the
                                    // other user actions.
                                    if (actionHelper.isUserReady()) {
                                        presenter.unblockUser(module.uid, true);
                                    }
                                }

                                // Reached after every branch except the login redirects, which
                                // return early and leave the menu open.
                                if (menuDialog != null && menuDialog.isShowing()) {
                                    menuDialog.dismiss();
                                }
                            }
                        });
        // A tap outside the menu closes it without choosing anything.
        menuDialog.setCanceledOnTouchOutside(true);
    }

    // 封设备 封账号 封帖子状态
    private void applyBlock(View view, TradeCircleModule module, int type) {
        // Shares the lazily created popup with the report entry, so both paths use one ReportPopup
        // instance.
        if (reportDialog == null) {
            reportDialog = new ReportPopup(context);
        }
        // The type code decides what showFreeze acts on; see the mapping in the menu handler.
        reportDialog.showFreeze(view, module, type);
    }

    /**
     * 构建帖子全文的点击打开事件
     */
    public View.OnClickListener buildDetailClickListener(final TradeCircleModule module) {
        // Opens the post detail with false as the last argument; the title flag follows listType
        // as in the comment listener.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post still being published shows a toast instead of opening.
                if (!RequestSigner.isPublishing(module.id)) {
                    boolean hasTitle = listType != 4;
                    CircleNavigator.openCircleDetail(context, module.id, hasTitle, false);
                } else {
                    AppUtils.showShortToast(context, "该消息正在发表");
                }
            }
        };
    }

    /**
     * 收起过长的内容
     */
    protected void collapseLongContent(final String key, final TextView content, final TextView moreView) {
        // An absent key yields -1; the key is the post id, so two rows with the same id share one
        // stored state.
        final int state = expandStates.get(key) == null ? -1 : expandStates.get(key);

        // Only -1 triggers a measurement; 0 and 1 reuse the stored result so a rebound row shows
        // the right link at once.
        switch (state) {
            case -1:
                // The pre-draw callback runs once the text has been laid out, which is when
                // getLineCount gives the real count.
                content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes each registration run only once, even though
                        // pre-draw fires before every frame.
                        content.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Example: nine measured lines show the link and store 1; eight lines hide
                        // it and store 0.
                        if (content.getLineCount() > 8) {
                            /* 超过八行是显示 */
                            moreView.setVisibility(View.VISIBLE);
                            expandStates.put(key, 1);
                        } else {
                            /* 小于八行隐藏 */
                            moreView.setVisibility(View.GONE);
                            expandStates.put(key, 0);
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
                break;

            // Content known to fit hides the more link.
            case 0:
                moreView.setVisibility(View.GONE);
                break;

            // Content known to overflow shows the more link.
            case 1:
                moreView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
