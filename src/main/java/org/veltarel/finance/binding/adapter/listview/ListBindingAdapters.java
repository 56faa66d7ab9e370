package org.veltarel.finance.binding.adapter.listview;

import android.databinding.Observable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.binding.command.ItemBindingConfig;
import org.veltarel.finance.binding.command.LoadMoreCommand;
import org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailViewModel;
import org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserViewModel;

/**
 * Binding adapters that put a view model's pull-to-refresh, load-more and list state on a
 * CustomListViewCircle.
 */
public class ListBindingAdapters {

    /** Property id of a view model's list state. */
    private static final int LIST_STATE = 89;

    /** List states: refresh done, page loaded, more pages follow, last page, load-more failed. */
    private static final int STATE_REFRESHED = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_HAS_MORE = 2;
    private static final int STATE_END = 3;
    private static final int STATE_LOAD_FAILED = 4;

    /** Pull-down runs the command. */
    public static void setItemBindingConfig(CustomListViewCircle listView, final ItemBindingConfig reload) {
        if (reload == null) {
            return;
        }
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload.execute();
            }
        });
    }

    /** Scrolling to the end (or tapping the footer) runs the command. */
    public static void setLoadMoreCommand(CustomListViewCircle listView, final LoadMoreCommand loadMore) {
        if (loadMore == null) {
            return;
        }
        listView.setCanLoadMore(true);
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMore.execute();
            }
        });
    }

    /** The list follows the view model's listState. */
    public static void setViewModel(final CustomListViewCircle listView, final GoldInfoDetailViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        followState(listView, viewModel, new StateReader() {
            @Override
            public int read() {
                return viewModel.listState;
            }
        });
    }

    /** The list follows the view model's footerState. */
    public static void setViewModel(final CustomListViewCircle listView, final ClusteringSearchUserViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        followState(listView, viewModel, new StateReader() {
            @Override
            public int read() {
                return viewModel.footerState;
            }
        });
    }

    private static final Map<CustomListViewCircle, StateListener> LISTENERS =
            new WeakHashMap<CustomListViewCircle, StateListener>();

    private interface StateReader {
        int read();
    }

    /** One listener per list: a new view model replaces the one the list followed before. */
    private static void followState(CustomListViewCircle listView, Observable viewModel, StateReader state) {
        StateListener previous = LISTENERS.get(listView);
        if (previous != null) {
            previous.source.removeOnPropertyChangedCallback(previous);
        }
        StateListener listener = new StateListener(listView, viewModel, state);
        LISTENERS.put(listView, listener);
        viewModel.addOnPropertyChangedCallback(listener);
    }

    /** Holds the list weakly, so the map entry goes with the list. */
    private static class StateListener extends Observable.OnPropertyChangedCallback {
        final WeakReference<CustomListViewCircle> listView;
        final Observable source;
        final StateReader state;

        StateListener(CustomListViewCircle listView, Observable source, StateReader state) {
            this.listView = new WeakReference<CustomListViewCircle>(listView);
            this.source = source;
            this.state = state;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            CustomListViewCircle list = listView.get();
            if (list == null) {
                source.removeOnPropertyChangedCallback(this);
            } else if (propertyId == LIST_STATE) {
                applyState(list, state.read());
            }
        }
    }

    private static void applyState(CustomListViewCircle listView, int state) {
        switch (state) {
            case STATE_REFRESHED:
                listView.onRefreshComplete();
                break;
            case STATE_LOADED:
                listView.onLoadComplete();
                break;
            case STATE_HAS_MORE:
                listView.enableLoadMore();
                break;
            case STATE_END:
                listView.loadMoreEnd();
                break;
            case STATE_LOAD_FAILED:
                listView.onLoadMoreError();
                break;
            default:
                break;
        }
    }
}
