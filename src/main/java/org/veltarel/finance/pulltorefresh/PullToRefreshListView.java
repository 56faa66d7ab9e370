package org.veltarel.finance.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh; it can be pulled from the start when its first item
 * is fully shown, and from the end when its last one is.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // the library's list holds its (hidden) loading view as a header, so the screens' item clicks count rows from 1
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            View first = listView.getChildAt(0);
            if (first != null) {
                return first.getTop() >= 0;
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastIndex = adapter.getCount() - 1;
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible == lastIndex) {
            View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
            if (last != null) {
                return last.getBottom() <= listView.getHeight();
            }
        }
        return false;
    }
}
