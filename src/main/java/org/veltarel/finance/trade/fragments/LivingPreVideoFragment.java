/*
 * Lists a room's past videos, with pull-to-refresh, and opens PreVideoActivity to play the one
 * tapped. initViews reads the room and user, asks PreVideoPresenter for the videos and wires the
 * adapter and listeners. The presenter then drives the screen through setLoadingState, showList,
 * hideLoading, showError, showEmptyView and bindData. The last flag of loadPreVideos is false for
 * the first load and for retry, and true only for pull-to-refresh. Scroll state is announced with
 * ListScrollEvent, as in the channel fragment.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.PreVideoModel;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.ListScrollEvent;
import org.veltarel.finance.trade.activities.PreVideoActivity;
import com.veltarel.live.adapter.PreVideoAdapter;
import com.veltarel.live.model.PreVideoBean;
import org.veltarel.finance.trade.presenters.PreVideoPresenter;
import org.veltarel.finance.trade.views.PreVideoView;

public class LivingPreVideoFragment extends BaseFragment implements View.OnClickListener, PreVideoView {

    @BindView(R.id.ptr_pre_video)
    CustomListView mPtrPreVideo;
    @BindView(R.id.llyt_loading)
    LoadingLayout mLlytLoading;

    @BindView(R.id.rly_root_layout)
    RelativeLayout mRlyRootLayout;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    private PreVideoAdapter adapter;
    private String roomId = "";
    private String userId = "";

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living_pre_video;
    }

    public PreVideoPresenter newPresenter() {
        return new PreVideoPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        roomId = getArguments().getString("roomId", "");
        userId = UserData.getInstance(getActivity().getApplicationContext()).getUser().uid;
        ((PreVideoPresenter) presenter).loadPreVideos(roomId, userId, false);
        adapter = new PreVideoAdapter(getActivity());
        mPtrPreVideo.setAdapter(adapter);
        mPtrPreVideo.setSelector(R.color.public_trans);
        adapter.setClickListener(new PreVideoAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(PreVideoBean preVideoBean, int position) {
                // Negative positions are ignored; a tapped video's title and playUrl are passed to
                // the player as title and url.
                if (position >= 0) {
                    //item点击
                    Intent intent = new Intent(getActivity(), PreVideoActivity.class);
                    Logger.d("dev---->playUrl" + preVideoBean.playUrl);
                    intent.putExtra("title", preVideoBean.title);
                    intent.putExtra("url", preVideoBean.playUrl);
                    // The new-task flag is set on the intent although it is started from the
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        });
        mPtrPreVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Forwards to the list before posting ListScrollEvent: false when idle, true while
                // touching or flinging.
                mPtrPreVideo.onScrollStateChanged(absListView, i);
                switch (i) {
                    case SCROLL_STATE_IDLE:
                        EventBus.getDefault().post(new ListScrollEvent(false));
                        break;
                    default:
                        EventBus.getDefault().post(new ListScrollEvent(true));
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                mPtrPreVideo.onScroll(absListView, i, i1, i2);
            }
        });
        // Pull-to-refresh reloads with the flag set to true.
        mPtrPreVideo.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((PreVideoPresenter) presenter).loadPreVideos(roomId, userId, true);
            }
        });
    }

    public static LivingPreVideoFragment newInstance(String roomId) {

        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        LivingPreVideoFragment fragment = new LivingPreVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves subscribers in the not-scrolling state once the list is gone.
        EventBus.getDefault().post(new ListScrollEvent(false));
    }

    @Override
    public void setLoadingState(boolean isContent) {
        if (isContent) {
            mLlytLoading.setVisibility(View.GONE);
            mPtrPreVideo.setVisibility(View.VISIBLE);
        } else {
            mLlytLoading.setVisibility(View.VISIBLE);
            mPtrPreVideo.setVisibility(View.GONE);
        }
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        btnNetWork.setVisibility(View.GONE);
        mPtrPreVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setOnClickListener(this);
        mPtrPreVideo.setVisibility(View.GONE);
        // 在处理完异常后，要将刷新头关闭
        mPtrPreVideo.onRefreshComplete();
    }

    public void bindData(PreVideoModel o) {
        // Replaces the adapter's videos with the model's data and closes the refresh header.
        adapter.setVideos(o.data);
        adapter.notifyDataSetChanged();
        //关闭ListView刷新状态
        mPtrPreVideo.onRefreshComplete();
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        Logger.d("dev---->无数据");
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_zhibiao);
        tvNetWork.setText("暂无往期视频");
        btnNetWork.setVisibility(View.GONE);
        mPtrPreVideo.setVisibility(View.GONE);
        mPtrPreVideo.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_network_failure://网络静态界面点击事件
                ((PreVideoPresenter) presenter).loadPreVideos(roomId, userId, false);
                break;
        }
    }
}
