/*
 * Runs the user search tab. loadPage builds a request from the shared search key, the page and the
 * user's uid. The reply comes back through onSuccess or onError, and showResult turns its rows
 * into ItemViewModel entries before choosing the list, empty or error state. Each setter stores a
 * field and notifies its binding property so the layout refreshes. The rows share pendingPosition
 * so that only one follow request runs at a time.
 */
package org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.circle.base.data.CircleTextRange;
import com.veltarel.circle.base.data.CircleTopicTab;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchUserBean;
import org.veltarel.finance.binding.command.LoadMoreCallback;
import org.veltarel.finance.binding.command.LoadMoreCommand;
import org.veltarel.finance.bindingcollectionadapter.ItemBinding;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel;
import org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper;
import org.veltarel.finance.trade.modules.ClusterSearchUserModelInfo;

public class ClusteringSearchUserViewModel extends ClusteringSearchUserContact.ViewModel {
    public Context context;
    public LoadMoreCommand retryCommand;
    /**
     * Filled by showResult and cleared only when page 1 arrives. showError checks its size to
     * choose between a full-screen error and a footer state.
     */
    public final ObservableList<ItemViewModel> items = new ObservableArrayList<>();

    public void setLoadingVisibility(int loadingVisibility) {
        this.loadingVisibility = loadingVisibility;
        notifyPropertyChanged(30);
    }

    public void setEmptyVisibility(int emptyVisibility) {
        this.emptyVisibility = emptyVisibility;
        notifyPropertyChanged(10);
    }

    public void setErrorVisibility(int errorVisibility) {
        this.errorVisibility = errorVisibility;
        notifyPropertyChanged(96);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        notifyPropertyChanged(58);
    }

    public void setListVisibility(int listVisibility) {
        this.listVisibility = listVisibility;
        notifyPropertyChanged(35);
    }

    public void setEmptyImageRes(int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
        notifyPropertyChanged(34);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyPropertyChanged(89);
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
        notifyPropertyChanged(75);
    }

    public int loadingVisibility;
    public int emptyVisibility;
    public int errorVisibility;
    public String emptyText;
    public int listVisibility;
    public int emptyImageRes;
    public int footerState;

    /**
     * Starts true so the tab loads the first time it becomes visible. showList, showEmpty and
     * showError clear it, and the fragment's setNeedRefresh sets it again.
     */
    public boolean canLoad = true;
    /**
     * After a successful page it holds the next page to request. For example, loading page 1 with
     * rows sets it to 2, which retryCommand then asks for.
     */
    public int page;

    /**
     * Values are 1-based row positions: the first row is stored as 1, so lookups subtract 1. A
     * repeated uid keeps the later row's position.
     */
    public Map<String, Integer> idIndexMap = new HashMap<>();

    /**
     * -1 means no follow request is in flight; otherwise it holds the 0-based index of the row
     * that sent one.
     */
    public volatile int pendingPosition = -1;

    /**
     * Retrying after a full-screen error starts again from page 1.
     */
    public NetworkFailureHelper.RetryClickListener networkRetryListener = new NetworkFailureHelper.RetryClickListener() {
        @Override
        public void onClick(View view) {
            showLoading();
            loadPage(1);
        }
    };

    public final ItemBinding<ItemViewModel> itemBinding = ItemBinding.of(
            51,
            R.layout.list_item_mvvm_cluster_user
    );

    @Override
    public void attachView(ClusteringSearchUserContact.ViewCallback view) {
        super.attachView(view);
        this.context = getContext();
        setListVisibility(View.GONE);
        setEmptyVisibility(View.GONE);
        setErrorVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setEmptyVisibility(View.GONE);
        // Requests the current page value, which after a success already points at the next page,
        // so this loads more rather than reloading.
        retryCommand = new LoadMoreCommand<>(
                new LoadMoreCallback() {
                    @Override
                    public Object call() {
                        loadPage(page);
                        return null;
                    }
                }
        );
    }

    @Override
    void loadPage(int page) {
        this.page = page;
        RequestParams params = new RequestParams("userQuery");
        params.put("q", URLEncoder.encode(ClusteringSearchViewModel.searchKey));
        params.put("page", String.valueOf(page));
        String uid = UserData.getInstance(getContext().getApplicationContext()).getUid();
        // A logged-out user has an empty uid and is sent as "-1".
        if (TextUtils.isEmpty(uid)) {
            uid = "-1";
        }
        params.put("uid", uid);
        getModel().loadData(context, params);
    }

    @Override
    void showEmpty() {
        canLoad = false;
        setListVisibility(View.GONE);
        setEmptyVisibility(View.VISIBLE);
        setErrorVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setEmptyImageRes(R.drawable.public_empty_ic_query);
        setEmptyText(context.getResources().getString(R.string.tr_search_no_content));
    }

    @Override
    void showLoading() {
        setListVisibility(View.GONE);
        setEmptyVisibility(View.GONE);
        setErrorVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);
    }

    @Override
    void showList() {
        canLoad = false;
        setListVisibility(View.VISIBLE);
        setEmptyVisibility(View.GONE);
        setErrorVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
    }

    @Override
    void showError(Throwable throwable) {
        canLoad = false;
        // With no rows shown, the whole screen switches to the network-failure image and text plus
        // the error view. With rows already present, only the footer changes to state 4, so the
        // list stays. The throwable is not read.
        if (items.size() == 0) {
            setListVisibility(View.GONE);
            setLoadingVisibility(View.GONE);
            setEmptyImageRes(R.drawable.public_empty_ic_wifi);
            setEmptyVisibility(View.VISIBLE);
            setErrorVisibility(View.VISIBLE);
            setEmptyText(getContext().getResources().getString(R.string.public_network_fail));
        } else {
            setFooterState(4);
        }
    }

    @Override
    void showResult(ClusterSearchUserModelInfo.ClusterTemp result) {
        if (this.page > 1) {
            setFooterState(1);
        }
        // A missing result list is shown as a server error.
        if (result.result == null) {
            showError(new VolleyError(getContext().getString(R.string.tr_error_sever)));
            return;
        }
        ItemViewModel itemViewModel;
        Iterator<ClusterSearchUserBean> it = result.result.iterator();
        if (page == 1) {
            items.clear();
            idIndexMap.clear();
        }
        while (it.hasNext()) {
            // The row gets items.size() before the add, which is its 0-based index, while the map
            // stores the size after the add. For example, the third row gets 2 and is mapped to 3.
            itemViewModel = new ItemViewModel(getContext(), it.next(), items.size());
            itemViewModel.parent = this;
            items.add(itemViewModel);
            idIndexMap.put(itemViewModel.uid, items.size());
        }
        // The empty state appears only when the list has no rows at all. An empty later page keeps
        // the existing rows and sets footer state 3.
        if (items.size() == 0) {
            showEmpty();
        } else {
            showList();
            // A full page of 10 rows is taken to mean more may follow: 10 rows sets footer 2,
            // while 7 rows sets footer 3.
            if (result.result.size() == 10) {
                // 有下一页
                setFooterState(2);
            } else {
                // 到底
                setFooterState(3);
            }
            // Advanced only when rows exist, so retryCommand asks for the next page.
            ++this.page;
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (getView() == null) {
            return;
        }
        showError(new VolleyError(getContext().getString(R.string.tr_error_sever)));
    }

    @Override
    public void onSuccess(ClusterSearchUserModelInfo event) {
        if (getView() == null) {
            return;
        }
        if (event != null) {
            // Status 1000 with data shows the results; any other status shows an error built from
            // the server's desc.
            if (event.status == 1000 && event.data != null) {
                showResult(event.data);
            } else {
                showError(new VolleyError(event.desc));
            }
        } else {
            showError(new VolleyError(getContext().getString(R.string.tr_error_sever)));
        }

    }

    @Override
    public void onUpdate(ClusterSearchUserModelInfo event) {

    }

    public void updateItemFocus(CircleTopicTab event) {
        Integer position = idIndexMap.get(event.title);
        // title is the uid key and type the new relation. A missing or non-positive entry, or one
        // past the end of the list, is ignored.
        if (position != null && position > 0) {
            int index = position - 1;
            if (index < items.size()) {
                items.get(index).setRelation(event.type);
            }
        }
    }

    public void updateItemFollow(CircleTextRange event) {
        // Uses the same lookup keyed by text; a matching row is set to relation 2, the
        // not-followed state.
        Integer position = idIndexMap.get(event.text);
        if (position != null && position > 0) {
            int index = position - 1;
            if (index < items.size()) {
                items.get(index).setRelation(2);
            }
        }
    }
}
