/*
 * Binds live-room chat entries to RecyclerView rows, choosing what to draw from the layout id each
 * holder was created with. convert hands every item to bindContent, which branches on
 * holder.layoutId and reuses shared helpers: bindSplitLine and bindTime for row chrome,
 * bindOpenPosition and bindOperate for order cards, bindOperateButtons to choose between a
 * subscribe button and an order-action button, and bindLikeButton for likes. refreshList replaces
 * the data and sets each item's isCancelLine from the item before it, and bindSplitLine later
 * reads that flag. The action-button label, colour and background come from three switch helpers
 * keyed on the same bill_type string. Clicks go out to BillClickHandler, SubscribeDialog,
 * ImageActivity, the login screen and ChatListPresenter.
 */
package com.veltarel.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.LoginNavigator;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.live.R;
import com.veltarel.live.fragment.LivePlayerFragment;
import com.veltarel.live.model.LivingBillDetailModule;
import com.veltarel.live.model.LivingContentDetailModule;
import com.veltarel.live.model.LivingContentModule;
import com.veltarel.live.presenter.ChatListPresenter;
import com.veltarel.live.subscribe.BillClickHandler;
import com.veltarel.live.subscribe.SubscribeDialog;

import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.photoview.ImageBundle;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * Relies on the base adapter's mContext and mDatas. The constructor casts its context to Activity,
 * so the adapter has to be created with an Activity context.
 */
public class LivingContentAdapter extends BaseRecyclerAdapter<LivingContentModule> {
    /**
     * 重点公布颜色
     */
    private ForegroundColorSpan highlightSpan;

    /**
     * Only used inside the like click listener, where praise(userId, messageId) is called for a
     * message that is not yet liked.
     */
    private ChatListPresenter likeManager;// 点赞
    /**
     * One flag shared by every row rather than stored per item; each open-position bind and each
     * like tap overwrites it.
     */
    private boolean liked;
    /**
     * Set from UserData in the constructor and read again in every bindLikeButton call. Later
     * clicks therefore send the uid that was current at the most recent like-button bind.
     */
    private String userId;
    /**
     * Passed to SubscribeDialog as the room id.
     */
    private String liveId;
    /**
     * Glide transform reused for every teacher avatar so the images load cropped to circles.
     */
    private CircleCrop circleOptions;
    /**
     * Binds the click on every order-action button to the message's bill handling; it is built
     * from the constructor context cast to Activity.
     */
    private BillClickHandler orderHelper;

    /**
     * Passed to SubscribeDialog as the channel name.
     */
    private String sessionId;

    /**
     * Base adapter callback; all the binding work happens in the public bindContent.
     */
    @Override
    public void convert(int position, ViewHolder holder, LivingContentModule item) {
        LivingContentModule livingContentModule = item;
        bindContent(position, holder, livingContentModule);
    }

    /**
     * Passing a non-Activity context throws ClassCastException at the BillClickHandler line. The
     * current user's uid is captured here and refreshed later by bindLikeButton.
     */
    public LivingContentAdapter(Context context, String liveId, String sessionId, List<LivingContentModule> data, ChatListPresenter likeManager, ItemTypeSupport<LivingContentModule> typeSupport) {
        super(context, data, typeSupport);
        this.highlightSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lr_open_position));
        this.userId = "";
        this.liveId = "";
        this.likeManager = likeManager;

        this.liveId = liveId;
        userId = UserData.getInstance(context).getUserBean().uid;

        this.sessionId = sessionId;
        circleOptions = new CircleCrop();
        orderHelper = new BillClickHandler((Activity) context);

    }

    /**
     * Replaces the backing list in place, then marks which rows hide their split line: the first
     * row, and any row directly after an item whose type is 6. For types [3, 6, 2, 5] the flags
     * become [true, false, true, false].
     */
    public void refreshList(List<LivingContentModule> data) {
        mDatas.clear();
        mDatas.addAll(data);
        // Guards get(0) for an empty list.
        if (mDatas.size() != 0) {
            mDatas.get(0).isCancelLine = true;
        }
        // Starts at 1 because each flag depends on the previous item; every later row is set
        // explicitly, so old flags do not survive.
        if (mDatas.size() > 1) {
            for (int i = 1; i < mDatas.size(); i++) {
                if (mDatas.get(i - 1).type == 6) {
                    mDatas.get(i).isCancelLine = true;
                } else {
                    mDatas.get(i).isCancelLine = false;
                }
            }
        }
    }

    /**
     * Each layout needs a matching branch here. A holder whose layout matches no branch is left
     * exactly as it was last bound.
     */
    public void bindContent(int position, ViewHolder holder, LivingContentModule livingContentModule) {
        // Image row. Holders are recycled, so each branch below sets the visibility of every image
        // view it uses explicitly.
        if (holder.layoutId == R.layout.adapter_item_living_content_image) {
            // 图片信息
            bindSplitLine(holder, livingContentModule);
            LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
            bindTime(holder, livingContentModule);
            // With no images, both the grid and the single large picture are hidden and only the
            // text remains.
            if (livingContentDetailModule.images == null || livingContentDetailModule.images.size() == 0) {
                holder.setVisibility(R.id.ll_image, View.GONE);
                holder.setVisibility(R.id.iv_circlePicture, View.GONE);
            } else {
                // One image uses the single-picture view with its own placeholder. Two or three
                // images use the grid, and the third cell is hidden when there are only two.
                if (livingContentDetailModule.images.size() == 1) {
                    holder.setVisibility(R.id.ll_image, View.GONE);
                    holder.setVisibility(R.id.iv_circlePicture, View.VISIBLE);
                    // Each listener captures the whole list plus the tapped index, so
                    // ImageActivity opens the full set positioned at that picture.
                    holder.setOnClickListener(R.id.iv_circlePicture, imageClickListener(livingContentDetailModule.images, 0));
                    ImageLoader.loadImage(mContext, livingContentDetailModule.images.get(0), (ImageView) holder.getView(R.id.iv_circlePicture), ImageLoader.createOptions().placeholder(R.drawable.live_living_default_image));

                } else if (livingContentDetailModule.images.size() == 2) {
                    holder.setVisibility(R.id.iv_circlePicture, View.GONE);
                    holder.setVisibility(R.id.ll_image, View.VISIBLE);
                    holder.setVisibility(R.id.iv_living_content_image3, View.GONE);
                    holder.setOnClickListener(R.id.iv_living_content_image1, imageClickListener(livingContentDetailModule.images, 0));
                    holder.setOnClickListener(R.id.iv_living_content_image2, imageClickListener(livingContentDetailModule.images, 1));
                    ImageLoader.loadImage(mContext, livingContentDetailModule.images.get(0), (ImageView) holder.getView(R.id.iv_living_content_image1), ImageLoader.createOptions().placeholder(R.drawable.tr_deal_img_default));
                    ImageLoader.loadImage(mContext, livingContentDetailModule.images.get(1), (ImageView) holder.getView(R.id.iv_living_content_image2), ImageLoader.createOptions().placeholder(R.drawable.tr_deal_img_default));


                } else if (livingContentDetailModule.images.size() == 3) {
                    // Three images fill every grid cell, with index 0, 1 and 2 bound to image1,
                    // image2 and image3 in order.
                    holder.setVisibility(R.id.iv_circlePicture, View.GONE);
                    holder.setVisibility(R.id.ll_image, View.VISIBLE);
                    holder.setVisibility(R.id.iv_living_content_image3, View.VISIBLE);
                    holder.setOnClickListener(R.id.iv_living_content_image1, imageClickListener(livingContentDetailModule.images, 0));
                    holder.setOnClickListener(R.id.iv_living_content_image2, imageClickListener(livingContentDetailModule.images, 1));
                    holder.setOnClickListener(R.id.iv_living_content_image3, imageClickListener(livingContentDetailModule.images, 2));
                    ImageLoader.loadImage(mContext, livingContentDetailModule.images.get(0), (ImageView) holder.getView(R.id.iv_living_content_image1), ImageLoader.createOptions().placeholder(R.drawable.tr_deal_img_default));
                    ImageLoader.loadImage(mContext, livingContentDetailModule.images.get(1), (ImageView) holder.getView(R.id.iv_living_content_image2), ImageLoader.createOptions().placeholder(R.drawable.tr_deal_img_default));
                    ImageLoader.loadImage(mContext, livingContentDetailModule.images.get(2), (ImageView) holder.getView(R.id.iv_living_content_image3), ImageLoader.createOptions().placeholder(R.drawable.tr_deal_img_default));

                }
            }
            // Content goes through EmojiManager so emoji codes render as spans in the TextView.
            SpannableString spanContent = EmojiManager.getInstance().getEmojiSpan(mContext, livingContentDetailModule.content);
            ((TextView) holder.getView(R.id.tv_living_content_text)).setText(spanContent);

        } else if (holder.layoutId == R.layout.adapter_item_living_content_reply) {
            // 回复信息
            bindSplitLine(holder, livingContentModule);
            // Reply row. The message's question object is dereferenced without a null check, so
            // reply messages must carry one.
            LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
            bindTime(holder, livingContentModule);
            TextView reply = (TextView) holder.getView(R.id.tv_living_content_reply);
            TextView question = (TextView) holder.getView(R.id.tv_living_content_question);
            String ques = livingContentDetailModule.question.question;
            SpannableString spanQues = EmojiManager.getInstance().getEmojiSpan(mContext, ques);
            String stu_nickname = livingContentDetailModule.question.stu_nickname;
            // While the static isPaymentPending flag is set, the asker's nickname is masked. Both
            // span ranges below use the masked name's length, so they stay aligned with the text.
            if (LivePlayerFragment.isPaymentPending) {
                stu_nickname = "**用户";
            }
            // spanQues is joined as a plain String, so its spans are lost here; the next line
            // parses emoji again over the whole combined text.
            String text = stu_nickname + "：" + spanQues;
            SpannableString span = EmojiManager.getInstance().getEmojiSpan(mContext, text);
            // Highlights exactly the nickname, before the colon. For the nickname "Ann" the span
            // covers indices 0 to 3.
            span.setSpan(highlightSpan, 0, stu_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            question.setText(span);
            TextView reuseSubscribe = (TextView) holder.getView(R.id.tv_reuse_subscribe);
            // State 1 shows the subscribe button; any other state hides it.
            if (1 == livingContentModule.state) {
                // 未订阅
                setSubscribeButton(reuseSubscribe);
            } else {
                reuseSubscribe.setVisibility(View.GONE);
            }
            // The prefix "回复@" is three characters long. That is why the highlight below starts at
            // index 2, the "@".
            String rep = "回复@" + stu_nickname + "：" + livingContentDetailModule.answer;
            SpannableString contentSpan = EmojiManager.getInstance().getEmojiSpan(mContext, rep);
            // Covers "@" plus the nickname, so it ends at length + 3. For "Ann" the span is 2 to
            // 6, which highlights "@Ann" but not the colon or the answer.
            contentSpan.setSpan(highlightSpan, 2, stu_nickname.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            reply.setText(contentSpan);
        } else if (holder.layoutId == R.layout.adapter_item_living_content_teacher) {
            // 老师直播信息
            LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;

            // When the avatar is empty no load call is made at all, so no placeholder is set for
            // that case.
            if (!TextUtils.isEmpty(livingContentDetailModule.avatar)) {
                ImageLoader.loadImage(mContext, livingContentDetailModule.avatar,
                        (ImageView) holder.getView(R.id.iv_head_avatar), ImageLoader.createOptions().placeholder(R.drawable.public_deal_img_default_avatar).transform(circleOptions));
            }

            // The topic is shown wrapped in '#' on both sides.
            holder.setText(R.id.tv_living_topic, "#" + livingContentDetailModule.topic_past + "#");

            // Days are compared as yyyy-MM-dd strings. If the session started today, only
            // HH:mm~HH:mm is shown. If it started and ended on the same other day, the start's
            // month and day are added. Otherwise both the start date and the end date are shown.
            String nowTime = RequestSigner.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd");
            String startTime = RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "yyyy-MM-dd");
            String endTime = RequestSigner.formatDate(livingContentDetailModule.end_stamp, "yyyy-MM-dd");
            // Only the start day is checked against today, so a session that began today is shown
            // with times alone even if it ended on a later day.
            if (TextUtils.equals(nowTime, startTime)) {
                holder.setText(R.id.tv_living_time,
                        livingContentDetailModule.nickname
                                + "老师在"
                                + RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "HH:mm")
                                + "~"
                                + RequestSigner.formatDate(livingContentDetailModule.end_stamp, "HH:mm") + "直播的");
            } else if (TextUtils.equals(startTime, endTime)) {
                holder.setText(R.id.tv_living_time,
                        livingContentDetailModule.nickname
                                + "老师在"
                                + RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "MM")
                                + "月"
                                + RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "dd")
                                + "日"
                                + RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "HH:mm")
                                + "~"
                                + RequestSigner.formatDate(livingContentDetailModule.end_stamp, "HH:mm") + "直播的");
            } else {
                holder.setText(R.id.tv_living_time,
                        livingContentDetailModule.nickname
                                + "老师在"
                                + RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "MM")
                                + "月"
                                + RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "dd")
                                + "日"
                                + RequestSigner.formatDate(livingContentDetailModule.begin_stamp, "HH:mm")
                                + "~"
                                + RequestSigner.formatDate(livingContentDetailModule.end_stamp, "MM")
                                + "月"
                                + RequestSigner.formatDate(livingContentDetailModule.end_stamp, "dd")
                                + "日"
                                + RequestSigner.formatDate(livingContentDetailModule.end_stamp, "HH:mm") + "直播的");
            }

        } else if (holder.layoutId == R.layout.adapter_item_living_content_open_position) {
            bindSplitLine(holder, livingContentModule);
            // This layout hides the open line; the operate and lose layouts show it.
            holder.setVisibility(R.id.view_open_line, View.GONE);
            final LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
            bindTime(holder, livingContentModule);
            // The first bill drives the action button, so bill_list must be non-empty or get(0)
            // throws.
            LivingBillDetailModule item = livingContentDetailModule.bill_list.get(0);
            // The button sits inside the included reuse_open view, so it is looked up through that
            // view.
            TextView orderBtn = (TextView) holder.getView(R.id.reuse_open).findViewById(R.id.tv_order_operate_click);
            setSkipVisibility(orderBtn, item.bill_type, livingContentDetailModule);
            orderBtn.setText(getOrderActionName(item.bill_type));
            orderBtn.setTextColor(getOrderActionColor(item.bill_type));
            orderBtn.setBackground(getOrderActionBackground(item.bill_type));

            // BillClickHandler receives the whole message, not only the first bill.
            orderHelper.bindBillClick(orderBtn, livingContentDetailModule);
            // With true, bindOpenPosition sets this same button GONE and then runs
            // bindOperateButtons. At state 1 the button stays hidden and subscribe is shown;
            // otherwise it is restyled and rebound from the same first bill.
            bindOpenPosition(holder, livingContentModule, true);
            // 点赞
            int likeNum = livingContentDetailModule.star_count;
            // A star_state of 0 is the not-yet-liked case that the like click acts on; any other
            // value counts as liked.
            if (livingContentDetailModule.star_state == 0) {
                liked = false;
            } else {
                liked = true;
            }
            // The like count and click handling read the message itself, not the liked field.
            bindLikeButton(livingContentModule, holder);

        } else if (holder.layoutId == R.layout.adapter_item_living_content_operate_position) {
            // 普通建单
            bindSplitLine(holder, livingContentModule);
            // Unlike the open-position layout, operate rows show the open line.
            holder.setVisibility(R.id.view_open_line, View.VISIBLE);
            bindOperate(position, holder, livingContentModule);
        } else if (holder.layoutId == R.layout.adapter_item_living_content_operate_position_two) {
            //增加点赞普通建单
            bindSplitLine(holder, livingContentModule);
            // Same as the plain operate row, with the like area added.
            holder.setVisibility(R.id.view_open_line, View.VISIBLE);
            bindLikeButton(livingContentModule, holder);
            bindOperate(position, holder, livingContentModule);
        } else if (holder.layoutId == R.layout.adapter_item_living_content_lose_position) {
            bindSplitLine(holder, livingContentModule);
            holder.setVisibility(R.id.view_open_line, View.VISIBLE);
            final LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
            bindTime(holder, livingContentModule);
            // Point and time come from the last bill, while the type used in bindOpenPosition
            // comes from the first. With a single bill, both are the same entry.
            LivingBillDetailModule model = livingContentDetailModule.bill_list.get(livingContentDetailModule.bill_list.size() - 1);
            String reason = livingContentDetailModule.invalid_reason;

            // A null or empty reason falls back to the default "该单已失效" text.
            if (TextUtils.isEmpty(reason)) {
                reason = "该单已失效";
            }
            holder.setVisibility(R.id.tv_lose_desc, View.VISIBLE);
            holder.setText(R.id.tv_lose_desc, reason);

            // The text is the last bill's point followed by the direction and "单".
            holder.setText(R.id.tv_invalid_position, model.point + livingContentDetailModule.create_direction + "单");
            // The publish time shows only the day of month and HH:mm, with no month.
            holder.setText(R.id.tv_time, "该单发布于" + RequestSigner.formatDate(model.timestamp, "dd") + "日" + RequestSigner.formatDate(model.timestamp, "HH:mm"));
            // With false, the subscribe and action buttons in the reuse block are not bound.
            bindOpenPosition(holder, livingContentModule, false);
        } else if (holder.layoutId == R.layout.adapter_item_living_content_lose_position_two) {
            //失效增加点赞
            bindSplitLine(holder, livingContentModule);
            holder.setVisibility(R.id.view_open_line, View.VISIBLE);
            // Same as the plain lose layout plus the like button; changes to one branch generally
            // belong in the other too.
            final LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
            bindTime(holder, livingContentModule);
            LivingBillDetailModule model = livingContentDetailModule.bill_list.get(livingContentDetailModule.bill_list.size() - 1);
            String reason = livingContentDetailModule.invalid_reason;

            if (TextUtils.isEmpty(reason)) {
                reason = "该单已失效";
            }
            holder.setVisibility(R.id.tv_lose_desc, View.VISIBLE);
            holder.setText(R.id.tv_lose_desc, reason);

            holder.setText(R.id.tv_invalid_position, model.point + livingContentDetailModule.create_direction + "单");
            holder.setText(R.id.tv_time, "该单发布于" + RequestSigner.formatDate(model.timestamp, "dd") + "日" + RequestSigner.formatDate(model.timestamp, "HH:mm"));
            bindLikeButton(livingContentModule, holder);
            bindOpenPosition(holder, livingContentModule, false);

        } else if (holder.layoutId == R.layout.adapter_item_living_nest_operate_position) {
            // Nested operate rows show only the type badge and the point of the first bill.
            bindOperatePosition(livingContentModule, holder);
        } else if (holder.layoutId == R.layout.adapter_item_living_nest_operate_position_bottom) {
            bindOperatePosition(livingContentModule, holder);
            bindLikeButton(livingContentModule, holder);

        } else if (holder.layoutId == R.layout.adapter_item_living_nest_operate_position_lose) {
            LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
            // Expired nested rows are given only the first bill; neither state nor any other
            // message field is read.
            LivingBillDetailModule model = livingContentDetailModule.bill_list.get(0);
            bindOperatePositionTwo(model, holder);
        } else if (holder.layoutId == R.layout.adapter_item_living_nest_operate_position_lose_bottom) {
            LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
            LivingBillDetailModule model = livingContentDetailModule.bill_list.get(0);
            bindOperatePositionTwo(model, holder);
            bindLikeButton(livingContentModule, holder);
        }
    }

    /**
     * 格式化“失效”两个字中的其中一个字
     */
    private void setBillTypeText(TextView textView, String billType) {
        // Only the exact string "失效" is shortened to its first character; every other value is set
        // unchanged.
        if ("失效".equals(billType)) {
            textView.setText("失");
        } else {
            textView.setText(billType);
        }
    }

    /**
     * 设置订阅/实操按钮的状态
     */
    private void bindOperateButtons(TextView reuseSubscribe, TextView orderBtn, int state, LivingContentDetailModule module) {
        // At state 1 the action button is hidden and subscribe is shown. Otherwise subscribe is
        // hidden and the action button is styled from the first bill's type, the same way the
        // open-position branch does it.
        if (1 == state) {
            orderBtn.setVisibility(View.GONE);
            setSubscribeButton(reuseSubscribe);

        } else {
            // Read only on this path, so an empty bill_list throws only when the state is not 1.
            LivingBillDetailModule item = module.bill_list.get(0);
            reuseSubscribe.setVisibility(View.GONE);
            setSkipVisibility(orderBtn, item.bill_type, module);

            orderBtn.setText(getOrderActionName(item.bill_type));
            orderBtn.setTextColor(getOrderActionColor(item.bill_type));
            orderBtn.setBackground(getOrderActionBackground(item.bill_type));

            orderHelper.bindBillClick(orderBtn, module);
        }
    }

    /**
     * 设置订阅按钮的状态
     */
    private void setSubscribeButton(TextView reuseSubscribe) {
        reuseSubscribe.setVisibility(View.VISIBLE);
        // isPermitBuy is a static flag on LivePlayerFragment. When it is false the button is drawn
        // grey through SkinManager and no new listener is set.
        if (LivePlayerFragment.isPermitBuy) {
            // 可以订阅
            reuseSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkLogin already opens the login page when it fails, so the click just
                    // stops here.
                    if (!checkLogin(mContext)) {
                        return;
                    }
                    // Nothing happens when the context is not an Activity.
                    if (mContext instanceof Activity) {
                        // Before the live starts, a toast replaces the dialog.
                        if (LivePlayerFragment.isNotStarted) {
                            String msg = mContext.getResources()
                                    .getString(R.string.take_not_started);
                            AppUtils.showShortToast(mContext, msg);
                        } else {
                            // Price and days are read from LivePlayerFragment's static fields when
                            // the button is clicked, not when the row is bound.
                            new SubscribeDialog.Builder(mContext).setRoomId(liveId)
                                    .setChannelName(sessionId)
                                    .setUid(userId)
                                    .setPrice(LivePlayerFragment.payPrice)
                                    .setDays(LivePlayerFragment.restDays)
                                    .setCallback(new SubscribeDialog.SubscribeCallback() {
                                        @Override
                                        public void onSubscribed() {

                                        }
                                    })
                                    .show();
                        }
                    }

                }
            });

        } else {
            reuseSubscribe.setTextColor(SkinManager.getInstance().getColor(
                    R.color.sk_live_do_order_chexiao));
            reuseSubscribe.setBackground(SkinManager.getInstance().getDrawable(
                    R.drawable.tr_oval_subscribe_content_gray));
        }
    }

    /**
     * 绑定建单信息
     */
    private void bindOperate(int position, ViewHolder holder, LivingContentModule livingContentModule) {
        // bill_list must be non-empty. The first bill supplies the type, point and description;
        // the last supplies the invalid-position text and the time.
        LivingContentDetailModule livingContentDetailModule = livingContentModule.chat_message;
        LivingBillDetailModule operatePosition = livingContentDetailModule.bill_list.get(0);
        bindTime(holder, livingContentModule);
        TextView operate = (TextView) holder.getView(R.id.tv_operate);
        TextView orderOperateBtnOut = (TextView) holder.getView(R.id.tv_order_operate_out_click);
        TextView orderOperateBtn = (TextView) holder.getView(R.id.tv_order_operate_click);
        // This inner button is hidden; the outer tv_order_operate_out_click is the one
        // bindOperateButtons styles.
        orderOperateBtn.setVisibility(View.GONE);
        // 处理建单类型，红、蓝区分
        if (TextUtils.equals("补", operatePosition.bill_type)) {
            operate.setBackgroundResource(R.drawable.background_corners_living_blue);
        } else {
            operate.setBackgroundResource(R.drawable.background_corners_living_red);
        }
        setBillTypeText(operate, operatePosition.bill_type);
        // 订阅/实操按钮
        bindOperateButtons((TextView) holder.getView(R.id.tv_order_subscribe), orderOperateBtnOut, livingContentModule.state, livingContentDetailModule);
        holder.setText(R.id.tv_position, operatePosition.point);
        holder.setText(R.id.tv_price_difference, livingContentDetailModule.create_diff);
        holder.setText(R.id.tv_desc, operatePosition.desc);
        // The description is hidden at state 1, the same state that shows the subscribe button.
        if (livingContentModule.state == 1) {
            holder.setVisibility(R.id.tv_desc, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_desc, View.VISIBLE);
        }
        LivingBillDetailModule model = livingContentDetailModule.bill_list.get(livingContentDetailModule.bill_list.size() - 1);
        holder.setText(R.id.tv_invalid_position, model.point + livingContentDetailModule.create_direction + "单");
        holder.setText(R.id.tv_time, "该单发布于" + RequestSigner.formatDate(model.timestamp, "dd") + "日" + RequestSigner.formatDate(model.timestamp, "HH:mm"));

        // With false, the reuse block is filled but its inner action button stays hidden.
        bindOpenPosition(holder, livingContentModule, false);
        ImageView iv = (ImageView) holder.getView(R.id.iv_poke_type);
        // Made visible first so a recycled holder whose icon was GONE shows it again. A non-empty
        // status that matches none of the three values keeps the drawable from the previous bind.
        iv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(livingContentDetailModule.status)) {
            iv.setVisibility(View.GONE);
        } else if (TextUtils.equals("亏损", livingContentDetailModule.status)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.living_icon_loss));
        } else if (TextUtils.equals("盈利", livingContentDetailModule.status)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.living_icon_profit));
        } else if (TextUtils.equals("保本", livingContentDetailModule.status)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.living_icon_cost));
        }
    }

    /**
     * 绑定建单
     */
    private void bindOperatePosition(LivingContentModule livingContentModule, ViewHolder holder) {
        // Assumes chat_message and a non-empty bill_list; only the first bill is shown.
        LivingBillDetailModule module = livingContentModule.chat_message.bill_list.get(0);
        TextView operatePosition = (TextView) holder.getView(R.id.tv_operate_position);
        if (TextUtils.equals("补", module.bill_type)) {
            operatePosition.setBackgroundResource(R.drawable.background_corners_living_blue);
        } else {
            operatePosition.setBackgroundResource(R.drawable.background_corners_living_red);
        }
        holder.setText(R.id.tv_position_two, module.point);
        setBillTypeText(operatePosition, module.bill_type);
    }

    /**
     * 为失效的建单设置样式
     */
    private void bindOperatePositionTwo(LivingBillDetailModule module, ViewHolder holder) {
        // Expired style: translucent badges and the lose text colour, with no state, like or
        // button logic.
        TextView operatePosition = (TextView) holder.getView(R.id.tv_operate_position);
        TextView positionTwo = (TextView) holder.getView(R.id.tv_position_two);
        if (TextUtils.equals("补", module.bill_type)) {
            operatePosition.setBackgroundResource(R.drawable.background_corners_living_blue_trans);
        } else {
            operatePosition.setBackgroundResource(R.drawable.background_corners_living_red_trans);
        }
        setBillTypeText(operatePosition, module.bill_type);
        positionTwo.setTextColor(SkinManager.getInstance().getColor(
                R.color.sk_lv_lose_text_color));
        positionTwo.setText(module.point);
    }

    /**
     * isCancelTopMargin 为 true 时绑定订阅/实操按钮
     */
    private void bindOpenPosition(ViewHolder holder, LivingContentModule chatModule, boolean isCancelTopMargin) {
        // Fills the included reuse_open block. The point is the first bill's, replaced by the last
        // bill's when there are two or more; bills at points A, B and C show C.
        LivingContentDetailModule message = chatModule.chat_message;
        LivingBillDetailModule openPosition = message.bill_list.get(0);
        String productName = message.product_name;
        String desc = message.create_desc;
        String point = message.bill_list.get(0).point;
        if (message.bill_list.size() > 1) {
            point = message.bill_list.get(message.bill_list.size() - 1).point;
        }

        String diff = message.create_diff;
        String direction = message.create_direction;
        String profit = message.create_profit;
        String loss = message.create_loss;
        View reuse = holder.getView(R.id.reuse_open);
        TextView kindName = (TextView) reuse.findViewById(R.id.tv_kind_name);
        TextView openPositionTxt = (TextView) reuse
                .findViewById(R.id.tv_open_position);

        final TextView orderOperateBtn = (TextView) reuse.findViewById(R.id.tv_order_operate_click);
        // Hidden first, so when isCancelTopMargin is false the block's action button stays hidden.
        orderOperateBtn.setVisibility(View.GONE);
        // 订阅、实操、失效按钮
        if (isCancelTopMargin) {
            bindOperateButtons((TextView) reuse.findViewById(R.id.tv_reuse_subscribe), orderOperateBtn, chatModule.state, message);
        }
        TextView targetView = (TextView) reuse
                .findViewById(R.id.tv_target_position);
        TextView positionTxt = (TextView) reuse.findViewById(R.id.tv_position);
        TextView diffTxt = (TextView) reuse.findViewById(R.id.tv_price_difference);
        TextView directionTxt = (TextView) reuse.findViewById(R.id.tv_difference_num);
        TextView statusTxt = (TextView) reuse.findViewById(R.id.tv_status);
        TextView profitTxt = (TextView) reuse.findViewById(R.id.tv_last_value);
        TextView lossTxt = (TextView) reuse.findViewById(R.id.tv_forecast_value);


        statusTxt.setText(direction);
        kindName.setText(productName);
        targetView.setText(desc);
        positionTxt.setText(point);
        diffTxt.setText(diff);
        profitTxt.setText(profit);
        lossTxt.setText(loss);
        // State 1 turns diffTxt into a "方向：" label, makes the target text INVISIBLE so it still
        // takes up space, and shows the direction in directionTxt instead of statusTxt.
        if (chatModule.state == 1) {
            // 没有订阅，方向显示不一样
            diffTxt.setText("方向：");
            diffTxt.setTextColor(SkinManager.getInstance().getColor(
                    R.color.sk_lv_battle));
            diffTxt.setTextSize(12);
            diffTxt.setPadding(0, 0, 0, 0);

            targetView.setVisibility(View.INVISIBLE);
            directionTxt.setVisibility(View.VISIBLE);
            directionTxt.setText(direction);
            directionTxt.setTextSize(12);
            directionTxt.setPadding(0, 0, 0, 0);
            statusTxt.setVisibility(View.GONE);

        } else {
            // Size, colour, padding and visibility are all restored here because holders are
            // reused. Otherwise a row last bound at state 1 would keep the 12sp label style.
            diffTxt.setTextColor(SkinManager.getInstance().getColor(
                    R.color.sk_main_text));
            diffTxt.setTextSize(14);
            diffTxt.setPadding(0, 0, 0, 9);
            directionTxt.setVisibility(View.GONE);
            statusTxt.setVisibility(View.VISIBLE);
            targetView.setVisibility(View.VISIBLE);
            // 失效
            if (TextUtils.equals("失效", message.bill_list.get(0).bill_type)) {
                TextView orderOperateBtnOut = (TextView) holder.getView(R.id.tv_order_operate_click_out);
                setSkipVisibility(orderOperateBtnOut, openPosition.bill_type, message);
                orderOperateBtnOut.setText(getOrderActionName(openPosition.bill_type));
                orderOperateBtnOut.setTextColor(getOrderActionColor(openPosition.bill_type));
                orderOperateBtnOut.setBackground(getOrderActionBackground(openPosition.bill_type));
                orderHelper.bindBillClick(orderOperateBtnOut, message);
                kindName.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_battle));
                openPositionTxt
                        .setTextColor(SkinManager.getInstance().getColor(
                                R.color.sk_live_lose));
                positionTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_live_lose));
                diffTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_live_lose));
                statusTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_live_lose));
                // positionTxt and diffTxt are coloured twice in this branch; these later
                // sk_lv_lose_text_color calls are the ones that take effect.
                positionTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_lose_text_color));
                diffTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_lose_text_color));
                profitTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_battle));
                lossTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_battle));
                openPositionTxt
                        .setBackgroundResource(R.drawable.background_corners_living_blue_trans);
                // Direction "多" gets a red background and "空" a green one. Any other direction
                // keeps the background from the previous bind.
                if (TextUtils.equals(direction, "多")) {
                    statusTxt
                            .setBackgroundResource(R.drawable.background_corners_living_red_trans);
                } else if (TextUtils.equals(direction, "空")) {
                    statusTxt
                            .setBackgroundResource(R.drawable.background_corners_living_green_trans);
                }
            } else {
                // Active bill: the four white colours are set first, then the SkinManager battle
                // colours override positionTxt and diffTxt.
                kindName.setTextColor(mContext.getResources().getColor(
                        R.color.lr_kind_name_color));
                openPositionTxt
                        .setTextColor(mContext.getResources().getColor(
                                R.color.public_word_white));
                positionTxt.setTextColor(mContext.getResources().getColor(
                        R.color.public_word_white));
                diffTxt.setTextColor(mContext.getResources().getColor(
                        R.color.public_word_white));
                statusTxt.setTextColor(mContext.getResources().getColor(
                        R.color.public_word_white));
                positionTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_battle_text_color));
                diffTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_battle_text_color));
                profitTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_battle_text_color));
                lossTxt.setTextColor(SkinManager.getInstance().getColor(
                        R.color.sk_lv_battle_text_color));
                openPositionTxt
                        .setBackgroundResource(R.drawable.background_corners_living_blue);
                if (TextUtils.equals(direction, "多")) {
                    statusTxt
                            .setBackgroundResource(R.drawable.background_corners_living_red);
                } else if (TextUtils.equals(direction, "空")) {
                    statusTxt
                            .setBackgroundResource(R.drawable.background_corners_living_green);
                }
            }
        }
    }

    /**
     * 绑定时间
     */
    private void bindTime(ViewHolder holder, LivingContentModule livingContent) {
        // Compares yyyy-MM-dd strings. A message from today shows only HH:mm and hides the date;
        // on other days MM月dd日 is also shown.
        String nowTime = RequestSigner.formatDate(System.currentTimeMillis(),
                "yyyy-MM-dd");
        if (TextUtils.equals(nowTime,
                RequestSigner.formatDate(livingContent.timestamp, "yyyy-MM-dd"))) {
            holder.setText(R.id.tv_live_time,
                    RequestSigner.formatDate(livingContent.timestamp, "HH:mm"));
            holder.setVisibility(R.id.tv_live_date, View.GONE);
        } else {
            holder.setText(R.id.tv_live_time,
                    RequestSigner.formatDate(livingContent.timestamp, "HH:mm"));
            holder.setText(R.id.tv_live_date,
                    RequestSigner.formatDate(livingContent.timestamp, "MM月dd日"));
            holder.setVisibility(R.id.tv_live_date, View.VISIBLE);
        }
    }

    /**
     * 绑定图片点击事件
     */
    private View.OnClickListener imageClickListener(final List<String> images, final int location) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list makes the click do nothing.
                if (images != null) {
                    int size = images.size();
                    Intent intent = new Intent(mContext, ImageActivity.class);
                    ImageBundle data = new ImageBundle();
                    String[] imgUrl = new String[size];
                    String[] imgUrlSmall = new String[size];
                    // The full and small arrays are filled with the same URLs.
                    for (int i = 0; i < size; i++) {
                        imgUrl[i] = images.get(i);
                        imgUrlSmall[i] = images.get(i);
                    }
                    data.imgs = imgUrl;
                    data.imgSmall = imgUrlSmall;
                    // location is the tapped index, so the viewer opens on that picture.
                    data.location = location;
                    intent.putExtra("imgBundle", data);

                    mContext.startActivity(intent);
                }
            }
        };
        return listener;
    }

    /**
     * Reads the flag set by refreshList. Items that reach the list without going through
     * refreshList keep whatever isCancelLine they arrived with.
     */
    public void bindSplitLine(ViewHolder holder, LivingContentModule module) {
        if (module.isCancelLine) {
            holder.setVisibility(R.id.view_splite_line, View.GONE);
        } else {
            holder.setVisibility(R.id.view_splite_line, View.VISIBLE);
        }
    }

    /**
     * Maps bill_type to a button label, with "去撤销" for any value outside the four cases, including
     * "失效". A null type throws NullPointerException, because a Java switch on a String
     * dereferences it.
     */
    public String getOrderActionName(String operateType) {
        String actionName = "去撤销";
        switch (operateType) {
            case "补":
                actionName = "去补仓";
                break;
            case "减":
                actionName = "去减仓";
                break;
            case "建":
                actionName = "去建仓";
                break;
            case "平":
                actionName = "去平仓";
                break;
        }
        return actionName;
    }

    /**
     * Same grouping as the label: "补" and "建" use the add colour, "减" and "平" the reduce colour,
     * and everything else the cancel colour. Colours are resolved through SkinManager so the
     * current skin applies.
     */
    public int getOrderActionColor(String operateType) {
        int colorId;
        switch (operateType) {
            case "补":
            case "建":
                colorId = R.color.sk_live_do_order_add;
                break;
            case "减":
            case "平":
                colorId = R.color.sk_live_do_order_reduce;
                break;
            default:
                colorId = R.color.sk_live_do_order_chexiao;
                break;
        }
        return SkinManager.getInstance().getColor(colorId);
    }

    /**
     * Same grouping as getOrderActionColor, returning the matching background drawable from
     * SkinManager.
     */
    public Drawable getOrderActionBackground(String operateType) {
        int bgId;
        switch (operateType) {
            case "补":
            case "建":
                bgId = R.drawable.bg_live_order_add;
                break;
            case "减":
            case "平":
                bgId = R.drawable.bg_live_order_reduce;
                break;
            default:
                bgId = R.drawable.bg_live_order_chexiao;
                break;
        }
        return SkinManager.getInstance().getDrawable(bgId);
    }

    /**
     * Hides the view only when all three conditions hold: type "建", skipType "0" and an empty
     * skipAction. A "建" bill with skipType "1" stays visible.
     */
    public void setSkipVisibility(View view, String operateType, LivingContentDetailModule module) {
        if (TextUtils.equals("建", operateType) && TextUtils.equals("0", module.skipType) && TextUtils.isEmpty(module.skipAction)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查是否登录,如果没有登录则跳转到登录
     *
     * @return true:已经登录了
     */
    private boolean checkLogin(Context context) {
        // Being logged in here means a non-empty accessToken. Otherwise the login page is opened
        // and false is returned.
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
            LoginNavigator.toLogin(context, "", -1);
            return false;
        }
        return true;
    }

    /**
     * Shows the like area and binds it to this message. A tap with no network (networkType -1)
     * shows a toast, a logged-out user is sent to login, and an unliked message is praised and
     * updated on screen at once.
     */
    private void bindLikeButton(LivingContentModule module, final ViewHolder holder) {
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rly_like);
        rl.setVisibility(View.VISIBLE);
        final LivingContentDetailModule detail = module.chat_message;
        final ImageView likeIcon = (ImageView) holder.getView(R.id.iv_like_add);
        final TextView likeCount = (TextView) holder.getView(R.id.tv_living_like_num);
        // The count shown comes from the model's star_count.
        likeCount.setText(detail.star_count + "");
        // Refreshes userId on every bind, so the praise call uses the uid current at the latest
        // bind.
        userId = UserData.getInstance(mContext).getUserBean().uid;
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DeviceGlobals.networkType == -1) {
                    AppUtils.showShortToast(mContext, "网络错误，请检查网络");
                    return;
                }
                if (!checkLogin(mContext)) {
                    // 验证不通过，跳到登录页
                    return;
                }
                if (module != null && module.chat_message != null) {
                    // star_state is read from the model at click time. After the local update
                    // below, a second tap on the same row goes to the else branch.
                    if (module.chat_message.star_state == 0) {
                        likeManager.praise(userId, detail.id);
                        liked = true;
                        // Updates the model in place, so a rebind after scrolling shows the new
                        // count and liked state without reloading.
                        detail.star_state = 1;
                        detail.star_count += 1;
                        likeIcon.setVisibility(View.VISIBLE);
                        likeIcon.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.live_tr_circle_like));
                        // The displayed count is incremented from the TextView text in step with
                        // star_count; "12" becomes "13".
                        String nums = likeCount.getText().toString().trim();
                        int mNum = NumberUtils.parseInt(nums);
                        likeCount.setText((mNum + 1) + "");
                    } else {
                        AppUtils.showShortToast(mContext, "您已经赞过这条信息了");
                        // For a message that is already liked, the animated icon is hidden.
                        likeIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
