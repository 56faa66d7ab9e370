/*
 * Frame layout that, on construction, adds one ImageView filling the whole frame and shows a
 * LoadingDrawable in it, tinted with the public green color and fully opaque. Each of the four
 * constructors stores the context before calling initView, which reads that field, so every
 * instance ends up with exactly one such child.
 */
package org.veltarel.finance.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.veltarel.finance.R;

public class RingLayout extends FrameLayout {

    private Context context;
    private LoadingDrawable loadingDrawable;

    public RingLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RingLayout(@NonNull Context context,
                      @Nullable
                              AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RingLayout(@NonNull Context context,
                      @Nullable
                              AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop, so this overload is
     * limited to API 21 and up.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RingLayout(@NonNull Context context,
                      @Nullable
                              AttributeSet attrs,
                      int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {

        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        // The drawable is given this layout as well as the context, and the field keeps a
        // reference to it after construction.
        loadingDrawable = new LoadingDrawable(context, this);
        loadingDrawable.setAlpha(255);
        // Resources.getColor(int) resolves the color without a theme.
        loadingDrawable.setLoadingColor(getResources().getColor(R.color.public_green_color));

        imageView.setImageDrawable(loadingDrawable);

        addView(imageView);
    }

}
