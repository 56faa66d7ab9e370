/*
 * Shows the user's subscriptions in a pull-to-refresh list, swapping it with a loading layout or
 * with one failure layout that serves both network errors and the empty state. initViews binds the
 * views, installs the adapter and then asks the presenter for subscriptions; pull-to-refresh and
 * the retry button repeat that same request. Results come back through the MySubscribeView
 * callbacks, which stop the refresh indicator and choose which layouts are visible. Load-more is
 * switched off, so each result replaces the whole list.
 */
package com.veltarel.me.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.R;
import com.veltarel.me.adapter.MySubscribeAdapter;
import com.veltarel.me.contract.MySubscribeView;
import com.veltarel.me.module.MySubscribeModule;
import com.veltarel.me.presenter.MySubscribePresenter;

import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * 我的订阅
 */
public class MySusbcribeFragment extends BaseFragment implements View.OnClickListener, MySubscribeView {

    /**
     * Assigned in bindViews, so this field and the view fields below are unusable before initViews
     * runs.
     */
    PullToRefreshRecycleView refreshRecyclerView;

    LinearLayout networkFailureLayout;

    ImageView networkFailureIcon;

    TextView networkFailureText;

    Button retryButton;

    LoadingLayout loadingLayout;

    /**
     * Built in setupRecyclerView before any data arrives, so it starts with the still-unset list;
     * showSubscribes later hands it each new non-empty list.
     */
    private HeaderFooterAdapter<MySubscribeModule> adapter;
    /**
     * Holds the last non-empty list delivered; an empty result leaves it as it was.
     */
    private List<MySubscribeModule> subscribeList;

    @Override
    public Presenter createPresenter() {
        // loadSubscribes casts the presenter field to MySubscribePresenter, so this factory has to
        // keep returning that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mysubscribe;
    }

    public MySubscribePresenter newPresenter() {
        // getContext() is null until the fragment is attached, so this must only run while
        // attached; the presenter gets the application context, not the activity.
        return new MySubscribePresenter(getContext().getApplicationContext());
    }

    private void loadSubscribes() {
        ((MySubscribePresenter) presenter).requestSubscribes();
    }

    @Override
    protected void initViews() {
        // Order matters: setupRecyclerView needs the bound views, and the request goes last so any
        // result finds the adapter in place.
        bindViews();
        setupRecyclerView();
        loadSubscribes();
    }

    private void bindViews() {
        refreshRecyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.refresh);
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        rootView.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // Only pull-down refresh does work here; load-more is disabled in setupRecyclerView and
        // scroll changes are ignored.
        refreshRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadSubscribes();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onScrollChange() {
            }
        });
    }

    private void setupRecyclerView() {
        refreshRecyclerView.setRefresh(true);
        refreshRecyclerView.setLoadMore(false);
        adapter = createAdapter();
        refreshRecyclerView.setAdapter(adapter);
    }

    private HeaderFooterAdapter<MySubscribeModule> createAdapter() {
        return new HeaderFooterAdapter<MySubscribeModule>(subscribeList) {
            @Override
            public ItemRenderer getRenderer(Object item) {
                // A new renderer is made on every call, whatever the item.
                return new MySubscribeAdapter(MySusbcribeFragment.this.getContext());
            }
        };
    }

    @Override
    public void showSubscribes(List<MySubscribeModule> subscribes) {
        // An empty result goes to the empty state without touching subscribeList or the adapter
        // contents.
        if (subscribes.size() == 0) {
            showEmpty();
            return;
        }
        // Passes true here and in showEmpty, and false only in showNetworkError.
        refreshRecyclerView.stopRefresh(true);
        subscribeList = subscribes;
        adapter.setItems(subscribeList);
        adapter.notifyDataSetChanged();

        refreshRecyclerView.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The list's visibility is left as it was, so the loading layout appears over whatever was
        // last shown.
        loadingLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
    }

    /**
     * 网络错误时，显示网络错误布局及操作
     */
    @Override
    public void showNetworkError() {
        refreshRecyclerView.stopRefresh(false);
        loadingLayout.setVisibility(View.GONE);
        // Shares this layout with showEmpty; the icon, text and retry-button visibility set below
        // are what tell the two states apart, so both methods set all three.
        networkFailureLayout.setVisibility(View.VISIBLE);
        refreshRecyclerView.setVisibility(View.GONE);
        networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
        retryButton.setVisibility(View.VISIBLE);
        networkFailureText.setText(getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * 数据为空时，显示空视图布局及操作
     */
    public void showEmpty() {
        refreshRecyclerView.stopRefresh(true);
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.VISIBLE);
        // Hides the list, so only a later non-empty showSubscribes makes it visible again.
        refreshRecyclerView.setVisibility(View.GONE);
        networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
        retryButton.setVisibility(View.GONE);
        networkFailureText.setText("暂无订阅");
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The toolbar back icon finishes the whole hosting activity, while the retry button sends
        // the same request as pull-to-refresh.
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_network_failure) {
            loadSubscribes();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
