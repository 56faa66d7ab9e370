/*
 * Binds chat bullet messages in a live room, choosing a layout from each message's bubble code
 * and, for ordinary bubbles, from the sender's authenticate level. bindItem resets the resend
 * controls and the shared views, then dispatches to displayText, applyBulletStyle or
 * applyRewardStyle. These build SpannableStrings through EmojiManager and color name ranges with
 * spans prepared once in the constructor. displayText masks other users' names when anonymous mode
 * is set. Clicks on the resend icon go to the listener given through setResendListener.
 */
package com.veltarel.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.veltarel.live.R;
import com.veltarel.live.model.BulletMessage;
import com.veltarel.live.view.LivePlayerView;
import com.veltarel.live.widget.VerticalImageSpan;

import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.data.UserData;

public class LiveBulletAdapter extends BaseRecyclerAdapter<BulletMessage> {

    private String currentUid;
    private ForegroundColorSpan normalSpan;
    private ForegroundColorSpan teacherSpan;
    private ForegroundColorSpan whiteSpan;
    private ForegroundColorSpan serviceSpan;
    private boolean anonymous;

    private boolean showing;

    //内容缩进
    private String indent;

    private StringBuilder builder;
    private String rewardPrefix;
    private String rewardSuffix;
    private String giftText;
    private int prefixLength;
    private int giftLength;
    /**
     * Public and reassigned on every bubble-4 bind, so it holds only the most recently built
     * bubble text.
     */
    public SpannableString spannable;
    /**
     * A single image span instance shared by every bubble-4 row.
     */
    public VerticalImageSpan bubbleSpan;

    private int maxWidth;
    private int emojiSize;
    private int padding;

    private LivePlayerView resendListener;

    /** Whether the user closed the bullet list (the room page keeps this). */
    public boolean closed;

    private boolean autoScroll = true;

    public LiveBulletAdapter(Context cxt, List<BulletMessage> list) {
        super(cxt, list, R.layout.adapter_item_living_content_bullet);
        normalSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lv_content_bullet));
        serviceSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lv_content_bullet_kefu));
        teacherSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lv_content_bullet_laoshi));
        whiteSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.public_word_white));
        // Read once at construction, and the own-message checks later compare against this value,
        // so a later change of user is not seen by this adapter.
        currentUid = UserData.getInstance(cxt.getApplicationContext()).getUserBean().uid;
        // Nine spaces prepended to the text of service and teacher messages, the rows that also
        // show the label icon.
        indent = "         ";
        rewardPrefix = "[ ";
        rewardSuffix = " ]";
        giftText = " 赠送了 ";
        emojiSize = AppUtils.dpToPx(cxt, 11.0F);
        maxWidth = AppUtils.dpToPx(cxt, 200.0F);
        padding = AppUtils.dpToPx(cxt, 10.0F);
        builder = new StringBuilder();
        // Fixed here at 2 for the prefix and 5 for the gift text; applyRewardStyle uses these
        // values to place its span.
        prefixLength = rewardPrefix.length();
        giftLength = giftText.length();

        bubbleSpan = new VerticalImageSpan(cxt, R.drawable.bubble_ic_f_hint);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void convert(int position, ViewHolder holder, BulletMessage item) {
        bindItem(position, holder, item);
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setResendListener(LivePlayerView resendListener) {
        this.resendListener = resendListener;
    }

    public void bindItem(final int position, final ViewHolder holder, final BulletMessage msg) {
        // Rows are recycled, so both branches set the resend icon and the progress bar explicitly.
        if (msg.askFailed) {
            holder.setVisibility(R.id.imgv_resend, View.VISIBLE);
            holder.setVisibility(R.id.pbar_title_loading, View.GONE);
            holder.setOnClickListener(R.id.imgv_resend, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the icon for the loading bar at once, then passes the message's
                    // timeStamp to the listener's setAudienceCount. With no listener set, only the
                    // swap happens.
                    holder.setVisibility(R.id.imgv_resend, View.GONE);
                    holder.setVisibility(R.id.pbar_title_loading, View.VISIBLE);

                    if (resendListener != null) {
                        resendListener.setAudienceCount(msg.timeStamp);
                    }
                }
            });
        } else {
            holder.setVisibility(R.id.imgv_resend, View.GONE);
            holder.setVisibility(R.id.pbar_title_loading, View.GONE);
        }

        TextView textView = (TextView) holder.getView(R.id.tv_bullet_text);
        // Restored to the default layout before the branches run, since a recycled row may have
        // been a reward row.
        holder.setVisibility(R.id.fl_bullet, View.VISIBLE);
        holder.setVisibility(R.id.llyt_reward, View.GONE);

        //老师
        if (msg.bubble == 0) {
            holder.setVisibility(R.id.iv_lable, View.GONE);
            textView.setTextColor(mContext.getResources().getColor(R.color.lv_content_bullet_teacher));
            String text = displayText(msg);
            textView.setText(EmojiManager.getInstance().parseEmoji(mContext, text, emojiSize));
        }
        //送礼
        else if (msg.bubble == 2) {
            holder.setVisibility(R.id.fl_bullet, View.GONE);
            holder.setVisibility(R.id.llyt_reward, View.VISIBLE);
            applyRewardStyle(msg, (TextView) holder.getView(R.id.tv_bullet_reward));
        }
        //气泡
        else if (msg.bubble == 4) {
            holder.setVisibility(R.id.iv_lable, View.GONE);

            // Two leading spaces: the image span covers the first character, and the second
            // separates the image from the text.
            spannable = new SpannableString("  " + msg.bulletText);
            spannable.setSpan(bubbleSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setTextColor(Color.parseColor("#ffd43e"));
            textView.setText(spannable);
        }
        else if (msg.bubble == 5) {
            holder.setVisibility(R.id.iv_lable, View.GONE);
            textView.setText(msg.bulletText);
            textView.setTextColor(Color.parseColor("#ffd43e"));
        }
        else {
            holder.setVisibility(R.id.fl_bullet, View.VISIBLE);
            holder.setVisibility(R.id.llyt_reward, View.GONE);
            textView.setTextColor(mContext.getResources().getColor(R.color.public_white_color));
            switch (msg.authenticate) {
                //客服标识
                case 1:
                case 3: {
                    holder.setVisibility(R.id.iv_lable, View.VISIBLE);
                    holder.setImageResource(R.id.iv_lable, R.drawable.ic_kefu);
                    applyBulletStyle(true, serviceSpan, msg, textView);
                    break;
                }
                //老师标识
                case 2: {
                    holder.setVisibility(R.id.iv_lable, View.VISIBLE);
                    holder.setImageResource(R.id.iv_lable, R.drawable.ic_laoshi);
                    applyBulletStyle(true, teacherSpan, msg, textView);
                    break;
                }
                //普通用户
                default: {
                    holder.setVisibility(R.id.iv_lable, View.GONE);
                    applyBulletStyle(false, normalSpan, msg, textView);
                    break;
                }
            }
        }
    }

    private String displayText(BulletMessage msg) {
        String text = msg.bulletText;
        // Masks only other users' messages: the part before the first full-width colon is replaced
        // with "**用户", so "Tom：hi" becomes "**用户：hi". replace acts on every occurrence of that
        // part, and text without a colon is replaced whole.
        if (anonymous && !msg.uid.equals(currentUid)) {
            String[] messages = text.split("：");
            text = text.replace(messages[0], "**用户");
        }

        return text;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private void applyBulletStyle(boolean servUser, ForegroundColorSpan span, BulletMessage msg, TextView textView) {
        String indentText;
        //是否内容缩进
        String text;
        int indentLen;
        if (servUser) {
            indentText = indent;
            indentLen = indentText.length();
            text = indentText + msg.bulletText;
        } else {
            indentText = msg.bulletText;
            indentLen = 0;
            text = indentText;
        }

        // Plain users' text goes through displayText, which produces text without any indent. This
        // branch is reached only with servUser false, since authenticate 0 falls to the default
        // case.
        if (msg.authenticate == 0) {
            text = displayText(msg);
        }


        SpannableString content = EmojiManager.getInstance().parseEmoji(mContext, text, emojiSize);
        // The colored range covers the indent, the name and one separator character; with the
        // nine-space indent and the name "Ann" it spans 0 to 13. Only service, teacher and own
        // messages get it, so masked names are never colored.
        if (servUser || TextUtils.equals(msg.uid, currentUid)) {
            //设置名称颜色
            content.setSpan(span, 0, indentLen + msg.name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(content);
    }

    private void applyRewardStyle(BulletMessage msg, TextView textView) {
        builder = new StringBuilder(rewardPrefix);
        builder.append(msg.name);
        builder.append(rewardSuffix);
        builder.append(giftText);
        builder.append(msg.bulletText);
        SpannableString content = EmojiManager.getInstance().parseEmoji(mContext, builder.toString(), emojiSize);
        // The gift text starts after the prefix, the name and the suffix. prefixLength also stands
        // in for the suffix length, which holds because both are two characters. For the name
        // "Li", 2 + 2 + 2 = 6, so the white span covers 6 to 11.
        int start = prefixLength * 2 + msg.name.length();
        //设置礼物白色
        content.setSpan(whiteSpan, start, start + giftLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(content);
    }
}
