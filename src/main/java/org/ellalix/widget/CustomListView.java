/*
 * A ListView with a pull-to-refresh header and a load-more footer. Touch events move headState
 * through pulling, release-to-refresh and refreshing, with the hidden header revealed by shrinking
 * its negative top padding. Releasing in the release state calls OnRefreshListener, and the header
 * stays in the refreshing state until onRefreshComplete. When scrolling stops with the last row
 * visible, footState becomes loading and OnLoadMoreListener runs; finishLoadMore,
 * showLoadMoreError or setLoadMoreEnd then update the footer. While attached, the view listens on
 * EventBus for skin changes and swaps its Lottie animations.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;

public class CustomListView extends ListView implements AbsListView.OnScrollListener  {

    private LayoutInflater inflater;
	
	private LinearLayout headView;
	private TextView lastUpdatedText;

    private LottieAnimationView pullAnimation;
    private LottieAnimationView refreshAnimation;

    private RotateAnimation rotateUp, rotateDown;

    private View footerView;
    private OnClickListener footerClickListener;

    private Drawable loadingDrawable;

    private TextView loadMoreText;
    private ProgressBar footProgress;

	/**
	 * Header codes: 0 release to refresh, 1 pulling, 2 refreshing, 3 idle with the header hidden.
	 * The touch handler leaves states 2 and 4 alone.
	 */
	private int headState;
    /**
     * Footer codes: 1 loading, 2 load-more prompt when autoLoadMore is off, 3 prompt when it is
     * on, 4 load error. Code 1 blocks a second load from the scroll and footer-click paths.
     */
    private int footState;
    /**
     * Measured once in initHeadView; it is both the hidden offset of the header and the pull
     * distance needed to reach release-to-refresh.
     */
    private int headWidth;
    private int headHeight;
    private int firstVisibleItem;//列表中第一个可见Item的序号
    private int startY;//下拉开始时的触摸Y坐标
    private int lastVisibleItem;//列表中最后一个可见Item的序号，这里注意要考虑listView的HeaderView和FooterView；
    private int lastScrollableIndex;//最后可以滑动的item的序号
    private boolean canScroll;//判断是否可以滑动
    private boolean pullStarted; //是否已记录下拉起点
    private boolean readyToRefresh; //准备刷新的标记位
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean canLoadMore = false;
    private boolean canRefresh = false;
    private boolean autoLoadMore = true;
    private boolean moveToFirstAfterRefresh = true;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Gates onScrollStateChanged. setLoadMoreEnd and clearLoadMore clear it, and resetLoadMore
     * sets it again.
     */
    private boolean scrollToLoadMore = true;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    public void setCanLoadMore(boolean canLoadMore){
        this.canLoadMore = canLoadMore;
        // The footer is created only if the list has no footer yet, so repeated calls never add a
        // second one. Turning load-more off does not remove the footer here; onScrollStateChanged
        // does that on the next scroll state change.
        if (this.canLoadMore){
            if (getFooterViewsCount()==0){
                // initFooterView reads autoLoadMore at this moment, so setAutoLoadMore must come
                // before setCanLoadMore(true) for the initial footer state to match.
                initFooterView();
            }
        }
    }

    public void setEnoughCount(boolean enough){
        enoughCount = enough;
    }

    public void setCanRefresh(boolean canRefresh){
        // This flag gates all pull handling in onTouchEvent; setOnRefreshListener also turns it
        // on.
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore){
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean move){
        moveToFirstAfterRefresh = move;
    }

    public void setmScrollToLoadMore(boolean scrollToLoadMore) {
        this.scrollToLoadMore = scrollToLoadMore;
    }

    private void init(Context context){
		setCacheColorHint(context.getResources().getColor(R.color.public_trans));
		inflater = LayoutInflater.from(context);
		// The header is added during construction, so it is always adapter position 0. A
		// firstVisibleItem of 0 therefore means the header row is at the top.
		initHeadView();
		setOnScrollListener(this);
        // A duration of 0 or less selects the 250 ms default.
        initRotateAnimation(0);
        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_loading_bule_6);
    }

	private void initHeadView(){
		headView = (LinearLayout) inflater.inflate(R.layout.public_custom_list_head_circle, null);
		lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        pullAnimation = (LottieAnimationView) headView.findViewById(R.id.pull_to_refresh_image);
        refreshAnimation = (LottieAnimationView) headView.findViewById(R.id.refreshing_image);
        pullAnimation.useHardwareAcceleration();
        refreshAnimation.useHardwareAcceleration();
        // The same choice of animation files as onEvent, so the header matches the skin active at
        // creation.
        if (SkinManager.getInstance().isExternalSkin()) {
            pullAnimation.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        } else {
            pullAnimation.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
        // The refreshing animation is shifted up by 8 dp.
        refreshAnimation.setTranslationY(-AppUtils.dpToPx(getContext(), 8));
		// The header is measured before it is attached so that its height is known. A negative top
		// padding equal to that height then hides it above the list until a pull reduces it.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        headView.setPadding(0, -1*headHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);

        // The header starts idle and hidden.
        headState = 3;
	}

    private void initFooterView(){
        footerView = inflater.inflate(R.layout.public_list_footer_more, null);
        footerView.setVisibility(View.VISIBLE);
        footProgress = (ProgressBar)footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView)footerView.findViewById(R.id.load_more);
        // The listener is kept in a field so resetLoadMore can reattach it after clearLoadMore has
        // removed it. A click starts a load only if none is running and, when refresh is enabled,
        // no refresh is in progress.
        footerView.setOnClickListener(footerClickListener = new OnClickListener() { //点击加载事件
            @Override
            public void onClick(View view) {
                if(canLoadMore){
                    if (canRefresh){
                        if(footState != 1 && headState != 2){
                            footState = 1;
                            startLoadMore();
                        }
                    } else {
                        if(footState != 1){
                            footState = 1;
                            startLoadMore();
                        }
                    }
                }
            }
        });

        addFooterView(footerView, null, false);

        // The initial footer state is the prompt matching the current autoLoadMore setting.
        if (autoLoadMore) {
            footState = 3;
        } else {
            footState = 2;
        }
    }

    private void initRotateAnimation(int duration){
        if (duration <= 0) {
            duration = 250;
        }
        LinearInterpolator linearInterpolator = new LinearInterpolator();

        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(linearInterpolator);
        rotateUp.setDuration(duration);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(linearInterpolator);
        rotateDown.setDuration(duration);
        rotateDown.setFillAfter(true);
    }

    private void measureView(View child){
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The height is unconstrained, or exact when the layout height is positive (e.g. 120 gives
		// EXACTLY 120), so getMeasuredHeight reports the content height before any layout.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	@Override
	public void onScroll(AbsListView view, int first_,
			int visibleCount, int totalCount) {
		firstVisibleItem = first_;
        // Both values subtract 2, so they are equal exactly when first + visible == total, that
        // is, when the last row is on screen. With total 22, first 10 and visible 12, both equal
        // 20.
        lastVisibleItem = first_ + visibleCount -2;
        lastScrollableIndex = totalCount - 2;
        if (totalCount > visibleCount){
            canScroll = true;
        }else{
            canScroll = false;
        }
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading is considered only when the scroll comes to rest with the last row visible and
        // no load is already running. With refresh enabled it also waits while headState is 2.
        // When autoLoadMore is off, only the click prompt is shown.
        if(!scrollToLoadMore){
            return ;
        }
        if(canLoadMore){
            if(lastVisibleItem == lastScrollableIndex && scrollState == SCROLL_STATE_IDLE) {
                if(footState != 1){
                    if(autoLoadMore){
                        if (canRefresh){
                            if(headState != 2){
                                footState = 1;
                                startLoadMore();
                                updateFooterState();
                            }
                        } else {
                            footState = 1;
                            startLoadMore();
                            updateFooterState();
                        }
                    } else {
                        footState = 2;
                        updateFooterState();
                    }
                }
            }
        } else {
            // With load-more disabled, the footer is hidden and removed on the first scroll state
            // change. setCanLoadMore(true) later inflates a new footer, because the count is then
            // 0.
            if (footerView != null && footerView.getVisibility()== View.VISIBLE){
                footerView.setVisibility(GONE);
                removeFooterView(footerView);
            }
        }
    }

    /**
     * The footer shows the end text and stops taking clicks, and scrolling no longer loads until
     * resetLoadMore. footState is not changed.
     */
    public void setLoadMoreEnd(){//加载完成
        if (loadMoreText != null){
            loadMoreText.setText(R.string.public_p2refresh_end_load_more);
        }
        if (footerView != null){
            footerView.setClickable(false);
        }
        scrollToLoadMore = false;
    }

    public void resetLoadMore(){
        if (loadMoreText != null){
            loadMoreText.setText(R.string.public_p2refresh_end_click_load_more);
        }
        if (footerView != null){
            // Restores the listener that clearLoadMore may have removed before making the footer
            // clickable again.
            footerView.setOnClickListener(footerClickListener);
            footerView.setClickable(true);
        }
        scrollToLoadMore = true;
    }

    public void showLoadMoreError(){//显示加载错误
        footState = 4;
        updateFooterState();
    }

    public void clearLoadMore(){
        if (canLoadMore){
            // The footer stays in the list but becomes blank and inert, and scroll-triggered
            // loading stops.
            if (getFooterViewsCount()> 0) {
                loadMoreText.setText("");
                footerView.setOnClickListener(null);
                scrollToLoadMore = false;
            }
        }
    }

    /**
     * 更新正在加载页脚的状态
     */
    private void updateFooterState(){
        if(canLoadMore){
            // Nothing changes while canLoadMore is false.
            switch(footState){
                case 1:
                    // State 1 skips its updates when the loading text is already shown, so
                    // repeated calls do not reset the progress drawable. Unlike the other states,
                    // it does not change the footer's own visibility.
                    if ((loadMoreText.getText().toString().equals(getContext().getString(R.string.public_p2refresh_doing_end_refresh)))){
                        break;
                    } else {
                        loadMoreText.setText(R.string.public_p2refresh_doing_end_refresh);
                        loadMoreText.setVisibility(View.VISIBLE);
                        footProgress.setVisibility(View.VISIBLE);
                        // The loading drawable is swapped in only above API 22 (LOLLIPOP_MR1).
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                            footProgress.setIndeterminateDrawable(loadingDrawable);
                        }
                        break;
                    }
                case 2:
                    loadMoreText.setText(R.string.public_p2refresh_end_load_more);
                    loadMoreText.setVisibility(View.VISIBLE);
                    footProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadMoreText.setText(R.string.public_p2refresh_head_load_more);
                    loadMoreText.setVisibility(View.VISIBLE);
                    footProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadMoreText.setText(R.string.public_p2refresh_end_load_more_error);
                    loadMoreText.setVisibility(View.VISIBLE);
                    footProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
        int tempY;
        if (canRefresh) {
            if (canLoadMore) {
                // While more rows are loading, pull gestures are ignored and events go straight to
                // the ListView.
                if (footState == 1) {//加载更多时，不处理
                    return super.onTouchEvent(event);
                }
            }
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // A start point is recorded only when the header row is first visible.
                    // ACTION_MOVE does the same for pulls that begin after the list has scrolled
                    // to the top.
                    if(this.firstVisibleItem == 0 && !pullStarted ){
                        pullStarted = true;
                        startY = (int)event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, pulling (1) collapses back to idle, and release-to-refresh (0)
                    // switches to refreshing (2) and calls the listener.
                    if(headState != 2 && headState != 4){
                        if(headState == 1){
                            headState = 3;
                            updateHeadState();
                        }
                        if(headState == 0){
                            headState = 2;
                            updateHeadState();
                            callRefresh();
                        }
                    }
                    // Clearing pullStarted makes the next gesture record a fresh start point.
                    pullStarted = false;
                    readyToRefresh = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if(headState == 0 || headState == 1){
                        headState = 3;
                        updateHeadState();
                    }
                    pullStarted = false;
                    readyToRefresh = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    tempY = (int)event.getY();
                    if(!(pullStarted) && this.firstVisibleItem == 0) {
                        pullStarted = true;
                        startY = tempY;
                    }
                    if(headState != 2 && pullStarted && headState != 4){
                        if(headState == 0){//正在释放刷新
                            // Keeps the list pinned at the top while the header is being pulled.
                            this.setSelection(0);
                            //正在下滑，或者根本没有下滑，那么判断是不是想要松开刷新
                            if(((tempY - startY)/3 < headHeight) && tempY - startY > 0){
                                headState = 1;
                                updateHeadState();
                            }else if(tempY - startY <= 0){//一下子移动了回去
                                headState = 3;
                                updateHeadState();
                            }
                        }
                        if(headState == 1){//正在下拉刷新
                            this.setSelection(0);
                            // With headHeight 150, a finger travel of 450 gives 150 >= 150, which
                            // enters release-to-refresh.
                            if((tempY - startY)/3 >= headHeight){
                                //该刷新了
                                headState = 0;
                                readyToRefresh = true;
                                updateHeadState();
                            }else if(tempY - startY <= 0){//一下子移动了回去
                                headState = 3;
                                updateHeadState();
                            }
                        }
                        // The first downward move from idle starts a pull. This is checked after
                        // the branches above, so a pull can begin within the same event.
                        if(headState == 3 && tempY - startY > 0){//默认状态下下拉，进入下拉刷新
                            headState = 1;
                            updateHeadState();
                        }
                        if(headState == 0 || headState == 1){
                            // The header top padding grows with the pull. With headHeight 150 and
                            // a travel of 300, the padding is 100 - 150 = -50, so 50 px of header
                            // show.
                            headView.setPadding(0, (tempY - startY)/3 - headHeight, 0, 0);
                        }
                        Logger.logWarning("CustomListView", "pullDownY", (tempY - startY)/3, "mHeadViewHeight", headHeight);
                        // Animation progress starts only after 24 dp of divided pull and is
                        // measured in header heights. At density 3, a 72 px threshold with
                        // distance 147 and headHeight 150 gives (147 - 72) / 150 = 0.5.
                        if ((tempY - startY)/3 > AppUtils.dpToPx(getContext(), 24f)){
                            onPull(((float)((tempY - startY)/3 - AppUtils.dpToPx(getContext(), 24f))) / headHeight);
                        }
                    }
            }
        }
		return super.onTouchEvent(event);
	}

    private void onPull(float progress){
        Logger.logWarning("CustomListView onPull", progress);
        if (progress < 1) {
            // The pull animation rises by up to 8 dp as progress nears 1 and stays put once
            // progress reaches 1.
            pullAnimation.setTranslationY(-progress * AppUtils.dpToPx(getContext(), 8));
        }
        // The Lottie frame is clamped to 0.58..1, so 0.5 shows 0.58 and 1.3 shows 1.
        if (progress < 0.58) {
            progress = (float) 0.58;
        }
        pullAnimation.setProgress(progress > 1 ? 1 : progress);
        pullAnimation.invalidate();
    }

    private String pullToRefreshText = "";
    private String releaseToRefreshText = "";

    public void setPullToRefreshTxt(String pullToRefreshTxt){
        this.pullToRefreshText = pullToRefreshTxt;
    }
    public void setReleaseToRefreshTxt(String releaseToRefreshTxt){
        this.releaseToRefreshText = releaseToRefreshTxt;
    }

    /**
     * 更新下拉刷新头部的状态
     */
    private void updateHeadState(){
        // State 0 has no case here, because onTouchEvent already sets its padding. State 2 shows
        // the full header with the playing refresh animation, and state 3 hides the header and
        // restores the pull animation.
        switch(headState){
            case 1://正在下拉刷新，现执行下拉事件
                if(readyToRefresh){
                    readyToRefresh = false;
                }
                break;
            case 2://刷新中，现执行刷新事件
                headView.setPadding(0, 0, 0, 0);
                pullAnimation.setVisibility(View.GONE);
                refreshAnimation.setVisibility(View.VISIBLE);
                refreshAnimation.playAnimation();
                break;
            case 3://刷新完成，执行完成后恢复默认事件
                headView.setPadding(0, -1*headHeight, 0, 0);
                pullAnimation.setVisibility(View.VISIBLE);
                refreshAnimation.setVisibility(View.GONE);
                refreshAnimation.cancelAnimation();
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// A null listener is ignored and does not clear an existing one; a non-null one also
		// enables pulling.
		if(refreshListener != null){
			onRefreshListener = refreshListener;
            canRefresh = true;
        }
	}

    public void setOnLoadListener(OnLoadMoreListener loadListener){
        // Both the scroll and footer-click paths need this listener, because startLoadMore does
        // nothing without it.
        if(loadListener != null){
            onLoadMoreListener = loadListener;
        }
    }

    /**
     * The listener runs synchronously. The header stays in state 2, which touches ignore, until
     * onRefreshComplete is called.
     */
    private void callRefresh() {
		if(onRefreshListener != null){
			onRefreshListener.onRefresh();
			refreshing = true;
		}
	}

	public void onRefreshComplete() {
        // Optionally scrolls back to the top, then stamps the update time and collapses the
        // header.
        if (moveToFirstAfterRefresh) {
            this.setSelection(0);
        }
		refreshing = false;
		headState = 3;
        lastUpdatedText.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		updateHeadState();
	}

    private void startLoadMore(){
        if(onLoadMoreListener != null){
            // The footer gets the same loading look as state 1 in updateFooterState before the
            // listener is called synchronously.
            loadingMore = true;
            loadMoreText.setText(R.string.public_p2refresh_doing_end_refresh);
            loadMoreText.setVisibility(View.VISIBLE);
            footProgress.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                footProgress.setIndeterminateDrawable(loadingDrawable);
            }
            onLoadMoreListener.onLoadMore();
        }
    }

    boolean enoughCount = false;

    public void finishLoadMore(){
        // The footer returns to the prompt matching autoLoadMore at the time of this call, and
        // updateFooterState hides the progress bar.
        if (autoLoadMore) {
            footState = 3;
        } else {
            footState = 2;
        }
        loadingMore = false;
        updateFooterState();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each new adapter stamps the last-updated text with the current time.
        lastUpdatedText.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        super.setAdapter(adapter);
    }

    public void setEndViewVisibility(boolean enable){
        if (enable){
            // The footer is re-added only if it exists and the list has no footer.
            if (footerView != null && getFooterViewsCount() == 0){
                addFooterView(footerView);
            }
        } else {
            removeFooterView(footerView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks keep repeated attach and detach cycles from registering twice or
        // unregistering when not registered.
        if(!EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().register(this); }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().unregister(this); }
    }

    /**
     * EventBus delivers SkinChangeEvent to this onEvent method. It reloads both header animations
     * with the same file choice as initHeadView.
     */
    public void onEvent(SkinChangeEvent event){
        if (SkinManager.getInstance().isExternalSkin()) {
            pullAnimation.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        } else {
            pullAnimation.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimation.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
    }

    /**
	 * listView的下拉刷新接口
	 */
	public interface OnRefreshListener{
        /**
         * Called once per release in release-to-refresh; the implementer must call
         * onRefreshComplete when done.
         */
        void onRefresh();
	}

    /**
     * listView的加载更多接口
     */
    public interface OnLoadMoreListener{
        /**
         * Called from startLoadMore; the implementer must end with finishLoadMore,
         * showLoadMoreError or setLoadMoreEnd.
         */
        void onLoadMore();
    }

    /**
     * {@link OnLoadMoreListener} under the name some users give it.
     */
    public interface OnLoadListener extends OnLoadMoreListener {
    }

    // ---- the calls above under the names this list's users give them ----

    /** Ends a load of more rows (see finishLoadMore). */
    public void onLoadMoreComplete() {
        finishLoadMore();
    }

    /** Loading more failed (see showLoadMoreError). */
    public void onLoadMoreFailed() {
        showLoadMoreError();
    }

    /** No more rows to load (see setLoadMoreEnd). */
    public void showNoMore() {
        setLoadMoreEnd();
    }

    /**
     * The same as showNoMore.
     */
    public void showNoMoreData() {
        setLoadMoreEnd();
    }

    /** Shows the load-more footer, if there is one. */
    public void showLoadMoreFooter() {
        if (footerView != null) {
            // Only visibility changes; the footer is neither added nor removed, and footState is
            // unchanged.
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the load-more footer, if there is one. */
    public void hideLoadMoreFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }
}
