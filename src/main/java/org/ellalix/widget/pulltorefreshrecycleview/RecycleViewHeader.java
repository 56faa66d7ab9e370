/*
 * Draws the pull-to-refresh header row. The outer LinearLayout holds one inflated child, and the
 * caller sets that child's height while the user drags; inside it sit two Lottie animations and a
 * text line. A driver feeds drag progress to setPullProgress and grows the row with
 * setVisiableHeight. It moves through states with setState, which swaps the pull animation for the
 * refresh animation and back, and restamps the last-updated label. updateLastUpdated then shows
 * that label unless refresh tips were set. The view stays registered with EventBus only while
 * attached, and on each SkinChangeEvent it reloads both animations from the night or day assets to
 * match the current skin.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.airbnb.lottie.LottieAnimationView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.R;

public class RecycleViewHeader extends LinearLayout {

    private final int pullThreshold = 180;
    /**
     * Starts at 0; setState compares against it, so passing the current state again does nothing.
     */
    private int state = 0;

    protected LinearLayout headerView;
    protected ConstraintLayout contentLayout;
    private LottieAnimationView pullAnimation;
    private LottieAnimationView refreshAnimation;

    private TextView lastUpdatedText;
    /**
     * Timestamp text built at construction and on states 3 and 4; it reaches the screen only
     * through updateLastUpdated.
     */
    private String lastUpdatedLabel;
    /** Shown instead of the last-updated time once set. */
    private String refreshTips;

    public RecycleViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public RecycleViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        // Height 0 keeps the header collapsed until setVisiableHeight grows it; with bottom
        // gravity the content stays pinned to the bottom edge as the row opens.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        if (headerView == null) {
            headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.public_recycler_header_view, null);
        }
        addView(headerView, lp);
        setGravity(Gravity.BOTTOM);

        // These lookups search this view's hierarchy, which already contains the headerView added
        // just above.
        contentLayout = (ConstraintLayout) findViewById(R.id.head_contentLayout);
        lastUpdatedText = (TextView) findViewById(R.id.head_lastUpdatedTextView);
        pullAnimation = (LottieAnimationView) headerView.findViewById(R.id.pull_to_refresh_image);
        refreshAnimation = (LottieAnimationView) headerView.findViewById(R.id.refreshing_image);
        pullAnimation.useHardwareAcceleration();
        refreshAnimation.useHardwareAcceleration();
        // Night assets are used while an external skin is active; onEvent repeats the same choice
        // when the skin changes.
        if (SkinManager.getInstance().isExternalSkin()) {
            pullAnimation.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        } else {
            pullAnimation.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
        // Raises the refresh animation by 8dp, the offset the pull animation reaches as drag
        // progress nears 1, so both sit at about the same height when setState swaps them.
        refreshAnimation.setTranslationY(-AppUtils.dpToPx(getContext(), 8.0F));
        lastUpdatedLabel = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public ViewGroup getContentView() {
        return contentLayout;
    }

    public int getHeaderHeight() {
        // Full laid-out height of the content, unlike getVisiableHeight, which is how much is
        // currently revealed.
        return contentLayout.getHeight();
    }

    public void setState(int state) {
        // Returning early means calling setState(2) twice does not restart the refresh animation.
        if (state == this.state)
            return;

        switch (state) {
            // Refreshing: the pull animation is hidden and the refresh animation starts playing.
            case 2:
                pullAnimation.setVisibility(GONE);
                refreshAnimation.setVisibility(VISIBLE);
                refreshAnimation.playAnimation();
                break;
            // States 3 and 4 only restamp the label; the text view changes when updateLastUpdated
            // runs.
            case 3:
                lastUpdatedLabel = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                break;
            case 4:
                lastUpdatedLabel = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                break;
            // Undoes state 2 by showing the pull animation again and stopping the refresh one.
            case 5:
                pullAnimation.setVisibility(VISIBLE);
                refreshAnimation.setVisibility(GONE);
                refreshAnimation.cancelAnimation();
                break;
            default:
                break;
        }
        this.state = state;
    }

    /**
     * 设置header的高
     */
    public void setVisiableHeight(int height) {
        // Clamping matters because LayoutParams reads -1 and -2 as MATCH_PARENT and WRAP_CONTENT,
        // so a negative height from the drag would not collapse the row.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return headerView.getLayoutParams().height;
    }

    public void setPullProgress(float progress) {
        // Translation follows progress only below 1; at 0.5 the pull animation rises 4dp, and past
        // 1 it keeps its last offset.
        if (progress < 1) {
            pullAnimation.setTranslationY(-progress * AppUtils.dpToPx(getContext(), 8.0F));
        }
        // Any progress from 0 up to 0.58 shows frame 0.58, and values above 1 are capped at 1, so
        // the animation only ever plays its 0.58 to 1 range.
        if (progress < 0.58) {
            progress = 0.58F;
        }
        pullAnimation.setProgress(progress > 1 ? 1 : progress);
        pullAnimation.invalidate(); //重要
    }

    public void updateLastUpdated() {
        // The timestamp label is shown only while refreshTips is null; after setRefreshTips(null)
        // the next call shows the label again.
        lastUpdatedText.setText(refreshTips != null ? refreshTips : lastUpdatedLabel);
    }

    public void setRefreshTips(String tips) {
        refreshTips = tips;
        lastUpdatedText.setText(tips);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops repeated attaches from registering this view twice; detach
        // mirrors it so events stop once the view leaves the window.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers events to methods named onEvent. This one reloads both
     * animations with the same night or day choice as initView.
     */
    public void onEvent(SkinChangeEvent event) {
        if (SkinManager.getInstance().isExternalSkin()) {
            pullAnimation.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        } else {
            pullAnimation.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
    }
}
