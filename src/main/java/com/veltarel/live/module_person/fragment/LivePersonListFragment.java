/*
 * Shows one user's live rooms in a RecyclerView and switches between list, loading, failure and
 * empty panels as the presenter reports back through the MyLiveView callbacks. initViews reads the
 * optional uid, builds the adapter, then requests rooms with the saved login token. The last list
 * received is kept in dataList and decides whether later failures keep the list on screen. The
 * retry button reloads, and whenever setUserVisibleHint reports the page visible a browse event is
 * sent through Router.
 */
package com.veltarel.live.module_person.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.live.R;
import com.veltarel.me.adapter.LivePersonAdapter;
import com.veltarel.me.contract.MyLiveView;
import com.veltarel.me.module.LiveItemModule;
import com.veltarel.me.presenter.LivePersonPresenter;

import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
public class LivePersonListFragment extends BaseFragment implements MyLiveView {
    private String uid;

    @BindView(R.id.recycle)
    RecyclerView refreshRecycleView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetwork;
    @BindView(R.id.btn_network_failure)
    Button btnNetError;
    @BindView(R.id.tv_network_failure)
    TextView tvNetError;
    @BindView(R.id.iv_network_failure)
    ImageView ivnetError;
    @BindView(R.id.llyt_loading)
    LoadingLayout loadingLayout;

    /**
     * Built once and reused; each new list is pushed into it with setData rather than by replacing
     * the adapter.
     */
    private HeaderFooterAdapter<LiveItemModule> adapter;
    /**
     * Stays null until the first showLiveList, so null means no list has been shown yet.
     */
    private List<LiveItemModule> dataList;

    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_live_list;
    }

    /**
     * Is given the application context rather than the activity; getContext must be non-null here,
     * so the fragment must be attached.
     */
    public LivePersonPresenter createPresenter() {
        return new LivePersonPresenter(getContext().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    private void initRecyclerView() {
        // Must run before loadData, because showLiveList calls into adapter. dataList is still null at
        // this point.
        adapter = createAdapter();
        refreshRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecycleView.setAdapter(adapter);

    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Arguments are optional. Without them, or without "uid", uid stays null and is passed as
        // null to loadLiveRooms.
        if (null != bundle) {
            uid = bundle.getString("uid");
        }

        initRecyclerView();
        loadData();
    }

    private HeaderFooterAdapter<LiveItemModule> createAdapter() {
        // Every view type gets the same renderer, and a new LivePersonAdapter is created on each
        // getRenderer call.
        return new HeaderFooterAdapter<LiveItemModule>(dataList) {
            @Override
            public ItemRenderer getRenderer(Object viewType) {
                return new LivePersonAdapter(getContext());
            }
        };
    }

    /**
     * Casts the inherited presenter to LivePersonPresenter and asks for rooms with the current
     * token from UserData and the saved uid; the retry button also comes through here.
     */
    public void loadData() {
        ((LivePersonPresenter) this.presenter).loadLiveRooms(UserData.getInstance(getContext()).getToken(), uid);
    }

    @Override
    public void showNetworkError() {
        // The list stays visible behind the loading layout only if a list arrived earlier;
        // otherwise it is hidden.
        loadingLayout.setVisibility(View.VISIBLE);
        llyNetwork.setVisibility(View.GONE);

        if (null != dataList) {
            refreshRecycleView.setVisibility(View.VISIBLE);
        } else {
            refreshRecycleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLiveList(List<LiveItemModule> dataList) {
        refreshRecycleView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        llyNetwork.setVisibility(View.GONE);

        // Kept so that later showNetworkError and showToast calls know there is content to keep on
        // screen.
        this.dataList = dataList;
        // notifyDataSetChanged redraws every row rather than diffing the old and new lists.
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String errorMsg) {
        loadingLayout.setVisibility(View.GONE);
        // With content already shown, the error is only a toast; without it, the full failure
        // panel with its retry button replaces the list.
        if (null != dataList) {
            refreshRecycleView.setVisibility(View.VISIBLE);
            llyNetwork.setVisibility(View.GONE);
            RequestSigner.showToast(getContext(), errorMsg);
        } else {
            refreshRecycleView.setVisibility(View.GONE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
        // Restores the retry button, message and wifi icon that showEmpty may have replaced, so
        // the panel reads as a network failure again.
        btnNetError.setVisibility(View.VISIBLE);
        tvNetError.setText(getString(R.string.public_network_fail));
        ivnetError.setImageResource(R.drawable.public_empty_ic_wifi);
    }

    @Override
    public void showEmpty() {
        llyNetwork.setVisibility(View.VISIBLE);
        refreshRecycleView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // An empty result offers no retry; showToast makes the button visible again.
        btnNetError.setVisibility(View.GONE);
        tvNetError.setText("暂无直播信息");
        ivnetError.setImageResource(R.drawable.public_empty_ic_empty);
    }

    /**
     * Only the retry button's id is handled, and it reloads with the same token and uid.
     */
    @OnClick(R.id.btn_network_failure)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_network_failure:
                loadData();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a call with true sends stats, and it fires again on every later call with true.
        if (isVisibleToUser) {
            sendBrowseStats();
        }
    }

    public void sendBrowseStats() {
        Router.getInstance().send(419430400, getContext(), "TALENT_LIVE_BROWSE");
    }
}
