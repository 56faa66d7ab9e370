/*
 * Horizontal container that inflates a loading layout into itself and drives the widget inside it
 * from visibility changes. Every constructor chains to the three-argument one, which calls
 * initView. Subclasses override initView to inflate another layout, and they must set loadingView
 * there because setVisibility dereferences it.
 */
package org.veltarel.finance.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welnolin.middleware.R;

import org.ellalix.log.Logger;

public class LoadingLayout extends LinearLayout {

    /**
     * Only initView assigns this, and it stays null until that runs.
     */
    protected org.ellalix.widget.LoadingView loadingView;


    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor, before any subclass field initializers, so an
        // override must not rely on subclass fields.
        initView(context);
    }


    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.public_layout_loading, this);
        loadingView = (org.ellalix.widget.LoadingView) view.findViewById(R.id.ldv_loading);
    }


    @Override
    public void setVisibility(int visibility) {
        // GONE stops the animation and VISIBLE or INVISIBLE start it, always before the base class
        // applies the new visibility.
        switch (visibility) {
            case GONE:
                loadingView.stopAnimation();
                break;
            case VISIBLE:
            case INVISIBLE:
                loadingView.startAnimation();
                break;
        }
        super.setVisibility(visibility);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Only logs the detach; the inner widget is left to handle its own detach.
        Logger.log("shenyulei:Detached--LoadingLayout");
        super.onDetachedFromWindow();

    }
}
