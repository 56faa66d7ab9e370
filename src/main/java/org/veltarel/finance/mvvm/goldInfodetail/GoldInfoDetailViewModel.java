/*
 * Drives the paged gold detail list and the loading, empty, error and content states its layout
 * binds to. attachView sets up the pull-to-refresh and load-more callbacks and starts the first
 * load. requestList records whether a request is a refresh or a next page, then asks the Model to
 * load it. The Model's success callback checks the response and fills items through showList. On
 * errors, the view model either changes the list state or shows a full-screen retry view,
 * depending on whether rows are already shown. loadMode and lastId are the shared state that links
 * a request to how its response is applied.
 */
package org.veltarel.finance.mvvm.goldInfodetail;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.List;

import org.veltarel.finance.bean.GoldInfoDetail;
import org.veltarel.finance.bindingcollectionadapter.ItemBinding;
import org.veltarel.finance.binding.command.ItemBindingConfig;
import org.veltarel.finance.binding.command.LoadMoreCommand;
import org.veltarel.finance.binding.command.LoadMoreCallback;
import org.veltarel.finance.binding.command.RefreshCallback;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper;
import org.veltarel.finance.trade.modules.GoldInfoDetailModelInfo;

public class GoldInfoDetailViewModel extends GoldInfoDetailContact.ViewModel {
    /**
     * Rows bound to the list; a refresh clears them and a load more appends to them.
     */
    public final ObservableList<GoldInfoDetailItemViewModel> items = new ObservableArrayList<>();
    /**
     * Binds each row view model with the list_item_mvvm_gold_detail layout.
     */
    public final ItemBinding<GoldInfoDetailItemViewModel> itemBinding = ItemBinding.of(68, org.veltarel.finance.R.layout.list_item_mvvm_gold_detail);
    /**
     * Paging state read by the list binding; showList and showError set it to 0, 1, 2, 3 or 4 as
     * traced there.
     */
    public int listState;
    //重试按钮的可见度
    public int retryVisibility;
    //正常界面的可见度
    public int contentVisibility;
    //loading的可见度
    public int loadingVisibility;
    //无信息时的图标
    public int emptyImageRes;
    //空视图的可见度
    public int emptyVisibility;
    public String emptyText;
    public ItemBindingConfig reloadLoader;
    public LoadMoreCommand resultLoader;
    private Context context;

    /**
     * 0 after a refresh request, 1 after a load-more request; it decides whether the next response
     * replaces or extends items and which list state an error sets.
     */
    private int loadMode;
    /**
     * Cursor for the next page: the id of the last row after a response that leaves rows in the
     * list, sent as less by load more.
     */
    private String lastId = "";

    /**
     * Retry restarts from the first page with the loading view shown.
     */
    public NetworkFailureHelper.RetryClickListener clickListener = new NetworkFailureHelper.RetryClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            requestList("0");
        }
    };

    @Override
    public void attachView(GoldInfoDetailContact.GoldInfoDetailView iView) {
        super.attachView(iView);
        // context is cached before the first request because requestList reads it for the user's
        // access token.
        context = getContext();
        reloadLoader = new ItemBindingConfig<>(new RefreshCallback() {
            @Override
            public void onRefresh() {
                //下拉刷新
                requestList("0");
            }
        });
        resultLoader = new LoadMoreCommand<>(new LoadMoreCallback() {
            @Override
            public Object onLoadMore() {
                //上拉加载
                requestList(lastId);
                return null;
            }
        });
        // The loading view is shown before the first "0" request, and notifyChange then refreshes
        // every bound property, including the new loaders.
        showLoading();
        requestList("0");
        notifyChange();
    }

    public void setLoadingVisibility(int visibility) {
        this.loadingVisibility = visibility;
        notifyPropertyChanged(30);
    }

    public void setEmptyVisibility(int visibility) {
        this.emptyVisibility = visibility;
        notifyPropertyChanged(10);
    }

    public void setRetryVisibility(int retryVisibility) {
        this.retryVisibility = retryVisibility;
        notifyPropertyChanged(96);
    }

    public void setListState(int listState) {
        this.listState = listState;
        notifyPropertyChanged(89);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        notifyPropertyChanged(58);
    }

    public void setContentVisibility(int visibility) {
        contentVisibility = visibility;
        notifyPropertyChanged(35);
    }

    public void setEmptyImageRes(int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
        notifyPropertyChanged(34);
    }

    @Override
    void requestList(String less) {
        // A null or empty less leaves loadMode unchanged, so the response is applied in the
        // previous mode; the value is still sent.
        if (!TextUtils.isEmpty(less)) {
            if (less.equals("0")) {
                loadMode = 0;//下拉刷新
            } else {
                loadMode = 1;//上拉加载
            }
        }
        RequestParams params = new RequestParams("GoldInfo");
        // The token is read on each request, so each page uses the current user's token.
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("less", less);
        getModel().loadData(context, params);
    }

    @Override
    void showEmpty() {
        // Only the empty view stays visible, with the retry button hidden.
        setContentVisibility(View.GONE);
        setEmptyVisibility(View.VISIBLE);
        setRetryVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setEmptyImageRes(org.veltarel.finance.R.drawable.public_empty_ic_empty);
        setEmptyText("\u6682\u65e0\u6570\u636e");
    }

    @Override
    void showLoading() {
        // Retry visibility is left as it was.
        setContentVisibility(View.GONE);
        setEmptyVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);
    }

    @Override
    void showContent() {
        setContentVisibility(View.VISIBLE);
        setEmptyVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
    }

    @Override
    void showError(Throwable e) {
        // With rows already shown, an error only sets the list state (0 after a refresh, 4 after a
        // load more) and keeps the existing rows. With no rows, the content is replaced by the
        // network failure image and text plus a retry button. The choice depends on items and
        // loadMode, not on the Throwable passed in.
        if (items != null && items.size() > 0) {//如果已经有列表了
            if (loadMode == 0) {
                setListState(0);
            } else {
                setListState(4);
            }
        } else {
            setContentVisibility(View.GONE);
            setLoadingVisibility(View.GONE);
            setEmptyImageRes(org.veltarel.finance.R.drawable.public_empty_ic_wifi);
            setEmptyVisibility(View.VISIBLE);
            setRetryVisibility(View.VISIBLE);
            setEmptyText(getContext().getResources().getString(org.veltarel.finance.R.string.public_network_fail));
        }
    }

    @Override
    void showList(List<GoldInfoDetail> detailList) {
        // A refresh sets state 0 and clears old rows before adding the new ones; a load more sets
        // state 1 and appends.
        if (loadMode == 0) {
            setListState(0);
            this.items.clear();
        } else {
            setListState(1);
        }
        for (GoldInfoDetail model : detailList) {
            GoldInfoDetailItemViewModel item = new GoldInfoDetailItemViewModel(getContext(), model);
            this.items.add(item);
        }
        // The empty view appears only when no rows remain in total, so an empty next page after
        // earlier rows keeps the list and just sets state 3.
        if (this.items.size() == 0) {
            showEmpty();
        } else {
            // Ten rows counts as a full page: a page of 10 sets state 2 so more can load, while a
            // page of 7 sets state 3. lastId becomes the last row's id as text, so an id of 4521
            // gives "4521".
            if (detailList.size() == 10) {
                setListState(2);//正常显示
            } else {
                setListState(3);//到底啦
            }
            lastId = this.items.get(this.items.size() - 1).id + "";
        }

    }

    @Override
    public void onUpdate(GoldInfoDetailModelInfo result) {

    }

    @Override
    public void onSuccess(GoldInfoDetailModelInfo result) {
        GoldInfoDetailContact.GoldInfoDetailView view = this.getView();
        // A response that arrives after the view has detached is dropped.
        if (view == null) {
            return;
        }
        if (result != null) {
            // Status 1000 with non-null data is the only success path. Any other status passes the
            // server's desc to showError, and a null result passes the generic server error
            // string.
            if (result.status == 1000 && result.data != null) {
                showContent();
                showList(result.data);
            } else {
                showError(new VolleyError(result.desc));
            }
        } else {
            showError(new VolleyError(getContext().getString(org.veltarel.finance.R.string.tr_error_sever)));
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        GoldInfoDetailContact.GoldInfoDetailView view = this.getView();
        if (view == null) {
            return;
        }
        // The network error is replaced by a generic server error before being passed on.
        showError(new VolleyError(getContext().getString(org.veltarel.finance.R.string.tr_error_sever)));
    }
}
