/*
 * Shows a horizontally paged, looping banner built from an inflated layout that holds a
 * LoopRecyclerViewPager and an indicator container. Scroll callbacks shrink off-centre pages
 * toward 0.9 scale and also control auto-play: any non-idle scroll stops the timer, and returning
 * to idle restarts it. AutoPlayTask is posted on this view's message queue, advances the pager by
 * one page and reposts itself while the running flag stays true. Page-change callbacks map the
 * pager's actual position onto the indicator icons.
 */
package org.veltarel.finance.xrv.banner;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnolin.middleware.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.veltarel.finance.xrv.pager.LoopRecyclerViewPager;
import org.veltarel.finance.xrv.pager.RecyclerViewPager;

/**
 * 支持循环滚动的简单banner
 */
public class RvBanner<M> extends RelativeLayout {
    private Context context;
    private LoopRecyclerViewPager pager; //基于RecyclerView的轮播图
    private ViewGroup indicatorLayout; //指示器
    /**
     * Index 0 is drawn on unselected indicators and index 1 on the selected one, so the array
     * needs at least two entries.
     */
    private int[] indicatorResIds; // 指示器图标资源
    private ArrayList<ImageView> indicators = new ArrayList<>(); // 指示器列表
    /**
     * This is the default delay; every startAutoPlay call replaces it, and it is reused when
     * scrolling settles.
     */
    private long intervalMillis = 3000; // 自动轮播的时间间隔
    private LinearLayoutManager layoutManager;
    private AutoPlayTask autoPlayTask; // 自动轮播任务
    private int scrollState; // 滚动状态
    /**
     * AutoPlayTask checks this before each page turn, and only stopAutoPlay clears it.
     */
    private boolean running; // 轮播标志位
    private boolean started; // 开始标志位

    public RvBanner(Context context) {
        super(context);
        init(context);
    }

    public RvBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RvBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the returned view is this banner itself and the
        // lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.public_rvbanner_layout, this, true);
        pager = (LoopRecyclerViewPager) view.findViewById(R.id.lrvp_banner);
        indicatorLayout = (ViewGroup) view.findViewById(R.id.llyt_indicator);
        layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        // Created once per banner and reused for every post, so removeCallbacks in stopAutoPlay
        // can find and drop it.
        autoPlayTask = new AutoPlayTask(this);
        initPager();
    }

    /**
     * 初始化轮播控件
     */
    private void initPager() {
        pager.setTriggerOffset(0.35f);
        pager.setFlingFactor(0.25f);
        pager.setLayoutManager(layoutManager);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 记录轮播状态，并停止/开始滚动
                scrollState = newState;
                // Because startAutoPlay first removes any pending task, settling again does not
                // stack a second post on top of an existing one.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    startAutoPlay(intervalMillis);
                } else {
                    stopAutoPlay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = pager.getChildCount();
                if (childCount == 0) {
                    return;
                }
                // Every child is assumed to share the first child's width.
                int width = pager.getChildAt(0).getWidth();
                // padding is the left edge a centred page would have; for example, a 1000px pager
                // with 800px pages gives 100.
                int padding = (pager.getWidth() - width) / 2;
                for (int i = 0; i < childCount; i++) {
                    View v = recyclerView.getChildAt(i);
                    float rate = 0;
                    // Pages at or left of the centre slot shrink as they move left: with padding
                    // 100 and width 800, left 100 gives rate 0 and scale 1, left -300 gives rate
                    // 0.5 and scale 0.95, and anything at or past -700 stays at 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            v.setScaleY(1 - rate * 0.1f);
                            v.setScaleX(1 - rate * 0.1f);
                        }
                    } else {
                        // Pages right of centre grow as they approach it, with rate (pagerWidth -
                        // padding - left) / width; with the numbers above, left 500 gives 0.5 and
                        // scale 0.95, while left beyond 900 keeps rate 0 and scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            v.setScaleY(0.9f + rate * 0.1f);
                            v.setScaleX(0.9f + rate * 0.1f);
                        }
                    }
                }
            }
        });
        // 滚动监听，回调参数是新老位置，所以这里用的RecyclerViewPager的getActualCurrentPosition
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
                // updateIndicators ignores positions outside the indicator list, so an
                // out-of-range value here leaves the icons unchanged.
                int currentPosition = pager.getActualCurrentPosition();
                // 对轮播指示器进行更新
                updateIndicators(currentPosition);
            }
        });
        // 布局变化时，对两侧的子View进行缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // 刚进入界面时，需要对其进行缩放；只有两个子View的时候需要特殊处理
                    if (pager.getChildCount() < 3) {
                        // With two children, the side page is the one not shown as current: child
                        // 1 when the current position is 0, otherwise child 0.
                        if (pager.getChildAt(1) != null) {
                            if (pager.getCurrentPosition() == 0) {
                                View v1 = pager.getChildAt(1);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    v1.setScaleY(0.9f);
                                    v1.setScaleX(0.9f);
                                }
                            } else {
                                View v1 = pager.getChildAt(0);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    v1.setScaleY(0.9f);
                                    v1.setScaleX(0.9f);
                                }
                            }
                        }
                    } else {
                        // 三个子View时，把两侧的设置为0.9f
                        if (pager.getChildAt(0) != null) {
                            View v1 = pager.getChildAt(0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                v1.setScaleY(0.9f);
                                v1.setScaleX(0.9f);
                            }
                        }
                        if (pager.getChildAt(2) != null) {
                            View v1 = pager.getChildAt(2);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                v1.setScaleY(0.9f);
                                v1.setScaleX(0.9f);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 开始轮播
     *
     * @param intervalMillis 轮播时间间隔
     * @return 本身
     */
    public RvBanner startAutoPlay(long intervalMillis) {
        // Cancels any pending task first, so a restart resets the countdown instead of queuing a
        // second turn.
        if (running) {
            stopAutoPlay();
        }
        started = true;
        this.intervalMillis = intervalMillis;
        running = true;
        // The first turn happens only after a full interval, not immediately.
        postDelayed(autoPlayTask, intervalMillis);
        return this;
    }

    /**
     * 停止轮播
     */
    public void stopAutoPlay() {
        // Guarded by running, so repeated calls do nothing after the first.
        if (running) {
            running = false;
            removeCallbacks(autoPlayTask);
        }
    }

    /**
     * 更新指示器
     *
     * @param currentPosition 当前位置
     */
    private void updateIndicators(int currentPosition) {
        int size = indicators.size();
        // Out-of-range positions, including any position while the list is empty, return without
        // touching the icons.
        if (currentPosition < 0 || currentPosition >= size) {
            return;
        }
        for (int i = 0; i < size; i++) {
            indicators.get(currentPosition).setImageResource(indicatorResIds[1]);
            if (currentPosition != i) {
                indicators.get(i).setImageResource(indicatorResIds[0]);
            }
        }
    }

    /**
     * 自动轮播的任务
     */
    static class AutoPlayTask implements Runnable {

        /**
         * Weak so that the queued task alone does not keep the banner reachable; once the banner
         * is collected, run does nothing and the loop ends.
         */
        private final WeakReference<RvBanner> bannerRef;

        AutoPlayTask(RvBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            RvBanner banner = bannerRef.get();
            if (banner != null && banner.pager != null) {
                // This is a second stop check; without it, a task still delivered after the flag
                // was cleared would keep the loop going.
                if (!banner.running) {
                    return; // 如果已经停止了，就不执行了
                }
                banner.pager.scrollToNext();
                // 再次投递，继续轮播
                banner.postDelayed(banner.autoPlayTask, banner.intervalMillis);
            }
        }
    }
}
