/*
 * Shows incoming gift messages in two bubble slots and plays a full-screen Lottie effect for gifts
 * whose effect is 1. Each message is appended to the caller's pending list. showNextBubble gives
 * the head of that list to the right slot first and then to the left, and a slot finishing or
 * being removed calls showNextBubble again, which drains the list. Effect messages also go onto
 * animationQueue, which moves ahead one entry per animation: onAnimationStart clears
 * lottieUtil.canPlay, and onAnimationEnd sets it again and tries the next entry 500 ms later.
 * Messages are only kept for bubbles after setGiftMessages and for effects after setLottieUtil.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.trade.modules.GetGiftMessage;
import org.veltarel.finance.util.LottieUtil;

public class GiftBubbleList extends LinearLayout implements android.animation.Animator.AnimatorListener {

    private GiftBubble rightBubble, leftBubble;

    /**
     * Owned by the caller. This class takes entries off the front and appends to the end, so the
     * caller sees the same list shrink and grow. While it is null, messages are not kept for
     * bubbles.
     */
    private List<GetGiftMessage> pendingMessages;
    /**
     * Messages whose gift has effect 1, waiting for their Lottie animation. The head is removed
     * only when its animation is started.
     */
    private List<GetGiftMessage> animationQueue;
    private Context context;
    private LottieUtil lottieUtil;
    private LottieAnimationView lottieView;
    private Handler handler;

    public GiftBubbleList(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        initBubbles();
    }

    public GiftBubbleList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        initBubbles();
    }

    public GiftBubbleList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initBubbles();
    }

    private void initBubbles() {
        // Bound to the looper of the thread that builds the view, so the delayed retry in
        // onAnimationEnd runs on that thread.
        handler = new Handler();
        leftBubble = new GiftBubble(context);
        leftBubble.setListener(new GiftBubble.OnBubbleListener() {
            @Override
            public void onBubbleFinished() {
                // A slot becoming free pulls the next pending message, so each slot shows one
                // message at a time until the list is empty.
                showNextBubble();
            }

            @Override
            public void onBubbleRemoved() {
                showNextBubble();
            }
        });

        rightBubble = new GiftBubble(context);
        rightBubble.setListener(new GiftBubble.OnBubbleListener() {
            @Override
            public void onBubbleFinished() {
                showNextBubble();
            }

            @Override
            public void onBubbleRemoved() {
                showNextBubble();
            }
        });

        // The left bubble is added first, so it comes before the right one in this LinearLayout.
        addView(leftBubble.getView());
        addView(rightBubble.getView());

        animationQueue = new ArrayList<GetGiftMessage>();
    }

    public void setGiftMessages(List<GetGiftMessage> messages) {
        pendingMessages = messages;
    }

    public void setLottieUtil(LottieUtil lottieUtil) {
        this.lottieUtil = lottieUtil;
        lottieView = lottieUtil.getAnimationView();
        // Start and end callbacks from this view drive canPlay and the queue; release removes this
        // listener.
        this.lottieView.addAnimatorListener(this);
    }


    public void showNextBubble() {
        // The right slot is tried first. With both slots free and two messages pending, the right
        // slot gets the first message and the left gets the second.
        if (rightBubble.isFree && pendingMessages != null && pendingMessages.size() > 0) {
            rightBubble.show(pendingMessages.get(0));
            pendingMessages.remove(0);
        }
        if (leftBubble.isFree && pendingMessages != null && pendingMessages.size() > 0) {
            leftBubble.show(pendingMessages.get(0));
            pendingMessages.remove(0);
        }
    }


    /**
     * Acts only when lottieUtil is set, canPlay is true and the queue is not empty; callers pass
     * the queue head. The gift pattern picks the animation file and its image folder, and the head
     * is removed just before playing. Any other pattern plays nothing and removes nothing.
     */
    public void setAnmationDate(GetGiftMessage message) {

        if (lottieUtil != null && lottieUtil.canPlay && animationQueue.size() > 0) {
            switch (message.gift.pattern) {

                case "DBJ":
                    animationQueue.remove(0);
                    lottieUtil.setAnimation("sword_data.json", "sword_images");
                    lottieUtil.playAnimation();
                    break;
                case "CS":
                    animationQueue.remove(0);
                    lottieUtil.setAnimation("mammon.json", "mammon_images");
                    lottieUtil.playAnimation();
                    break;
                case "FC":
                    animationQueue.remove(0);
                    lottieUtil.setAnimation("chest.json", "chest_images");
                    lottieUtil.playAnimation();
                    break;
            }
        }
    }

    // 拿到目前闲置的气泡
    private GiftBubble getCurrentFreeView() {
        if (rightBubble.isFree) return rightBubble;
        if (leftBubble.isFree) return leftBubble;
        return null;
    }

    // 添加新的气泡消息
    public void addGiftMessage(GetGiftMessage msg) {
        // Only messages with a gift whose effect is 1 are queued. If an animation may start now,
        // the queue head is tried at once; otherwise onAnimationEnd picks it up later.
        if (msg != null && msg.gift != null && msg.gift.effect == 1) {
            if (lottieUtil != null && lottieUtil.canPlay) {
                animationQueue.add(msg);
                setAnmationDate(animationQueue.get(0));
            } else {
                animationQueue.add(msg);
            }
        }
        // Both branches append the message. Only when a slot is free is showNextBubble called
        // right away; otherwise the next bubble to finish pulls it.
        GiftBubble view = getCurrentFreeView();
        if (view == null) {
            if (pendingMessages != null)
                pendingMessages.add(msg);
        } else {
            if (pendingMessages != null)
                pendingMessages.add(msg);
            showNextBubble();//执行气泡动画
        }
    }

    public void setLayout(boolean hasGift) {
        if (hasGift) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // The bottom margin lifts the list 310dp when the gift panel is shown and 190dp
            // otherwise. The cast requires the parent to give RelativeLayout params.
            layoutParams.setMargins(0, 0, 0, AppUtils.dp2px(context, 310));
            setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.setMargins(0, 0, 0, AppUtils.dp2px(context, 190));
            setLayoutParams(layoutParams);
        }
    }


    /**
     * Stops listening to the gift animation; only valid after setLottieUtil.
     */
    public void release() {
        lottieView.removeAnimatorListener(this);
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
            // While this is false, setAnmationDate starts nothing, so effects never overlap.
            lottieUtil.canPlay = false;
        }
    }


    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
            lottieUtil.canPlay = true;
            // After a 500 ms pause the new queue head is tried, and setAnmationDate checks canPlay
            // again at that point.
            if (animationQueue.size() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnmationDate(animationQueue.get(0));
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {

    }
}
