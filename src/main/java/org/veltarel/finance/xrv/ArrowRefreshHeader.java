/*
 * Pull-to-refresh header whose inflated content view grows with the drag. The owner calls onMove
 * with each drag delta, which adds to the visible height and flips between NORMAL and
 * RELEASE_TO_REFRESH around headerHeight. The owner calls onRelease when the finger lifts.
 * onRelease either enters REFRESHING and holds the header at headerHeight, or collapses it to 0.
 * setState updates the arrow, progress bar and tip text. A later setState to DONE or NORMAL ends a
 * refresh. All of these share the state field and the content view's height.
 */
package org.veltarel.finance.xrv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.welnolin.middleware.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc   : 下拉刷新点击刷新头部视图
 */

public class ArrowRefreshHeader extends LinearLayout {
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    /**
     * State constants are ordered, so state <= STATE_RELEASE_TO_REFRESH means neither refreshing
     * nor done.
     */
    private int state = STATE_NORMAL;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_RELEASE_TO_REFRESH = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_REFRESH_DONE = 3;
    /**
     * Natural height measured at construction. It is both the drag threshold for
     * release-to-refresh and the height held while refreshing.
     */
    public int headerHeight;
    private LinearLayout contentView;
    private Drawable loadingDrawable;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 顶部刷新栏设置左右以及顶部padding 为0
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.public_rvlist_head_main, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // Content starts at height 0, so the header is hidden until the drag grows it; bottom
        // gravity keeps the content's bottom edge in view.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // 设置顶部刷新栏内容居底显示
        setGravity(Gravity.BOTTOM);

        arrowImageView = (ImageView) findViewById(R.id.head_arrowImageView);
        tipsTextView = (TextView) findViewById(R.id.head_tipsTextView);
        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_loading_bule_6);
        progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
        // The custom loading drawable is applied only above API 22; older versions keep the
        // ProgressBar's default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            progressBar.setIndeterminateDrawable(loadingDrawable);
        }
        lastUpdatedTextView = (TextView) findViewById(R.id.head_lastUpdatedTextView);

        // headerHeight is read only once, from this measure pass; later layout changes do not
        // update it.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }


    //图片设置
    public void setArrowImageView(int arrowImageResId) {
        arrowImageView.setImageResource(arrowImageResId);
    }

    public void setProgressStyle(int style) {
    }

    public void setState(int state) {
        // Setting the current state again is a no-op, so visibility and tip text change only on a
        // real transition.
        if (state == this.state) {
            return;
        }

        // Entering REFRESHING also animates to full height, so a caller that sets it directly
        // still gets the header expanded.
        if (state == STATE_REFRESHING) {
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            animateVisibleHeight(headerHeight);
        } else if (state == STATE_REFRESH_DONE) {
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // this.state still holds the previous state inside this switch, because the new
                // one is stored only after it.
                if (this.state == STATE_REFRESHING) {
                    arrowImageView.clearAnimation();
                }
                tipsTextView.setText(R.string.public_lv_header_hint_normal);
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (this.state != STATE_RELEASE_TO_REFRESH) {
                    tipsTextView.setText(R.string.public_lv_header_hint_release);
                }
                break;
            case STATE_REFRESHING:
                tipsTextView.setText(R.string.public_lv_refreshing);
                break;
            case STATE_REFRESH_DONE:
                tipsTextView.setText(R.string.public_lv_refresh_done);
                break;
            default:
        }

        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so an upward drag cannot shrink the content below hidden.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        return lp.height;
    }

    public void onMove(float delta) {
        // A delta applies only while the header is visible or the move is downward. Example:
        // headerHeight 120, visible 100 and delta 30 give 130, which is past 120, so the state
        // becomes RELEASE_TO_REFRESH.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Once REFRESHING or DONE, drags still change the height but leave the state alone.
            if (state <= STATE_RELEASE_TO_REFRESH) { // 未处于刷新状态，更新箭头
                if (getVisibleHeight() > headerHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    public boolean onRelease() {
        boolean isOnRefresh = false;
        // A refresh starts only when the header is pulled past headerHeight and is neither
        // refreshing nor done. The return value is true only for a newly started refresh.
        if (getVisibleHeight() > headerHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }

        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (state == STATE_REFRESHING) {
            destHeight = headerHeight;
        }

        // Either branch animates to destHeight. For example, a release at 80 with headerHeight 120
        // collapses to 0, while a refresh goes back to 120.
        if (state != STATE_REFRESHING) {
            animateVisibleHeight(destHeight);
        }
        if (state == STATE_REFRESHING) {
            animateVisibleHeight(destHeight);
        }

        return isOnRefresh;
    }

    private void animateVisibleHeight(int to) {

        // Animates from the current visible height to the target over 300 ms, applying each
        // frame's value through setVisibleHeight and its clamp.
        final ValueAnimator animator = ValueAnimator.ofInt(new int[]{getVisibleHeight(), to});
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Stamps the current local time in yyyy-MM-dd HH:mm:ss; nothing happens if the view was not
     * found in the layout.
     */
    public void refreshLastUpdatedTime() {
        if (lastUpdatedTextView != null) {
            lastUpdatedTextView.setText("上次更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }

    }


}
