/*
 * Shows one floating gift notice built from an inflated layout: setGiftMessage stores a message,
 * fills in the avatar, sender name, amount and gift name and image, then starts a push-in
 * animation. When the push-in ends, a 3000 ms delay starts the push-out. When that ends, the view
 * becomes invisible and, 500 ms later, the listener's onHidden runs. The public showing flag and
 * the listener are the state shared with callers, and the caller must add getBubbleView() to its
 * own hierarchy for anything to appear.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.live.R;
import com.veltarel.live.model.GetGiftMessage;

import org.ellalix.img.ImageLoader;

public class GiftBubble {

    private GiftBubbleListener listener;

    /**
     * onShown fires when the push-in animation starts, not when it finishes; onHidden fires half a
     * second after the bubble has already turned invisible.
     */
    public interface GiftBubbleListener {

        void onShown();

        void onHidden();
    }

    private Context context;

    // 布局
    private View bubbleView;

    private GetGiftMessage giftMessage;

    private ImageView avatarView;

    private TextView nameView;
    private TextView giftNameView;

    private ImageView giftImageView;
    private GiftNumTextView amountView;

    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * One circle-crop transform is reused for every avatar load, so avatars are drawn as circles.
     */
    CircleCrop imageOptions = null;

    private Handler handler;

    /**
     * Starts true, turns false as soon as the push-in starts and true again when the push-out
     * ends, so true means no show cycle is running at that moment.
     */
    public boolean showing = true;

    public GiftBubble(Context context) {
        this.context = context;
        // 初始化
        initViews();
    }

    private void initViews() {

        // The no-argument Handler binds to the calling thread's Looper, so the bubble must be
        // built on a thread that has one; the 3000 ms hold and the 500 ms onHidden delay both run
        // there.
        handler = new Handler();

        imageOptions = new CircleCrop();
        // Inflated with no parent, so it is attached nowhere until the caller adds it; it starts
        // INVISIBLE so an empty bubble never shows before the first message.
        bubbleView = LayoutInflater.from(context).inflate(R.layout.item_gift_bubble, null);
        bubbleView.setVisibility(View.INVISIBLE);

        avatarView = (ImageView) bubbleView.findViewById(R.id.iv_gift_bubble_avatar);
        nameView = (TextView) bubbleView.findViewById(R.id.tv_gift_bubble_name);
        giftNameView = (TextView) bubbleView.findViewById(R.id.tv_gift_name);

        giftImageView = (ImageView) bubbleView.findViewById(R.id.iv_gift_bubble_img);
        amountView = (GiftNumTextView) bubbleView.findViewById(R.id.tv_gift_bubble_amount);

        inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);

        inAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // The view becomes visible only once the push-in actually begins, so it never
                // flashes in its final position first.
                if (bubbleView != null)
                    bubbleView.setVisibility(View.VISIBLE);
                showing = false;
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (bubbleView != null)
                            bubbleView.startAnimation(outAnimation);
                    }
                }, 3000);
            }
        });

        outAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The flag is reset before the view is hidden, so a listener called later already
                // sees the bubble as free.
                showing = true;
                if (bubbleView != null)
                    bubbleView.setVisibility(View.INVISIBLE);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onHidden();
                        }
                    }
                }, 500);
            }
        });
    }

    private void showGift() {

        // Nothing is filled in unless both the view and a message exist, and the gift name and
        // icon keep their previous values when the message has no gift.
        if (bubbleView != null && giftMessage != null) {

            // 头像和姓名
            ImageLoader.load(context, giftMessage.avatar, avatarView, ImageLoader.options()
                    .placeholder(R.drawable.public_deal_img_default_avatar).transform(imageOptions).dontAnimate());
            nameView.setText(giftMessage.user_name);
            // The amount is turned into text by concatenation, for example 5 becomes "5".
            amountView.setText(giftMessage.amount + "");

            // 礼物图标和文字
            if (giftMessage.gift != null) {
                giftNameView.setText("送出" + giftMessage.gift.name);
                ImageLoader.load(context, giftMessage.gift.image, giftImageView, ImageLoader.options().dontAnimate());
            }
        }

        // This runs even when the fill step above was skipped, so a call with a null message
        // replays the bubble with whatever it showed before.
        bubbleView.startAnimation(inAnimation);
    }

    public View getBubbleView() {
        return bubbleView;
    }

    /**
     * The only way to start a show cycle: each call replaces the stored message and restarts the
     * push-in animation at once.
     */
    public void setGiftMessage(GetGiftMessage message) {
        this.giftMessage = message;
        showGift();
    }

    public void setListener(GiftBubbleListener listener) {
        this.listener = listener;
    }

}
