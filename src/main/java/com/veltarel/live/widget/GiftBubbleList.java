/*
 * Queues incoming gift messages for two bubble views and, for gifts with effect 1, plays one
 * Lottie animation at a time. addGift feeds both paths by appending to the caller-supplied
 * pendingGifts list and to animGifts. showNextGift moves messages from the head of pendingGifts
 * into any bubble whose showing flag is set, and it runs again whenever either bubble reports
 * onShown or onHidden. Animations chain through this class acting as the animator listener: when
 * one finishes, canPlay is set back to true and the next queued entry plays after 500 ms.
 * setLottieUtil must be called before any animation runs and before removeListener.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import android.animation.Animator;
import com.veltarel.live.model.GetGiftMessage;

import org.ellalix.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物气泡列表
 *
 */

public class GiftBubbleList extends LinearLayout implements Animator.AnimatorListener {

    /**
     * Supplied by setGiftMessages and consumed in place; while it is null, gifts never enter the
     * bubble queue.
     */
    private List<GetGiftMessage> pendingGifts;//等待排队显示的gift
    GiftBubble leftBubble;//左边的气泡
    GiftBubble rightBubble;//右边的气泡
    private LottieAnimationView lottieView;//礼物动画
    private org.veltarel.finance.util.LottieUtil lottieHelper;//礼物动画工具助手
    private List<GetGiftMessage> animGifts;//需要显示的礼物消息
    private Context appContext;//appContext
    private Handler handler;//handler

    public GiftBubbleList(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
        init();
    }

    public GiftBubbleList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context.getApplicationContext();
        init();
    }

    public GiftBubbleList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.appContext = context.getApplicationContext();
        init();
    }

    private void init() {
        // Created on the constructing thread, normally the main thread, so the delayed
        // next-animation runnable runs there too.
        handler = new Handler();
        leftBubble = new GiftBubble(appContext);
        leftBubble.setListener(new GiftBubble.GiftBubbleListener() {
            @Override
            public void onShown() {
                GiftBubbleList.this.showNextGift();
            }

            @Override
            public void onHidden() {
                GiftBubbleList.this.showNextGift();
            }
        });
        rightBubble = new GiftBubble(appContext);
        rightBubble.setListener(new GiftBubble.GiftBubbleListener() {
            @Override
            public void onShown() {
                GiftBubbleList.this.showNextGift();
            }

            @Override
            public void onHidden() {
                GiftBubbleList.this.showNextGift();
            }
        });
        addView(leftBubble.getBubbleView());
        addView(rightBubble.getBubbleView());
        animGifts = new ArrayList<GetGiftMessage>();
    }

    //设置礼物消息
    public void setGiftMessages(List<GetGiftMessage> messages) {
        // The list is kept by reference, so the caller sees entries disappear as bubbles take
        // them.
        pendingGifts = messages;
    }

    //设置帮助类
    public void setLottieUtil(org.veltarel.finance.util.LottieUtil lottieUtil) {
        this.lottieHelper = lottieUtil;
        lottieView = lottieUtil.getAnimationView();
        // This view registers itself on the animation view, so its onAnimationStart and
        // onAnimationEnd drive canPlay.
        lottieView.addAnimatorListener(this);
    }

    /**
     * 显示下一个礼物
     */
    public void showNextGift() {
        // Right is served before left; with three pending messages and both bubbles flagged, the
        // right takes the first, the left takes the second, and the third waits for the next
        // bubble callback.
        if (rightBubble.showing && pendingGifts != null && pendingGifts.size() > 0) {
            GetGiftMessage message = pendingGifts.get(0);
            rightBubble.setGiftMessage(message);
            pendingGifts.remove(0);
        }
        if (leftBubble.showing && pendingGifts != null && pendingGifts.size() > 0) {
            GetGiftMessage message = pendingGifts.get(0);
            leftBubble.setGiftMessage(message);
            pendingGifts.remove(0);
        }
    }

    /**
     * 设置动画文件名
     * 0 宝剑
     * 1 聚宝盆
     * 2 宝箱
     */
    public void setAnmationDate(GetGiftMessage giftMessage) {
        // Plays only while lottieHelper.canPlay is true. onAnimationStart sets it false and
        // onAnimationEnd sets it true, so one animation runs at a time. The head of animGifts is
        // removed, not giftMessage itself. A head of any other pattern is removed unplayed.
        if (lottieHelper != null && lottieHelper.canPlay && animGifts.size() > 0) {
            switch (animGifts.get(0).gift.pattern) {
                case "DBJ":
                    animGifts.remove(0);
                    lottieHelper.setAnimation("sword_data.json", "sword_images");
                    lottieHelper.playAnimation();
                    break;
                case "CS":
                    animGifts.remove(0);
                    lottieHelper.setAnimation("mammon.json", "mammon_images");
                    lottieHelper.playAnimation();
                    break;
                case "FC":
                    animGifts.remove(0);
                    lottieHelper.setAnimation("chest.json", "chest_images");
                    lottieHelper.playAnimation();
                    break;
                default:
                    animGifts.remove(0);
                    break;
            }
        }
    }

    //获取没有显示的气泡
    private GiftBubble getCurrentFreeView() {
        // A bubble counts as free when its showing flag is true; right is preferred, and null
        // means neither is free.
        if (rightBubble.showing) {
            return rightBubble;
        } else if (leftBubble.showing) {
            return leftBubble;
        } else {
            return null;
        }
    }

    //显示礼物
    public void addGift(GetGiftMessage message) {
        // Only effect 1 gifts are animated; when canPlay is false, the message waits in animGifts
        // until onAnimationEnd picks it up.
        if (message != null && message.gift != null && message.gift.effect == 1) {
            if (lottieHelper != null && lottieHelper.canPlay) {
                animGifts.add(message);
                setAnmationDate(message);
            } else {
                animGifts.add(message);
            }
        }
        // The message goes into pendingGifts either way; showNextGift runs only when a bubble is
        // free, and otherwise the bubble callbacks drain the queue later.
        GiftBubble currentFreeView = getCurrentFreeView();
        if (currentFreeView == null) {
            if (pendingGifts != null) {
                pendingGifts.add(message);
            }
        } else {
            if (pendingGifts != null) {
                pendingGifts.add(message);
            }
            showNextGift();
        }
    }

    public void setLayout(boolean show) {
        if (show) {
            // The cast requires the parent to be a RelativeLayout; the bottom margin becomes 310dp
            // when show is true and 190dp otherwise, and the other margins are set to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(appContext, 310));
            this.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(appContext, 190));
            this.setLayoutParams(layoutParams);
        }
    }

    public void removeListener() {
        // lottieView is still null here unless setLottieUtil was called first.
        lottieView.removeAnimatorListener(this);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
            lottieHelper.canPlay = false;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
            lottieHelper.canPlay = true;
            if (animGifts.size() > 0) {
                // The 500 ms delay spaces consecutive animations; the runnable reads the head of
                // the list when it runs, and setAnmationDate itself checks canPlay and the list
                // size.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GiftBubbleList.this.setAnmationDate(animGifts.get(0));
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
