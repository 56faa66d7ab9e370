package org.veltarel.finance.binding.widget.titlebar;

import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.TitleBar;

/**
 * Binding adapters for a list page's title bar.
 */
public class PageBindingAdapters {

    public static void setTitleBar(TitleBar titleBar, int visibility, MiddleLayoutViewModel model) {
        titleBar.setVisibility(visibility);
    }

    /** The title bar's right-hand text is the search action. */
    public static void setSearchClick(TitleBar titleBar, View.OnClickListener listener) {
        TextView action = titleBar.getRightTextView();
        if (action != null) {
            action.setOnClickListener(listener);
        }
    }
}
