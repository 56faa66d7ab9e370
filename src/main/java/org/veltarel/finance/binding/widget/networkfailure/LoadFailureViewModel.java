package org.veltarel.finance.binding.widget.networkfailure;

import android.databinding.ObservableInt;
import android.view.View;

/**
 * Whether the load-failure layout shows.
 */
public class LoadFailureViewModel {

    public final ObservableInt visibility = new ObservableInt(View.GONE);
}
