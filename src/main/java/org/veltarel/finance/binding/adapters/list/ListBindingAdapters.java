package org.veltarel.finance.binding.adapters.list;

import android.widget.AdapterView;

import org.veltarel.finance.pulltorefresh.PullToRefreshListView;

/**
 * Binding adapter for taps on a pull-to-refresh list's rows.
 */
public class ListBindingAdapters {

    public static void setOnItemClickListener(PullToRefreshListView listView, AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
