/*
 * Implements pull-to-refresh: a header child at index 0 sits above a content child at index 1, and
 * both are laid out shifted down by pullDownY. dispatchTouchEvent turns vertical drags into a
 * damped pullDownY and moves the status from INIT to RELEASE_TO_REFRESH once the pull reaches the
 * header height. On release it switches to REFRESHING and calls the RefreshListener.
 * RefreshHandler then moves pullDownY back up through repeated delayed messages, stopping at the
 * header content while a refresh runs. completeRefresh ends a refresh after a delay and lets the
 * header scroll away, while Lottie animations in the header follow the status and the current
 * skin.
 */
package org.veltarel.finance.view.pullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnolin.middleware.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import cn.feng.skin.manager.loader.SkinManager;

public class PullRefreshLayout extends RelativeLayout {
    private View headView;
    private View contentView;
    private RefreshHandler refreshHandler;

    private LinearLayout headContentLayout;

    /***
     * 下拉刷新的距离
     */
    private float pullDownY = 0;

    /**
     * lastY is the Y of the previous processed move and is the base for each move's delta.
     */
    private float downY;
    private float lastY;
    private TextView lastUpdatedText;
    private LottieAnimationView refreshAnimation;
    private LottieAnimationView pullAnimation;

    /**
     * 最近更新时间文本
     */
    private String lastUpdateText;

    /**
     * Pixels removed from pullDownY per 5 ms scroll-back tick; it is recomputed on every tick, so
     * this starting value is overwritten before use.
     */
    private float scrollStep = 8;

    /**
     * Goes INIT to RELEASE_TO_REFRESH while dragging past the threshold, then REFRESHING on
     * release, DONE from stopRefresh, and back to INIT when the pull drops to or below the
     * threshold after DONE or scrolls back to zero.
     */
    private int status = STATUS_INIT;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_RELEASE_TO_REFRESH = 1;
    public static final int STATUS_REFRESHING = 2;
    public static final int STATUS_DONE = 3;


    /**
     * Pull distance that arms a refresh; replaced on the first layout by the header's measured
     * height.
     */
    private float refreshThreshold = 200;
    private boolean initialized = false;

    /**
     * Set when the user drags while a refresh is running; it keeps stopRefresh from starting the
     * scroll-back and is cleared on release.
     */
    private boolean holdRefreshing = false;
    /**
     * Divisor for finger movement; it starts at 2 and is recomputed after each move, so the pull
     * gets harder the further it goes.
     */
    private float dampingFactor = 2.0f;

    private RefreshListener refreshListener;
    private ScrollListener scrollListener;
    /**
     * Marks that lastUpdateText changed and should be copied into the header text view on the next
     * move.
     */
    private boolean textPending = true;
    private int touchSlop;
    private float downX;
    /**
     * Zero means the next move is applied normally; a pointer going down or up sets it to -1, so
     * the following move only rebases lastY.
     */
    private int skipMove;
    /**
     * Read from the onlyShowNight attribute; when true, the night animations are always used and
     * skin changes are ignored.
     */
    private boolean nightOnly = false;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.refreshHandler = new RefreshHandler(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshLayout);
        nightOnly = array.getBoolean(R.styleable.PullRefreshLayout_onlyShowNight, false);
        array.recycle();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /***
     * 刷新完成， 注意： 刷新完成后应该调用此方法
     */
    public void completeRefresh(int duration) {
        // lastUpdatedText is only assigned in onLayout, so a call before the first layout does
        // nothing; an INIT status means there is no pull or refresh to finish.
        if (lastUpdatedText == null || refreshHandler == null)
            return;
        if (status == STATUS_INIT)
            return;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String formatString = format.format(new Date());
        lastUpdateText = "最近更新:" + formatString;
        // The new timestamp appears on the next drag rather than immediately.
        textPending = true;

        // After one second, message 901 makes the handler call stopRefresh.
        refreshHandler.sendEmptyMessageDelayed(901, 1000); // 延迟刷新结束
    }

    /*
         * (non-Javadoc) 用于实现下拉效果 events
         *
         * @see
         * android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
         */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // contentView is assigned on the first layout, so this check also needs the layout to have
        // run.
        if (!(contentView instanceof Pullable)) {
            throw new RuntimeException("下拉刷新的 View 必须实现 IPullRefresh");
        }

        // Scroll state is reported before the canPull check, so listeners see drags even when
        // pulling is refused.
        onScroll(event);
        if (!((Pullable) contentView).canPull()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                lastY = downY;
                // A new touch stops any scroll-back in progress, so the header stays under the
                // finger.
                refreshHandler.removeMessages(903);
                skipMove = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                skipMove = -1;
                break;

            case MotionEvent.ACTION_MOVE:
                // Before a pull starts, a move whose horizontal travel exceeds both the touch slop
                // and the vertical travel goes to the children untouched, and lastY keeps its old
                // value.
                if (status == STATUS_INIT) {
                    final float curY = event.getY();
                    final float curX = event.getX();
                    final float diffY = Math.abs(curY - lastY);
                    final float diffX = Math.abs(curX - downX);
                    if (diffX > touchSlop && diffX > diffY) {
                        return super.dispatchTouchEvent(event);
                    }
                }
                if (textPending) {
                    lastUpdatedText.setText(lastUpdateText);
                    textPending = false;
                }
                // getY reads the first pointer, which can change when pointers go down or up, so
                // that one move adds no distance.
                if (skipMove != 0) {
                    skipMove = 0;
                } else {
                    // Downward movement is divided by dampingFactor, and upward movement is also
                    // added in full, so the header retracts faster than it extends: with a factor
                    // of 2, a 10 px upward move subtracts 5 + 10 = 15 px.
                    pullDownY += (event.getY() - lastY) / dampingFactor;

                    if (event.getY() - lastY < 0) {
                        pullDownY += (event.getY() - lastY);
                    }

                    // pullDownY stays between 0 and this layout's own height.
                    if (pullDownY < 0) {
                        pullDownY = 0;
                    }

                    if (pullDownY > getMeasuredHeight()) {
                        pullDownY = getMeasuredHeight();
                    }

                    if (status == STATUS_REFRESHING) {
                        holdRefreshing = true;
                    }
                }

                lastY = event.getY();
                downX = event.getX();
                // Damping is 2 + 3*tan(90 degrees * pull / height): with a height of 1000, a 500
                // px pull gives tan 45 = 1 and a factor of 5, and the factor grows without bound
                // near the full height.
                dampingFactor = (float) (2.0 + 3.0 * Math.tan(Math
                        .toRadians(90 / (double) getMeasuredHeight() * pullDownY)
                ));

                // onLayout positions both children from pullDownY, so this moves them.
                requestLayout();

                // Dragging back to or below the threshold after a finished refresh returns to
                // INIT, and in INIT, reaching the threshold arms a refresh.
                if (pullDownY <= refreshThreshold && status == STATUS_DONE) {
                    setStatus(STATUS_INIT);
                }
                if (status == STATUS_INIT && pullDownY >= refreshThreshold) {
                    setStatus(STATUS_RELEASE_TO_REFRESH);
                }

                // super.dispatchTouchEvent below receives this modified event, so children see a
                // cancel instead of a move once the pull exceeds 8 px.
                if (pullDownY > 8) {
                    // 取消时间的传递
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                // Progress counts only past the first 15 dp: if 15 dp is 45 px and the threshold
                // is 200, a 145 px pull gives 0.5.
                if(pullDownY > AppUtils.dpToPx(getContext(), 15)) {
                    updatePullProgress((pullDownY - AppUtils.dpToPx(getContext(), 15f)) / refreshThreshold);
                }
                Logger.logWarning("devtag" + "pull", pullDownY);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release past the threshold ends any hold taken while dragging during a
                // refresh.
                if (pullDownY > refreshThreshold) {
                    holdRefreshing = false;
                }
                // Only a refresh already running before this release keeps its spinner.
                boolean wasRefreshing = status == STATUS_REFRESHING;

                if (status == STATUS_RELEASE_TO_REFRESH) {
                    // 正在刷新
                    setStatus(STATUS_REFRESHING);
                }

                // A release at or past the threshold calls the listener. A shorter release during
                // a refresh only drops the hold, and otherwise the header is marked DONE.
                if (pullDownY >= refreshThreshold) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (wasRefreshing) {
                    holdRefreshing = false;
                } else {
                    // 刷新操作完成
                    stopRefresh();
                }

                // Every release starts the scroll-back loop 100 ms later, and the handler decides
                // where it stops.
                refreshHandler.sendEmptyMessageDelayed(903, 100);// down
                break;

            default:
                break;
        }
        // Children get the event, possibly turned into a cancel, but the layout reports it as
        // consumed, so the rest of the gesture keeps coming here.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Compares the unmasked action, so pointer down and up events report no state.
     */
    private void onScroll(MotionEvent event) {
        if (scrollListener == null || event == null) {

            return;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 0: idle
            scrollListener.onScrollStateChanged(this, 0);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 1: dragging
            scrollListener.onScrollStateChanged(this, 1);
        }

    }

    /**
     * REFRESHING hides the pull animation and plays the refreshing one, while DONE and INIT show
     * the pull animation and cancel the refreshing one. Both views are null until the first
     * layout.
     */
    private void setStatus(int status) {
        this.status = status;
        switch (this.status) {
            case STATUS_RELEASE_TO_REFRESH:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_RELEASE_TO_REFRESH");

                break;
            case STATUS_REFRESHING:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_REFRESHING");

                pullAnimation.setVisibility(GONE);
                refreshAnimation.setVisibility(VISIBLE);
                refreshAnimation.playAnimation();
                break;
            case STATUS_DONE:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_DONE");

                pullAnimation.setVisibility(VISIBLE);
                refreshAnimation.setVisibility(GONE);
                refreshAnimation.cancelAnimation();
                requestLayout();
                break;
            case STATUS_INIT:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_INIT");

                pullAnimation.setVisibility(VISIBLE);
                refreshAnimation.setVisibility(GONE);
                refreshAnimation.cancelAnimation();
                break;

            default:
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public float getPullDownY() {
        return pullDownY;
    }

    /**
     * Progress under 1 lifts the pull animation by up to 8 dp, and the frame shown is clamped to
     * 0.58..1: progress 0.3 lifts it by 2.4 dp but shows 0.58, and 1.4 shows 1.
     */
    private void updatePullProgress(float progress) {
        if (progress < 1) {
            pullAnimation.setTranslationY(-progress * AppUtils.dpToPx(getContext(), 8f));
        }
        if (progress < 0.58) {
            progress = 0.58f;
        }
        pullAnimation.setProgress(progress > 1 ? 1 : progress);
        pullAnimation.invalidate();
    }

    /**
     * Marks the refresh DONE and starts the scroll-back unless the user is holding the header by
     * dragging.
     */
    private void stopRefresh() {
        setStatus(STATUS_DONE);

        if (!holdRefreshing) {
            refreshHandler.sendEmptyMessageDelayed(903, 100);// down
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child lookup and animation setup run once, on the first layout, because they need the
        // children and the header's measured height.
        if (!initialized) {
            headView = getChildAt(0);
            contentView = getChildAt(1);

            headContentLayout = (LinearLayout) headView.findViewById(R.id.head_contentLayout);
            lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String formatString = format.format(new Date());
            lastUpdateText = "最近更新:" + formatString;

            // Pulling the whole header into view is what arms a refresh.
            refreshThreshold = headView.getMeasuredHeight();

            pullAnimation = (LottieAnimationView) headView.findViewById(R.id.pull_to_refresh_image);
            refreshAnimation = (LottieAnimationView) headView.findViewById(R.id.refreshing_image);

            pullAnimation.useHardwareAcceleration();
            refreshAnimation.useHardwareAcceleration();

            // The night assets are used for an external skin or when the view is fixed to night.
            if (SkinManager.getInstance().isExternalSkin() || nightOnly) {
                pullAnimation.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
                refreshAnimation.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            } else {
                pullAnimation.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
                refreshAnimation.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);

            }
            // The refreshing animation starts 8 dp higher, matching the lift the pull animation
            // reaches near full progress.
            refreshAnimation.setTranslationY(-AppUtils.dpToPx(getContext(), 8f));

            initialized = true;
        }

        // The header ends at pullDownY and the content starts there: with a 200 px header and a
        // pullDownY of 120, the header spans -80 to 120 and the content top is 120.
        headView.layout(0, (int) pullDownY - headView.getMeasuredHeight(), headView.getMeasuredWidth(), (int) pullDownY);
        contentView.layout(0, (int) pullDownY, contentView.getMeasuredWidth(), (int) pullDownY + contentView.getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard avoids a second registration on a repeated attach, and detaching unregisters,
        // so skin events stop arriving.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads both animations when the skin changes, unless the view is fixed to the night assets.
     */
    public void onEvent(SkinChangeEvent event) {
        if (nightOnly) {
            return;
        }
        if (SkinManager.getInstance().isExternalSkin()) {
            //夜间模式
            pullAnimation.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        } else {
            //普通模式
            pullAnimation.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
    }

    /***
     * 定时将容器滚回原位
     */
    static class RefreshHandler extends Handler {
        /**
         * Held weakly, so delayed messages queued on this handler do not keep the layout strongly
         * reachable.
         */
        WeakReference<PullRefreshLayout> layoutRef;
        RefreshHandler(PullRefreshLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            PullRefreshLayout layout = layoutRef.get();
            if (layout == null || layout.getContext() == null)
                return;

            switch (msg.what) {
                case 903: //down
                    // The next tick is queued first, so the removeMessages calls later in this
                    // pass can cancel it and end the loop.
                    layout.refreshHandler.sendEmptyMessageDelayed(903, 5);

                    // Step is 8 + 20*tan(90 degrees * pull / height): 8 px at zero pull and 28 px
                    // at half the height.
                    layout.scrollStep = (float) (8 + 20 * Math.tan(Math
                            .toRadians(90 / (double) layout.getMeasuredHeight() * layout.pullDownY)));
                    // While refreshing without a hold, the pull is set to the header content
                    // height plus 1 dp once it gets that low, and no further tick follows this
                    // pass.
                    if (!layout.holdRefreshing && layout.status == STATUS_REFRESHING) {
                        if (layout.pullDownY <= layout.headContentLayout.getHeight() + AppUtils.dpToPx(layout.getContext(), 1)) {
                            layout.pullDownY = layout.headContentLayout.getHeight() + AppUtils.dpToPx(layout.getContext(), 1);
                            layout.refreshHandler.removeMessages(903);
                        }
                    }

                    if (layout.pullDownY > 0) {
                        layout.pullDownY -= layout.scrollStep;
                    }

                    // Reaching zero returns to INIT and ends the loop.
                    if (layout.pullDownY <= 0) {
                        layout.pullDownY = 0;
                        layout.setStatus(STATUS_INIT);
                        layout.refreshHandler.removeMessages(903);
                    }

                    layout.requestLayout();
                    break;

                case 901:

                    // Posted by completeRefresh.
                    layout.stopRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called when a pull at or past the threshold is released.
     */
    public interface RefreshListener {
        void onRefresh(PullRefreshLayout pull);
    }

    /**
     * state is 1 while moving and 0 on release or cancel.
     */
    public interface ScrollListener {
        void onScrollStateChanged(PullRefreshLayout layout, int state);
    }
}
