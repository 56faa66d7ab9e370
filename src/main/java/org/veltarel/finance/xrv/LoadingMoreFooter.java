/*
 * List footer for loading more items, driven by setState with ints 0 to 3. State 0 shows the
 * progress bar and loading hint. State 1 hides the whole footer. State 2 shows the no-more hint
 * without progress. State 3 shows the error hint and makes the row clickable. A click in state 3
 * switches back to loading and calls the listener's onLoadMore, so the owner must set a listener
 * and later report the outcome through setState.
 */
package org.veltarel.finance.xrv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnolin.middleware.R;

public class LoadingMoreFooter extends LinearLayout {
    private ProgressBar progressBar;
    private LinearLayout loadMoreLayout;
    private TextView loadMoreTextView;
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;
    private String loadErrorHint;

    private XRecyclerView.LoadMoreListener loadMoreListener;
    private Drawable loadingDrawable;


    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.public_rvlist_footer_more, this);
        // Full-width, wrap-height RecyclerView params fit the footer for use as a list item.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_loading_bule_6);
        progressBar = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
        // Both branches apply the same loading drawable, so it is used on every API level.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            progressBar.setIndeterminateDrawable(loadingDrawable);
        } else {
            progressBar.setIndeterminateDrawable(loadingDrawable);
        }


        loadMoreTextView = (TextView) view.findViewById(R.id.load_more);
        loadMoreTextView.setText(getContext().getText(R.string.public_lv_click_load_more));
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.llyt_load_more);
        // The retry row starts unclickable; only state 3 enables it.
        loadMoreLayout.setClickable(false);
        loadMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing. Otherwise the row turns unclickable
                // and shows loading before onLoadMore runs, so repeated taps cannot trigger a
                // second request.
                if (loadMoreListener != null) {
                    loadMoreLayout.setClickable(false);
                    setState(0);
                    loadMoreListener.onLoadMore();
                }
            }
        });

        // Defaults come from string resources. The setters above replace the loading, no-more and
        // done hints, but the error hint has no setter.
        loadingHint = (String) getContext().getText(R.string.public_lv_loading);
        noMoreHint = (String) getContext().getText(R.string.public_lv_nomore_loading);
        loadingDoneHint = (String) getContext().getText(R.string.public_lv_loading_done);
        loadErrorHint = (String) getContext().getText(R.string.public_lv_loadmore_error);
    }

    public void setState(int state) {
        // Any value outside 0 to 3 leaves the footer unchanged.
        switch (state) {
            case 0: // 加载中
                progressBar.setVisibility(View.VISIBLE);
                loadMoreTextView.setText(loadingHint);
                loadMoreLayout.setClickable(false);
                this.setVisibility(VISIBLE);

                break;
            case 1: // 加载完成
                // Done leaves the progress bar as it was and hides the footer with GONE, so the
                // footer takes no space.
                loadMoreTextView.setText(loadingDoneHint);
                loadMoreLayout.setClickable(false);
                this.setVisibility(GONE);

                break;
            case 2: // 没有更多
                loadMoreTextView.setText(noMoreHint);
                // No-more and error hide the progress bar; only loading makes it visible again.
                progressBar.setVisibility(View.GONE);
                loadMoreLayout.setClickable(false);
                this.setVisibility(VISIBLE);

                break;
            case 3: // 加载出错，可点击重试
                loadMoreTextView.setText(loadErrorHint);
                progressBar.setVisibility(View.GONE);
                // The only state that enables the retry click handled in initView.
                loadMoreLayout.setClickable(true);
                this.setVisibility(VISIBLE);

                break;
            default:
                break;
        }
    }

    public void setProgressStyle(int style) {
    }

    /**
     * The listener is read on each click, so it can be set or replaced at any time.
     */
    public void setListener(XRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
