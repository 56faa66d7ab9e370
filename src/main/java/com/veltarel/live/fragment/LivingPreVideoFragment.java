/*
 * Lists a live room's past videos in a pull-to-refresh list and opens the player for a tapped
 * entry. initViews reads the room id from the arguments, starts the first load through the
 * presenter and wires the list. The presenter then calls back into the view methods, which switch
 * between the loading layout, the list and one shared failure panel used for both network errors
 * and the empty state. Scrolling posts BulletToggleEvent so other screens can react while the list
 * moves.
 */
package com.veltarel.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.live.adapter.PreVideoAdapter;
import com.veltarel.live.event.BulletToggleEvent;
import com.veltarel.live.model.PreVideoBean;
import com.veltarel.live.presenter.PreVideoPresenter;
import com.veltarel.live.view.PreVideoView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.mediaplayer.PreVideoActivity;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;

/**
 * 直播间的往期视频页面
 */

public class LivingPreVideoFragment extends BaseFragment<PreVideoPresenter> implements View.OnClickListener, PreVideoView {

    @BindView(R.id.ptr_pre_video)
    CustomListView mPtrPreVideo;//上下拉列表控件

    @BindView(R.id.llyt_loading)
    LoadingLayout mLlytLoading;//界面加载的进度条

    @BindView(R.id.rly_root_layout)
    RelativeLayout mRlyRootLayout;

    //无网络状态
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    //无网络状态
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    //无网络状态
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    //无网络按钮
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Holds the video rows; showData replaces its videos and redraws.
     */
    private PreVideoAdapter adapter;

    /**
     * Set in initViews from the arguments and reused by the refresh and retry loads, together with
     * userId.
     */
    private String roomId = "";

    private String userId = "";


    @Override
    public PreVideoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.live.R.layout.fragment_living_pre_video;
    }

    public PreVideoPresenter newPresenter() {
        return new PreVideoPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Falls back to an empty room id when the argument is missing.
        roomId = getArguments().getString("roomId", "");
        userId = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
        // false marks an ordinary load; pull-to-refresh passes true.
        presenter.loadPreVideos(roomId, userId,false );
        //预视频列表
        adapter = new PreVideoAdapter(getActivity());
        mPtrPreVideo.setAdapter(adapter);
        mPtrPreVideo.setSelector(com.veltarel.live.R.color.public_trans);
        adapter.setClickListener(new PreVideoAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(PreVideoBean bean, int position) {
                // Negative positions are ignored; any other tap opens the player with the row's
                // title and play URL.
                if (position < 0){
                    return;
                }
                //跳转到往期视频播放页面
                Logger.logWarning("dev---->playUrl" + bean.playUrl);
                PreVideoActivity.start(getActivity(), bean.title, bean.playUrl);
            }
        });
        //列表滑动时通知其他界面
        mPtrPreVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards to the list itself so its own scroll handling keeps running alongside
                // this listener.
                mPtrPreVideo.onScrollStateChanged(view, scrollState);
                    // Any non-idle state, touch scroll or fling, posts true; returning to idle
                    // posts false.
                    if ( scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        EventBus.getDefault().post(new BulletToggleEvent(true));
                    }else {
                        EventBus.getDefault().post(new BulletToggleEvent(false));
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    mPtrPreVideo.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        //下拉刷新监听
        mPtrPreVideo.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with the refresh flag set; showData or showError ends the refresh
                // indicator.
                presenter.loadPreVideos(roomId, userId,true);
            }
        });
    }

    /**
     * initViews reads roomId from these arguments, so the fragment should be created here.
     */
    public static LivingPreVideoFragment newInstance(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        LivingPreVideoFragment fragment = new LivingPreVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts false on teardown so listeners are not left in the scrolling state if the view
        // goes while the list moves.
        EventBus.getDefault().post(new BulletToggleEvent(false));
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void setRefreshing(boolean doRefresh) {
        // true shows the list and false the loading layout; the failure panel is hidden either
        // way.
        if (doRefresh){
            mLlytLoading.setVisibility(View.GONE);
            mPtrPreVideo.setVisibility(View.VISIBLE);
        }else {
            mLlytLoading.setVisibility(View.VISIBLE);
            mPtrPreVideo.setVisibility(View.GONE);
        }
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Hides the loading layout, failure panel and retry button, and shows the list.
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        btnNetWork.setVisibility(View.GONE);
        mPtrPreVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Turns the failure panel into a network error with a retry button handled by onClick, and
        // ends any pull-to-refresh in progress.
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(com.veltarel.live.R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setOnClickListener(this);
        mPtrPreVideo.setVisibility(View.GONE);
        mPtrPreVideo.onRefreshComplete();
    }

    public void showData(List<PreVideoBean> list) {
        adapter.setVideos(list);
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator once the new rows are set.
        mPtrPreVideo.onRefreshComplete();
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        // Hides only the loading layout and failure panel; isEmpty is not read and the list's
        // visibility is left as it was.
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);

    }

    @Override
    public void hideLoading() {
        Logger.logWarning("dev---->无数据");
        // Shows the shared panel as the empty state, without a retry button, and hides the list.
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_zhibiao);
        tvNetWork.setText("暂无往期视频");
        btnNetWork.setVisibility(View.GONE);
        mPtrPreVideo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.veltarel.live.R.id.btn_network_failure) {
            // Retry repeats the first load with the refresh flag off.
            presenter.loadPreVideos(roomId, userId,false );
        }

    }
}
