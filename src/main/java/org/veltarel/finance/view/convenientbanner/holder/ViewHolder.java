package org.veltarel.finance.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Holds one banner page: createView makes its view, updateUI shows the data of a position.
 */
public interface ViewHolder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data, boolean isLoadingMore);
}
