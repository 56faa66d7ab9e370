package org.veltarel.finance.binding.widget.titlebar;

import android.databinding.BaseObservable;
import android.view.View;

/**
 * The title bar of a list page.
 */
public class MiddleLayoutViewModel extends BaseObservable {

    public int titleBarVisibility = View.VISIBLE;
}
