/*
 * Lays out a header (child 0) above a content view (child 1) that must implement Pullable, and
 * shifts both down by pullDistance to show a pull-to-refresh gesture. onTouchEvent turns finger
 * movement into pullDistance with growing resistance and moves through statuses 0 (init), 1
 * (release to refresh), 2 (refreshing) and 3 (done). It calls OnRefreshListener when the pull is
 * released at or past the header's height. AnimationHandler then shrinks pullDistance every 5 ms
 * and, while refreshing, parks at the header content height; finishRefresh sets status 3 one
 * second after it is called, so the return can continue to zero. While attached, an EventBus
 * subscription swaps the Lottie animations when the skin changes.
 */
package org.veltarel.finance.simulation.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.view.pullable.Pullable;

/**
 * 自定义的下拉刷新布局
 */

public class SLPullRefreshLayout extends RelativeLayout {

    private static final int INVALID_POINTER = -1;// 无效触摸点
    /**
     * Message codes for AnimationHandler; REFRESHING_IDLE drives the return animation.
     */
    private static final int FINISH_REFRESH_DELAY = 901;
    private static final int REFRESHING_UPDATE = 902;
    private static final int REFRESHING_IDLE = 903;

    private float pullDistance = 0; // 布局移动的距离
    private float scrollStep = 8; // 自动滚动的步长
    /**
     * Pull state as logged by setStatus: 0 init, 1 release to refresh, 2 refreshing, 3 done.
     */
    private int status = 0;
    /**
     * Replaced by the header's measured height on the first layout.
     */
    private float refreshThreshold = 200;// 刷新触发的阈值
    /**
     * Set once the first onLayout has looked up the children, which are not read again afterwards.
     */
    private boolean layoutInitialized = false;
    /**
     * Set when the user drags while status is 2. It stops the idle animation from parking at the
     * header, and makes finishPull skip posting another return.
     */
    private boolean refreshTriggered = false;
    /**
     * Divisor for downward finger movement, recomputed after every move from pullDistance.
     */
    private float dragRatio = 2.0f;

    private float downY;// 按下位置
    private float lastY;// 移动的位置
    /**
     * 0 means the next move is used; INVALID_POINTER, set when a second finger goes down or up,
     * makes exactly one move be ignored.
     */
    private int skipMove;// 是否应该跳过此次移动

    private View headerView;
    private LinearLayout headerContent;// 头部内容
    private TextView lastUpdatedText;
    private LottieAnimationView pullAnimView, refreshAnimView;

    private View contentView;//内容

    private String updateTimeText;
    /**
     * When true, the next move copies updateTimeText into the header.
     */
    private boolean updateTimeDirty = true;


    private AnimationHandler animHandler;

    private OnRefreshListener refreshListener;// 刷新监听器
    private OnScrollListener scrollListener;

    public interface OnRefreshListener {
        /**
         * 下拉刷新的监听方法
         */
        public void onRefresh(SLPullRefreshLayout pullToRefreshLayout);
    }

    public interface OnScrollListener {
        public void onScrollState(SLPullRefreshLayout pullToRefreshLayout, int state);
    }

    public SLPullRefreshLayout(Context context) {
        this(context, null);
    }

    public SLPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        animHandler = new AnimationHandler(this);
    }

    /**
     * 设置刷新的监听器
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 隐藏头部刷新内容
     */
    public void finishRefresh(int pullDown) {
        // Returns before the first layout, when the header views have not been looked up yet.
        if(null == lastUpdatedText || null == animHandler){
            return;
        }
        updateTimeText = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        updateTimeDirty = true;
        // After one second, FINISH_REFRESH_DELAY runs finishPull, which sets status 3 and may
        // start the return.
        animHandler.sendEmptyMessageDelayed(FINISH_REFRESH_DELAY, 1000L);
        animHandler.sendEmptyMessageDelayed(REFRESHING_UPDATE, 1000L);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        /** 进入下拉刷新流程 */
        if (!(contentView instanceof Pullable)) {
            throw new RuntimeException("下拉刷新的 View 必须实现 IPullRefresh");
        }
        // The scroll listener hears every event, including ones passed to super because the
        // content cannot be pulled.
        onScroll(e);
        // While canPull is false none of the state below changes, and RelativeLayout handles the
        // event.
        if (!((Pullable) contentView).canPull()) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {// 多点触摸
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                lastY = downY;
                // A new touch stops any running return animation, so the finger takes over at the
                // current pullDistance.
                animHandler.removeMessages(REFRESHING_IDLE);
                skipMove = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 过滤多点触摸
                skipMove = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_MOVE:
                if (updateTimeDirty){
                    lastUpdatedText.setText(updateTimeText);
                    updateTimeDirty = false;
                }

                if (skipMove == 0) {
                    // Downward movement is divided by dragRatio, and upward movement is also added
                    // again in full, so pushing back retracts faster than pulling. Example: with
                    // dragRatio 2, a 20 px drop adds 10, while a 20 px rise removes 10 + 20 = 30.
                    pullDistance += (e.getY() - lastY) / dragRatio;
                    if ((e.getY() - lastY) < 0){
                        pullDistance += (e.getY() - lastY);
                    }
                    // 最小值
                    if (pullDistance < 0) {
                        pullDistance = 0;
                    }
                    // 最大值
                    if (pullDistance > getMeasuredHeight()) {
                        pullDistance = getMeasuredHeight();
                    }
                    if (status == 2) {
                        refreshTriggered = true;
                    }
                } else {
                    // 只是放弃一次
                    skipMove = 0;
                }
                lastY = e.getY();
                // 根据下拉距离计算参考系数
                dragRatio = (float) (2 + 3 * Math.tan(Math.PI / 2 / getMeasuredHeight() * pullDistance));

                // requestLayout makes onLayout place the header and content at the new
                // pullDistance.
                requestLayout();
                // Pulling back under the threshold after a finished pull (status 3) resets to 0;
                // reaching the threshold from 0 arms release to refresh.
                if (pullDistance <= refreshThreshold && status == 3) {
                    setStatus(0);
                }
                if (status == 0 && pullDistance >= refreshThreshold) {
                    setStatus(1);
                }
                if(pullDistance > 8F){
                    e.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (pullDistance >AppUtils.dpToPx(getContext(), 15)){
                    // Progress starts 15 dp into the pull and reaches 1 one threshold further.
                    // Example: threshold 200 and 15 dp = 45 px, so pullDistance 145 gives 0.5.
                    updateProgress((pullDistance- AppUtils.dpToPx(getContext(),15))/refreshThreshold);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the threshold clears refreshTriggered, so the idle animation can
                // park the header again.
                if (pullDistance > refreshThreshold) {
                    refreshTriggered = false;
                }
                // Captured before status 1 becomes 2, so onRefresh is called only for a release
                // that starts a new refresh.
                boolean wasRefreshing = status == 2;
                if (status == 1) {
                    setStatus(2);
                }
                if (pullDistance >= refreshThreshold) {
                    if (null != refreshListener && !wasRefreshing) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    // Below the threshold the pull is abandoned: status 3, then the return.
                    finishPull();
                }
                // Starts the return animation 100 ms after every release, whether refreshing or
                // not.
                animHandler.sendEmptyMessageDelayed(REFRESHING_IDLE, 100);
                break;
        }
        return true;
    }

    private void onScroll(MotionEvent e) {
        // Reads getAction, not the masked action: moves report 1 and ups or cancels report 0,
        // while downs and pointer events report nothing.
        if (scrollListener == null || (e == null)) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_UP ||
                e.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollListener.onScrollState(SLPullRefreshLayout.this, 0);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            scrollListener.onScrollState(SLPullRefreshLayout.this, 1);
        }
    }


    /**
     * Needs the views from the first layout. 0 and 3 show the pull animation and stop the spinner,
     * 2 hides the pull animation and plays the refresh animation, and 1 only logs; 3 also requests
     * a layout.
     */
    private void setStatus(int status) {
        this.status = status;
        switch (this.status) {
            case 0:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_INIT");
                pullAnimView.setVisibility(VISIBLE);
                refreshAnimView.setVisibility(GONE);
                refreshAnimView.cancelAnimation();
                break;
            case 1:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_RELEASE_TO_REFRESH");
                break;
            case 2:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_REFRESHING");
                pullAnimView.setVisibility(GONE);
                refreshAnimView.setVisibility(VISIBLE);
                refreshAnimView.playAnimation();
                break;
            case 3:
                Logger.logDebug("PullRefreshLayout", "status:\t STATUS_DONE");
                pullAnimView.setVisibility(VISIBLE);
                refreshAnimView.setVisibility(GONE);
                refreshAnimView.cancelAnimation();
                requestLayout();
                break;
        }
    }

    /**
     * Ends a pull or a refresh at status 3; it posts the return only when the user has not dragged
     * during the refresh.
     */
    private void finishPull() {
        setStatus(3);
        if (!refreshTriggered) {
            animHandler.sendEmptyMessageDelayed(REFRESHING_IDLE, 100);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are fetched once. The header must hold the ids looked up here, and its
        // measured height becomes refreshThreshold.
        if (!layoutInitialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            headerContent = (LinearLayout)headerView.findViewById(R.id.head_contentLayout);
            lastUpdatedText = (TextView)headerView.findViewById(R.id.head_lastUpdatedTextView);
            updateTimeText = "最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            refreshThreshold = headerView.getMeasuredHeight();
            pullAnimView = (LottieAnimationView) headerView.findViewById(R.id.pull_to_refresh_image);
            refreshAnimView = (LottieAnimationView) headerView.findViewById(R.id.refreshing_image);
            if (SkinManager.getInstance().isExternalSkin()){
                pullAnimView.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
                refreshAnimView.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            }else {
                pullAnimView.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
                refreshAnimView.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            }
            // The refresh animation sits 8 dp above its laid-out position.
            refreshAnimView.setTranslationY(-AppUtils.dpToPx(getContext(), 8));
            layoutInitialized = true;
        }

        // The header's bottom edge sits at pullDistance, so at 0 it is entirely above the top; the
        // content starts at the same offset.
        headerView.layout(0,
                (int) pullDistance - headerView.getMeasuredHeight(),
                headerView.getMeasuredWidth(),
                (int) pullDistance);

        contentView.layout(0, (int) pullDistance,
                contentView.getMeasuredWidth(), (int) pullDistance
                        + contentView.getMeasuredHeight());
    }

    /**
     * Static, with a weak reference, so pending messages do not hold the layout strongly.
     */
    static class AnimationHandler extends Handler {
        WeakReference<SLPullRefreshLayout> layoutRef;

        AnimationHandler(SLPullRefreshLayout layout) {
            this.layoutRef = new WeakReference<SLPullRefreshLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            SLPullRefreshLayout layout = layoutRef.get();
            if(null == layout || null == layout.getContext()){
                return;
            }
            switch (msg.what) {
                case FINISH_REFRESH_DELAY:
                    layout.finishPull();
                    break;
                case REFRESHING_IDLE:
                    // Re-posts itself every 5 ms until one of the stops below removes it.
                    layout.animHandler.sendEmptyMessageDelayed(REFRESHING_IDLE, 5);
                    // 回弹步长随下拉距离增大
                    layout.scrollStep = (float)(8 + 20.0 * Math.tan(Math.PI / 2 / layout.getMeasuredHeight() * layout.pullDistance));
                    // While refreshing and not dragged, the pull is pinned to the header content
                    // height plus 1 dp and the loop is removed.
                    if (!layout.refreshTriggered && layout.status == 2
                            && layout.pullDistance <= layout.headerContent.getHeight() + AppUtils.dpToPx(layout.getContext(), 1)) {
                        layout.pullDistance = layout.headerContent.getHeight() + AppUtils.dpToPx(layout.getContext(), 1);
                        layout.animHandler.removeMessages(REFRESHING_IDLE);
                    }
                    if (layout.pullDistance > 0) {
                        layout.pullDistance -= layout.scrollStep;
                    }
                    // Reaching zero resets to status 0 and ends the loop.
                    if (layout.pullDistance <= 0) {
                        layout.pullDistance = 0;
                        layout.setStatus(0);
                        layout.animHandler.removeMessages(REFRESHING_IDLE);
                    }
                    layout.requestLayout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Below 1 the pull animation rises by up to 8 dp, and its progress is held between 0.58 and 1.
     * Example: proportion 0.5 lifts it 4 dp and shows progress 0.58.
     */
    private void updateProgress(float proportion){
        if (proportion<1.0){
            pullAnimView.setTranslationY(-proportion*AppUtils.dpToPx(getContext(), 8));
        }
        if (proportion<0.58){
            proportion = 0.58f;
        }
        pullAnimView.setProgress(proportion>1?1:proportion);
        pullAnimView.invalidate();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only while attached, and the isRegistered check prevents a second
        // registration on a repeated attach.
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
     * EventBus delivers SkinChangeEvent here by method name; it reloads both animations for the
     * current skin, using the same choice as onLayout.
     */
    public void onEvent(SkinChangeEvent event) {
        if(SkinManager.getInstance().isExternalSkin()){
            pullAnimView.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimView.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        }else{
            pullAnimView.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimView.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
    }
}
