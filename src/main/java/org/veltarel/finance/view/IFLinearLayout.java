/*
 * A LoadingLayout that adds hideView, which sets the view to GONE and then notifies an optional
 * listener. It also adds a call that restarts the loading animation. The listener is invoked only
 * from hideView, so calling setVisibility directly does not notify it.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.widget.LoadingLayout;

/**
 * 在setVisibility()可能需要监听
 */
public class IFLinearLayout extends LoadingLayout {

    private OnGoneListener onGoneListener;
    public IFLinearLayout(Context context) {
        super(context);
    }

    public IFLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IFLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hideView(){

        // Visibility is changed before the callback runs, so the listener already sees the view as
        // gone.
        super.setVisibility(View.GONE);

        if(onGoneListener != null){
            onGoneListener.onGone();
        }
    }

    /** Starts the loading animation again. */
    public void startLoading() {
        loadingView.startAnimation();
    }

    /**
     * Returns the registered listener, or null when none is set.
     */
    public OnGoneListener getOnGoneListener() {

        if(onGoneListener != null){
            return this.onGoneListener;
        }
        return null;
    }

    public void setOnGoneListener(OnGoneListener onGoneListener) {
        this.onGoneListener = onGoneListener;
    }

    public interface OnGoneListener{
        public void onGone();
    }
}
