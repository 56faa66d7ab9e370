/*
 * A LoadingLayout that inflates the dialog loading layout instead of the default one, keeping the
 * parent's visibility-driven control of the animation.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class LoadingDialogLayout extends LoadingLayout {

    public LoadingDialogLayout(Context context) {
        super(context);
    }

    public LoadingDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initLoadingView(Context context) {
        // Runs from the parent's constructor and must set loadingView, because setVisibility
        // dereferences it.
        loadingView = (LoadingView) LayoutInflater.from(context).inflate(R.layout.public_layout_loading_dialog, this).findViewById(R.id.ldv_loading);
    }
}
