/*
 * A container that inflates a loading layout and ties its LoadingView animation to visibility:
 * VISIBLE and INVISIBLE start the animation, and GONE stops it. Every constructor chains to the
 * three-argument one, which calls initLoadingView, so subclasses pick the layout by overriding
 * that method.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.ellalix.log.Logger;

public class LoadingLayout extends LinearLayout {
    //加载中
    protected LoadingView loadingView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This call happens inside the constructor, so an override runs before the subclass's own
        // field initialisers and constructor body.
        initLoadingView(context);
    }

    protected void initLoadingView(Context context) {
        // The inflated layout must contain a LoadingView with id ldv_loading, or setVisibility
        // fails.
        loadingView = (LoadingView) LayoutInflater.from(context).inflate(R.layout.public_layout_loading, this).findViewById(R.id.ldv_loading);
    }

    @Override
    public void setVisibility(int visibility) {
        switch (visibility) {
            case VISIBLE:
                loadingView.startAnimation();
                break;
            case GONE:
                loadingView.stopAnimation();
                break;
            // INVISIBLE also starts the animation; only GONE stops it.
            case INVISIBLE:
                loadingView.startAnimation();
                break;
        }
        // The animation state changes before the framework applies the new visibility.
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logVerbose("devuser:Detached--LoadingLayout");
        super.onDetachedFromWindow();
    }
}
