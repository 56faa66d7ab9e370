/*
 * Shows a live room's reward ranking. The presenter loads the list for the room id taken from the
 * fragment arguments, then calls back into one of four states: loading, empty, error or content.
 * The first three entries fill a header with three podium slots. When there are more than three,
 * the rest go into a list adapter followed by a tail row. Loading starts in onResume until a
 * result has arrived, and pull-to-refresh or the retry button loads again. Scrolling posts a
 * BulletToggleEvent on the EventBus: true while the list moves, false when it is idle or the view
 * is destroyed.
 */
package com.veltarel.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.LoginNavigator;
import com.veltarel.live.R;
import com.veltarel.live.adapter.RewardListAdapter;
import com.veltarel.live.event.BulletToggleEvent;
import com.veltarel.live.model.RewardListModel;
import com.veltarel.live.presenter.RewardListPresenter;
import com.veltarel.live.view.RewardListView;
import com.veltarel.live.widget.RewardListItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.common.data.UserData;

/**
 * 直播间打赏榜
 */

public class LivingRewardListFragment extends BaseFragment implements View.OnClickListener,
        RewardListView {

    /**
     * Defaults to empty. readArguments replaces it with the "roomId" argument, and every loadData
     * call sends it to the presenter.
     */
    private String roomId = "";
    private String mark = "";
    @BindView(R.color.public_form_red_point_bg_color)
    LinearLayout llyloading;
    @BindView(org.veltarel.finance.R.color.list_divider_day)
    CustomListView pullToRefreshListView;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(org.veltarel.finance.R.color.downLoadBackNomal)
    Button btnNetWork;

    @BindView(R.color.sk_analyse_tab_bg)
    TextView tvNetWork;

    @BindView(org.veltarel.finance.R.color.tr_mine_jyq_item)
    ImageView ivNetWor;

    /**
     * Replaced by a new adapter on each non-empty showRewardList result.
     */
    private RewardListAdapter rewardAdapter;
    /**
     * Podium header inflated once in setupViews; the three item views and the dash line below are
     * looked up from it.
     */
    private View headerView;
    private LinearLayout dashLineLayout;
    private RewardListItemView secondItemView;
    private RewardListItemView firstItemView;
    private RewardListItemView thirdItemView;
    /**
     * Set by any showRewardList result, including an empty one, and cleared in onDestroyView.
     * onResume therefore forces a load only until the current view has received a result.
     */
    private boolean dataLoaded = false;
    /**
     * Holds only the entries ranked fourth and lower, plus a tail marker, and backs the adapter.
     * With one to three entries it stays empty, and onRewardError then shows the failure panel
     * instead of only a toast.
     */
    private ArrayList<RewardListModel> rewardList = new ArrayList<>();
    /**
     * True between onDestroyView and the next onCreateView; showContent leaves the views alone
     * during that time.
     */
    private boolean viewDestroyed = false;

    /**
     * 创建presenter
     */
    @Override
    public Presenter createPresenter() {
        return createRewardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living_reward_list;
    }

    /**
     * The presenter gets the application context rather than the activity; getActivity() must be
     * non-null at this point.
     */
    public RewardListPresenter createRewardPresenter() {
        return new RewardListPresenter(getActivity()
                .getApplicationContext());
    }


    @Override
    protected void initViews() {
        // Arguments are read before the views are set up, so roomId is ready before the retry
        // button or refresh can call loadData.
        readArguments();
        setupViews();
    }


    /**
     * Without arguments roomId stays empty and nothing finishes. With arguments but an empty
     * roomId, it shows a toast and finishes the activity, but initViews still goes on to
     * setupViews.
     */
    private void readArguments() {
        if (getArguments() == null) {
            return;
        }
        roomId = getArguments().getString("roomId", "");
        mark = getArguments().getString("mark", "");
        if (TextUtils.isEmpty(roomId)) {
            AppUtils.showShortToast(getActivity(), "数据出错，请重新打开房间");
            getActivity().finish();
        }
    }

    private void setupViews() {
        setupRefresh();
        // The retry button on the failure panel forces a full load, the same as the first load in
        // onResume.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true);
            }
        });


        // The header is inflated without a parent because the ListView owns it as a header view;
        // it scrolls with the rows.
        headerView = View.inflate(getActivity(), R.layout.item_header_reward_list, null);

        secondItemView = (RewardListItemView) headerView.findViewById(R.id.rliv_second);
        firstItemView = (RewardListItemView) headerView.findViewById(R.id.rliv_first);
        thirdItemView = (RewardListItemView) headerView.findViewById(R.id.rliv_third);
        dashLineLayout = (LinearLayout) headerView.findViewById(R.id.ll_dash_line);
        // Added here, before showRewardList sets any adapter, which older ListView versions
        // require for header views.
        pullToRefreshListView.addHeaderView(headerView);

        // Each callback is passed on to the list's own onScrollStateChanged and onScroll, along
        // with posting the toggle event. Fling and touch scroll both post true, and only
        // SCROLL_STATE_IDLE posts false.
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                pullToRefreshListView.onScrollStateChanged(view, scrollState);
                if (scrollState != SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new BulletToggleEvent(true));
                } else {
                    EventBus.getDefault().post(new BulletToggleEvent(false));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                pullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first result, only pull-to-refresh and the retry button load again, until
        // onDestroyView clears dataLoaded.
        if (!dataLoaded) {
            loadData(true);
        }
    }

    /**
     * Reuses the network-failure panel with the empty icon and text, and hides the retry button.
     * The activity check drops callbacks that arrive after the activity is gone or finishing.
     */
    @Override
    public void onRewardEmpty() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText("尚未有人贡献");
        btnNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    /**
     * Worked cases. With 5 models, the first three are removed from the caller's list into the
     * podium, rewardList becomes [4th, 5th, tail] and the dash line shows. With exactly 3, all are
     * removed, rewardList stays empty and gets no tail. With 1 or 2, the caller's list is left
     * intact and rewardList stays empty. Null or empty goes to onRewardEmpty.
     */
    @Override
    public void showRewardList(List<RewardListModel> rewardListModels) {
        // Set before the empty check, so an empty result also stops onResume from loading again.
        dataLoaded = true;
        showContent();
        if (rewardList != null) {
            // Cleared before rebuilding, so a refresh replaces the rows instead of appending to
            // them.
            rewardList.clear();
        }
        // Ends the pull-to-refresh indicator on every result, empty or not.
        pullToRefreshListView.onRefreshComplete();

        if (rewardListModels != null && rewardListModels.size() > 0) {
            // The dash line shows only when rows exist below the podium, which means more than
            // three entries.
            if (rewardListModels.size() <= 3) {
                dashLineLayout.setVisibility(View.GONE);
            } else {
                dashLineLayout.setVisibility(View.VISIBLE);
            }

            if (rewardListModels.size() == 1) {
                firstItemView.setVisibility(View.VISIBLE);
                RewardListModel firstModel = rewardListModels.get(0);
                bindUserClick(firstItemView, firstModel.uid);
                firstItemView.setRewardBackground(R.drawable.tr_reward_first);
                firstItemView.bind(firstModel.avatar, firstModel.nickname, firstModel.subGolds, firstModel.authenticate);

                // INVISIBLE rather than GONE keeps the empty slots' space in the header, so the
                // filled slot keeps its place.
                secondItemView.setVisibility(View.INVISIBLE);
                thirdItemView.setVisibility(View.INVISIBLE);

            } else if (rewardListModels.size() == 2) {
                firstItemView.setVisibility(View.VISIBLE);
                secondItemView.setVisibility(View.VISIBLE);
                thirdItemView.setVisibility(View.INVISIBLE);

                RewardListModel firstModel = rewardListModels.get(0);
                firstItemView.setRewardBackground(R.drawable.tr_reward_first);
                firstItemView.bind(firstModel.avatar, firstModel.nickname, firstModel.subGolds, firstModel.authenticate);
                bindUserClick(firstItemView, firstModel.uid);

                RewardListModel secondModel = rewardListModels.get(1);
                secondItemView.setRewardBackground(R.drawable.tr_reward_second);
                secondItemView.bind(secondModel.avatar, secondModel.nickname, secondModel.subGolds, secondModel.authenticate);
                bindUserClick(secondItemView, secondModel.uid);

            } else if (rewardListModels.size() >= 3) {
                firstItemView.setVisibility(View.VISIBLE);
                secondItemView.setVisibility(View.VISIBLE);
                thirdItemView.setVisibility(View.VISIBLE);

                // remove(0) three times takes entries 0, 1 and 2 in order and drops them from the
                // caller's list. After that, addAll copies only rank four onward.
                RewardListModel firstModel = rewardListModels.remove(0);
                firstItemView.setRewardBackground(R.drawable.tr_reward_first);
                firstItemView.bind(firstModel.avatar, firstModel.nickname, firstModel.subGolds, firstModel.authenticate);
                bindUserClick(firstItemView, firstModel.uid);

                RewardListModel secondModel = rewardListModels.remove(0);
                secondItemView.bind(secondModel.avatar, secondModel.nickname, secondModel.subGolds, secondModel.authenticate);
                secondItemView.setRewardBackground(R.drawable.tr_reward_second);
                bindUserClick(secondItemView, secondModel.uid);

                RewardListModel thirdModel = rewardListModels.remove(0);
                thirdItemView.bind(thirdModel.avatar, thirdModel.nickname, thirdModel.subGolds, thirdModel.authenticate);
                thirdItemView.setRewardBackground(R.drawable.tr_reward_third);
                bindUserClick(thirdItemView, thirdModel.uid);

                rewardList.addAll(rewardListModels);

                // The tail is added only when at least one row follows the podium, so three
                // entries give an adapter with no rows at all.
                if (rewardList.size() > 0) {
                    // type 为 1 的条目作为列表尾部
                    RewardListModel tailModel = new RewardListModel(1);
                    rewardList.add(tailModel);
                }
            }

            // A new adapter is built for each result. A model with type 1 gets the tail layout and
            // every other model the row layout, while getItemViewType reports 0 for every row.
            rewardAdapter = new RewardListAdapter(getActivity(), rewardList, new ItemTypeSupport() {
                public int getModelLayoutId(int i, RewardListModel rewardListModel) {
                    if (rewardListModel.type == 1) {
                        return R.layout.item_channel_tail;
                    }
                    return R.layout.item_reward_list_more;
                }

                public int getModelViewType(int i, RewardListModel rewardListModel) {
                    return 0;
                }

                @Override
                public int getLayoutId(int i, Object o) {
                    return getModelLayoutId(i, (RewardListModel) o);
                }

                @Override
                public int getItemViewType(int i, Object o) {
                    return getModelViewType(i, (RewardListModel) o);
                }

                @Override
                public int getViewTypeCount() {
                    return 2;
                }
            });

            pullToRefreshListView.setAdapter(rewardAdapter);

        } else {
            // Null or empty input shows the empty panel without building an adapter.
            onRewardEmpty();
        }
    }

    /**
     * Login state is checked at click time, not at bind time. With no access token it opens login;
     * otherwise it navigates through the Router with the clicked user's id.
     */
    public void bindUserClick(View view, final String userId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserData.getInstance(getActivity()).getUserBean().accessToken)) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    Router.getInstance().navigate(603979778, getActivity(), userId, "", 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * isForced is true from onResume and the retry button and false from pull-to-refresh. The cast
     * assumes the presenter came from createRewardPresenter.
     */
    public void loadData(boolean isForced) {
        ((RewardListPresenter) presenter).loadRewardList(isForced, roomId);
    }

    /**
     * The argument keys must match those read in readArguments.
     */
    public static LivingRewardListFragment newInstance(String roomId, String mark) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("mark", mark);
        LivingRewardListFragment fragment = new LivingRewardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRefresh() {
        pullToRefreshListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for an unforced load.
                loadData(false);
            }
        });
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * When rows below the podium are already shown, it only toasts and stops the refresh, keeping
     * the content. Otherwise, including when only one to three podium entries are showing, it
     * swaps to the failure panel with the wifi icon and a visible retry button.
     */
    @Override
    public void onRewardError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (rewardList != null && rewardList.size() > 0) {
            AppUtils.showShortToast(getActivity(), "网络错误");
            pullToRefreshListView.onRefreshComplete();
        } else {
            llyloading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the list and the failure panel while the loading panel shows.
     */
    @Override
    public void onRewardLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    /**
     * It is the only state method that also checks viewDestroyed; the others check only the
     * activity.
     */
    public void showContent() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (viewDestroyed) {
            return;
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts false so the toggle is not left true if the view goes away mid-scroll. Clearing
     * dataLoaded makes a recreated view load again on its next onResume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new BulletToggleEvent(false));
        viewDestroyed = true;
        dataLoaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared before the base class builds the view, so showContent works again for the new
        // view.
        viewDestroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
