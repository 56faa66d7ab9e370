/*
 * Lists the live rooms of the user whose uid arrives in the arguments. initViews reads the uid,
 * attaches the adapter and asks LivePersonPresenter for rooms using the current access token. The
 * presenter answers through showLiveList, showEmpty, showNetworkError or showToast, and each
 * switches between the list, the loading layout and the failure panel. The items field records
 * whether data has ever been shown, which decides whether a later failure keeps the list on
 * screen. The failure panel's button calls loadData again.
 */
package com.veltarel.me.fragment.live;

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
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.adapter.LivePersonAdapter;
import com.veltarel.me.contract.MyLiveView;
import com.veltarel.me.module.LiveItemModule;
import com.veltarel.me.presenter.LivePersonPresenter;

import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;

public class LivePersonListFragment extends BaseFragment implements MyLiveView {

    @BindView(com.veltarel.me.R.color.public_form_input_hint_text_color)
    RecyclerView refreshRecycleView;
    @BindView(R.color.default_line_indicator_unselected_color)
    Button btnNetError;
    @BindView(com.veltarel.me.R.color.tr_card_bg_night)
    ImageView ivnetError;
    @BindView(R.color.quote_list_top_bg)
    TextView tvNetError;
    @BindView(R.color.tr_share_txt)
    LinearLayout llyNetwork;
    @BindView(com.veltarel.me.R.color.tr_widget_bg_85)
    LoadingLayout loadingLayout;

    private String uid;
    private HeaderFooterAdapter<LiveItemModule> adapter;
    /**
     * Stays null until the first showLiveList; the failure callbacks treat null as nothing loaded
     * yet and hide the list instead of keeping it.
     */
    private List<LiveItemModule> items;

    public Presenter getPresenter() {
        return createPresenter();
    }

    public LivePersonPresenter createPresenter() {
        return new LivePersonPresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.me.R.layout.fragment_person_live_list;
    }

    private void setupList() {

        adapter = createAdapter();
        refreshRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecycleView.setAdapter(adapter);
    }


    @Override
    protected void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments uid stays null and is still passed to the presenter.
            uid = args.getString("uid");
        }
        setupList();

        loadData();
    }

    private HeaderFooterAdapter<LiveItemModule> createAdapter() {
        // Created while items is still null; showLiveList later hands the data over through
        // setItems.
        return new HeaderFooterAdapter<LiveItemModule>(items) {

            @Override
            public ItemRenderer getRenderer(Object type) {
                return new LivePersonAdapter(getContext());
            }
        };

    }

    public void loadData() {
        ((LivePersonPresenter) presenter).loadLiveRooms(UserData.getInstance(getContext()).getAccessToken(), uid);
    }

    @Override
    public void showNetworkError() {
        // Shows the loading layout and hides the failure panel; the list stays visible only if
        // data was loaded earlier.
        loadingLayout.setVisibility(View.VISIBLE);
        llyNetwork.setVisibility(View.GONE);
        if (items != null) {
            refreshRecycleView.setVisibility(View.VISIBLE);
        } else {
            refreshRecycleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLiveList(List<LiveItemModule> items) {
        refreshRecycleView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        llyNetwork.setVisibility(View.GONE);
        this.items = items;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String message) {
        loadingLayout.setVisibility(View.GONE);
        // With data already on screen, the list stays and the message appears as a toast;
        // otherwise the failure panel replaces the list and the message itself is not shown.
        if (items != null) {
            refreshRecycleView.setVisibility(View.VISIBLE);
            llyNetwork.setVisibility(View.GONE);
            RequestSigner.showToast(getContext(), message);
        } else {
            refreshRecycleView.setVisibility(View.GONE);
            llyNetwork.setVisibility(View.VISIBLE);
        }

        // Runs in both branches, restoring the retry button, the network-failure text and the icon
        // that showEmpty may have replaced.
        btnNetError.setVisibility(View.VISIBLE);
        tvNetError.setText(getString(com.veltarel.me.R.string.public_network_fail));
        ivnetError.setImageResource(com.veltarel.me.R.drawable.public_empty_ic_wifi);
    }

    @Override
    public void showEmpty() {
        llyNetwork.setVisibility(View.VISIBLE);
        refreshRecycleView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // The empty state has no retry button; showToast turns it back on.
        btnNetError.setVisibility(View.GONE);
        tvNetError.setText("暂无直播信息");
        ivnetError.setImageResource(com.veltarel.me.R.drawable.public_empty_ic_empty);
    }

    @OnClick({com.veltarel.me.R.id.btn_network_failure})
    @Override
    public void onClick(View v) {
        if (v.getId() == com.veltarel.me.R.id.btn_network_failure) {
            // Retries with the same presenter call that initViews makes.
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackLiveBrowse();
        }
    }

    public void trackLiveBrowse() {
        Router.getInstance().execute(419430400, getContext(), "TALENT_LIVE_BROWSE");
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
