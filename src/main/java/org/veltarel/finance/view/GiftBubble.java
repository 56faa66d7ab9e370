package org.veltarel.finance.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.GetGiftMessage;

/**
 * One slot of the live room's gift bubbles: it slides a gift message in, keeps it 3000 ms, slides
 * it out and, 500 ms after it is hidden, is free for the next one.
 */
public class GiftBubble {

    /** True while the slot shows nothing and can take a message. */
    public boolean isFree = true;

    private final Context context;
    private final Handler handler = new Handler();
    private final CircleCrop avatarCrop = new CircleCrop();
    private final View bubbleView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView giftNameView;
    private final ImageView giftImageView;
    private final TextView amountView;
    private final Animation inAnimation;
    private final Animation outAnimation;
    private OnBubbleListener listener;

    private final Runnable slideOut = new Runnable() {
        @Override
        public void run() {
            bubbleView.startAnimation(outAnimation);
        }
    };

    public GiftBubble(Context context) {
        this.context = context;
        bubbleView = LayoutInflater.from(context).inflate(R.layout.item_gift_bubble, null);
        bubbleView.setVisibility(View.INVISIBLE);
        avatarView = (ImageView) bubbleView.findViewById(R.id.iv_gift_bubble_avatar);
        nameView = (TextView) bubbleView.findViewById(R.id.tv_gift_bubble_name);
        giftNameView = (TextView) bubbleView.findViewById(R.id.tv_gift_name);
        giftImageView = (ImageView) bubbleView.findViewById(R.id.iv_gift_bubble_img);
        amountView = (TextView) bubbleView.findViewById(R.id.tv_gift_bubble_amount);

        inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        inAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bubbleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(slideOut, 3000);
            }
        });
        outAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bubbleView.setVisibility(View.INVISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFree = true;
                        if (listener != null) {
                            listener.onBubbleFinished();
                        }
                    }
                }, 500);
            }
        });
        bubbleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Taken off screen while showing: the message is dropped and the slot freed.
                handler.removeCallbacksAndMessages(null);
                if (!isFree) {
                    isFree = true;
                    bubbleView.clearAnimation();
                    bubbleView.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onBubbleRemoved();
                    }
                }
            }
        });
    }

    public View getView() {
        return bubbleView;
    }

    public void setListener(OnBubbleListener listener) {
        this.listener = listener;
    }

    /** Shows the message: sender's avatar and name, the gift and how many. */
    public void show(GetGiftMessage message) {
        if (message == null) {
            return;
        }
        isFree = false;
        ImageLoader.load(context, message.avatar, avatarView, ImageLoader.options()
                .placeholder(R.drawable.public_deal_img_default_avatar).transform(avatarCrop).dontAnimate());
        nameView.setText(message.user_name);
        amountView.setText(String.valueOf(message.amount));
        if (message.gift != null) {
            giftNameView.setText("送出" + message.gift.name);
            ImageLoader.load(context, message.gift.image, giftImageView, ImageLoader.options().dontAnimate());
        }
        bubbleView.startAnimation(inAnimation);
    }

    /**
     * Told when the slot is free again: after its message was shown, or when it was taken off
     * screen meanwhile.
     */
    public interface OnBubbleListener {
        void onBubbleFinished();

        void onBubbleRemoved();
    }

    private abstract static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
