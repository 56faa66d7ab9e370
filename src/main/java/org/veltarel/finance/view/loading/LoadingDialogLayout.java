/*
 * Loading layout variant that inflates the dialog layout resource instead of the default one. The
 * base constructor calls the overridden initView, so this layout's ldv_loading widget becomes
 * loadingView for the inherited visibility handling.
 */
package org.veltarel.finance.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welnolin.middleware.R;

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
    protected void initView(Context context) {
        // Inflating with this as the root attaches the dialog layout directly to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.public_layout_loading_dialog, this);
        loadingView = (org.ellalix.widget.LoadingView) view.findViewById(R.id.ldv_loading);
    }

}
