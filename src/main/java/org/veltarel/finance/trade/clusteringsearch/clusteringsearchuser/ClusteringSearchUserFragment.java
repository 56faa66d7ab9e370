/*
 * Hosts the user search tab. It subscribes to EventBus in initData and unsubscribes in onDestroy.
 * When the tab becomes visible and the view model allows it, it starts a page-1 search. It also
 * forwards follow-related events to the view model so matching rows update.
 */
package org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser;

import com.welnolin.finance.mvvm.MvvmBaseFragment;
import com.veltarel.circle.base.data.CircleTextRange;
import com.veltarel.circle.base.data.CircleTopicTab;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;

public class ClusteringSearchUserFragment extends MvvmBaseFragment<ClusteringSearchUserViewModel, ClusteringSearchUserModel> implements ClusteringSearchUserContact.ViewCallback {

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps the load from running before the fragment is attached. canLoad is cleared
        // after any list, empty or error result, so later visits refetch only after
        // setNeedRefresh(true).
        if (isVisibleToUser && isAdded() && getViewModel().canLoad) {
            getViewModel().showLoading();
            getViewModel().loadPage(1);
        }
    }

    /**
     * Marks the user tab for a fresh search when it is shown next.
     */
    public void setNeedRefresh(boolean needRefresh) {
        if (getViewModel() != null) {
            getViewModel().canLoad = needRefresh;
        }
    }

    public void onEvent(CircleTopicTab event) {
        if (getViewModel() == null) {
            return;
        }
        getViewModel().updateItemFocus(event);
    }

    public void onEvent(CircleTextRange event) {
        // Only events with start 1000 and end 1 are treated as follow updates; all others are
        // ignored.
        if (event != null && event.start == 1000 && event.end == 1) {
            if (getViewModel() == null) {
                return;
            }
            getViewModel().updateItemFollow(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cluster_search_user;
    }

    @Override
    public int getVariableId() {
        return 28;
    }
}
