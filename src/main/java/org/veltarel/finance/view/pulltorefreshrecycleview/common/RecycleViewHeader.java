/*
 * Header view for a pull-to-refresh list. It inflates a layout into a container whose height
 * starts at zero, and callers grow or shrink that container through setVisiableHeight as the user
 * drags. setState switches the tip text, arrow and progress spinner between numbered states. On
 * completion or failure it stores the current time in the default shared preferences, under a key
 * built from cacheId, and updateLastUpdatedText reads that key back to fill the last-updated
 * label.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.veltarel.finance.R;

/**
 * 下拉刷新列表的头部视图
 */
public class RecycleViewHeader extends LinearLayout {

    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private Drawable loadingDrawable;

    // 0 普通, 1 准备刷新, 2 刷新中, 3 完成, 4 失败, 5 加载结束
    private int state = 0;

    private long lastUpdateTime;

    private SharedPreferences preferences;
    private final int maxPullHeight = 180;
    /**
     * Appended to "updated_at" to form the preference key, so with the default -1 the key is
     * "updated_at-1"; headers sharing a cacheId share one stored time.
     */
    private int cacheId = -1;

    protected LinearLayout headerContainer;
    protected RelativeLayout contentLayout;

    public RecycleViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public RecycleViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化相关信息
     */
    protected void initView(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The height starts at 0, so the header takes no space until setVisiableHeight enlarges
        // it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        if (headerContainer == null) {
            headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.public_custom_list_head_circle, null);
        }
        addView(headerContainer, lp);
        // Bottom gravity places the container at the lower edge of this view.
        setGravity(Gravity.BOTTOM);

        // These lookups search the container added just above, so they must run after addView; if
        // an id is absent from the inflated layout, findViewById returns null and later calls on
        // that field throw.
        contentLayout = (RelativeLayout) findViewById(R.id.head_contentLayout);
        lastUpdatedTextView = (TextView) findViewById(R.id.head_lastUpdatedTextView);
        progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) findViewById(R.id.head_tipsTextView);
        arrowImageView = (ImageView) findViewById(R.id.head_arrowImageView);
        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_loading_bule_6);

        progressBar.setVisibility(GONE);
    }

    public ViewGroup getContentView() {
        return contentLayout;
    }

    /**
     * 获取头部的高度
     */
    public int getHeaderHeight() {
        // This is the measured height of the content, so it reads 0 until the view has been laid
        // out.
        return contentLayout.getHeight();
    }

    /**
     * 设置状态
     */
    public void setState(int state) {
        // Returning early on an unchanged state stops the spinner and tip text from being reset on
        // repeated calls with the same value. Because this.state is only assigned at the end, the
        // switch below still sees the previous state.
        if (state == this.state) return;
        //防止事件重复执行的笨办法
        if (state == 2) { // 显示进度
            progressBar.setVisibility(View.VISIBLE);
            // The custom spinner drawable is only applied on API 23 and above; older versions keep
            // the bar's default indeterminate drawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                progressBar.setIndeterminateDrawable(loadingDrawable);
            }
        } else {
            progressBar.clearAnimation();
        }

        switch (state) {
            case 0: // 普通
                if (this.state == 1) {
                }
                if (this.state == 2) {
                }
                tipsTextView.setText(R.string.lfrecyclerview_header_hint_normal);
                arrowImageView.setVisibility(View.VISIBLE);
                break;
            case 1: // 准备刷新
                if (this.state != 1) {
                    tipsTextView.setText(R.string.lfrecyclerview_header_hint_ready);
                }
                arrowImageView.setVisibility(View.VISIBLE);
                break;
            case 2: // 刷新中
                tipsTextView.setText(R.string.lfrecyclerview_header_hint_loading);
                arrowImageView.setVisibility(View.GONE);
                break;
            case 3: // 完成
                //记录一下最新的刷新时间
                SharedPreferences.Editor editor = preferences.edit();
                // Both completion and failure stamp the current time, which updateLastUpdatedText
                // later reads; commit writes synchronously before returning.
                editor.putLong("updated_at" + cacheId, System.currentTimeMillis());
                editor.commit();
                break;
            case 4: // 失败
                tipsTextView.setText(R.string.lfrecyclerview_header_hint_failt);
                //记录一下最新的刷新时间
                SharedPreferences.Editor editor1 = preferences.edit();
                editor1.putLong("updated_at" + cacheId, System.currentTimeMillis());
                editor1.commit();
                break;
            case 5: // 加载结束
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, so the container collapses instead of receiving a negative
        // layout height.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer
                .getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the value last put in the layout params, not a measured height, so it reflects
        // setVisiableHeight immediately.
        return headerContainer.getLayoutParams().height;
    }

    /**
     * 刷新下最后的更新时间
     */
    public void updateLastUpdatedText() {
        // The stored value is -1 when no time was ever saved for this cacheId, which selects the
        // not-updated-yet text.
        lastUpdateTime = preferences.getLong("updated_at" + cacheId, -1);
        long time = System.currentTimeMillis() - lastUpdateTime;
        String text = null;
        if (lastUpdateTime == -1) {
            text = getResources().getString(R.string.not_updated_yet);
        } else if (time < 0) {
            text = getResources().getString(R.string.time_error);
        } else if (time < 60 * 1000) {
            text = getResources().getString(R.string.updated_just_now);
        } else if (time < 60 * 60 * 1000) {
            time = time / (60 * 1000);
            text = time + "分钟";
            text = String.format(getResources().getString(R.string.updated_at), text);
        } else if (time < 24 * 60 * 60 * 1000) {
            // Integer division truncates. For example, 90 minutes elapsed is 5,400,000 ms, which
            // is past the one-hour bound, and 5,400,000 / 3,600,000 gives 1 hour.
            time = time / (60 * 60 * 1000);
            text = time + "小时";
            text = String.format(getResources().getString(R.string.updated_at), text);
        } else if (time < 30L * 24 * 60 * 60 * 1000) {
            time = time / (24 * 60 * 60 * 1000);
            text = time + "天";
            text = String.format(getResources().getString(R.string.updated_at), text);
        } else if (time < 12L * 30 * 24 * 60 * 60 * 1000) {
            // The L suffix keeps these products in long arithmetic, because 30 days is
            // 2,592,000,000 ms, beyond the int maximum of 2,147,483,647. Months count as 30 days
            // and years as 360.
            time = time / (30L * 24 * 60 * 60 * 1000);
            text = time + "个月";
            text = String.format(getResources().getString(R.string.updated_at), text);
        } else {
            time = time / (12L * 30 * 24 * 60 * 60 * 1000);
            text = time + "年";
            text = String.format(getResources().getString(R.string.updated_at), text);
        }
        // 实际显示的是当前时间
        text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // The label shows the current moment, formatted as year-month-day hour:minute:second,
        // after a fixed prefix.
        lastUpdatedTextView.setText("上次更新:" + text);
    }

    public TextView getmHintTextView() {
        // Exposes the tip label so callers can set their own text; a later setState call to state
        // 0, 1, 2 or 4 replaces it.
        return tipsTextView;
    }
}
