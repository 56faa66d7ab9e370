/*
 * A LinearLayout footer for a list that wraps one inflated content layout holding a progress bar
 * and a hint text. Both constructors run initView, and it must finish before setState, because
 * setState uses the hint and progress views that initView looks up. setState switches the hint
 * text and the spinner by an integer code. setBottomMargin and getBottomMargin read and write the
 * content's bottom margin, and hide and show toggle only the inner content, not the footer itself.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ellalix.log.Logger;
import org.ellalix.widget.R;

public class RecycleViewFooter extends LinearLayout {

    protected Context context;
    protected LinearLayout contentView;
    private TextView hintView;
    private int state;
    private Drawable loadingDrawable;
    private ProgressBar progressBar;

    public RecycleViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public RecycleViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getmState() {
        return state;
    }

    /**
     * Codes are 1 ready, 2 loading with spinner, 3 no more data and 4 load error. Any other value,
     * including the field's default 0, shows the normal hint, and getmState returns the stored
     * code.
     */
    public void setState(int state) {
        this.state = state;

        // The footer is reset to visible with the spinner gone before any branch runs, so a
        // spinner left over from state 2 disappears when another state is set.
        setVisibility(View.VISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);

        if (state == 1) {
            // ready to load
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_footer_hint_ready);
        } else if (state == 2) {
            // loading
            progressBar.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_header_hint_loading);
            // The loaded drawable becomes the spinner's indeterminate drawable only on API levels
            // above LOLLIPOP_MR1, and it is set again each time state 2 is entered.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                progressBar.setIndeterminateDrawable(loadingDrawable);
            }
        } else if (state == 3) {
            // no more data
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_header_hint_nomore);
        } else if (state == 4) {
            // load error
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_header_hint_loaderror);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_footer_hint_normal);
        }

    }

    /**
     * 设置底部隐藏高度
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored. The cast below works because initView gave contentView
        // LinearLayout.LayoutParams.
        if (height < 0) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
        Logger.logDebug("setBottomMargin=" + height);
    }

    /**
     * 获取底部隐藏高度
     */
    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Hides the footer content.
     */
    public void hide() {
        contentView.setVisibility(View.GONE);
    }

    /**
     * Shows the footer content.
     */
    public void show() {
        contentView.setVisibility(View.VISIBLE);
    }

    protected void initView(Context context) {
        this.context = context;
        // The footer layout is inflated only while contentView is still unset. It is inflated with
        // no parent, so its layout params are assigned explicitly after it is added.
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.public_refresh_list_footer_more, null);
        }
        addView(contentView);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = (ProgressBar) contentView.findViewById(R.id.pull_to_refresh_progress);
        hintView = (TextView) contentView.findViewById(R.id.load_more);

        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_list_loading_bule);
    }

    public TextView getmHintView() {
        return hintView;
    }
}
