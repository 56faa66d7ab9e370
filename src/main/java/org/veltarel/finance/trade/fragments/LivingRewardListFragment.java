/*
 * Shows a live room's reward ranking as a three-slot podium header above a scrolling list, and
 * acts as the view for RewardPresenter, which loads the list for the room id passed in the
 * arguments. Each result comes back through showRewardList, which clears the shared rewards list
 * and then either shows the empty panel or hands the data to onLoadRewards. onLoadRewards fills
 * the podium from the first entries, moves any remaining entries into rewards and rebuilds the
 * adapter. The first load runs on the first onResume; pull-to-refresh and the retry button request
 * again. Scroll start and stop are broadcast as ListScrollEvent on the EventBus.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.account.AccountHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.ListScrollEvent;
import com.veltarel.live.adapter.RewardListAdapter;
import com.veltarel.live.model.RewardListModel;
import org.veltarel.finance.trade.presenters.RewardPresenter;
import org.veltarel.finance.trade.views.LivingRewardView;
import org.veltarel.finance.trade.widget.RewardListItemView;

/**
 * The loading, failure and list views are bound by the generated view binding; the show methods
 * switch which of the three panels is visible.
 */
public class LivingRewardListFragment extends BaseFragment implements View.OnClickListener, LivingRewardView {
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.clv_living_reward_list)
    CustomListView pullToRefreshListView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    private View headerView;
    private RewardListItemView firstItemView;
    private RewardListItemView secondItemView;
    private RewardListItemView thirdItemView;
    private LinearLayout dashLineView;
    private RewardListAdapter rewardAdapter;
    /**
     * Stays empty only when there are no arguments, because loadArguments closes the activity if
     * the argument itself is empty.
     */
    private String roomId = "";
    private String mark = "";

    /**
     * Set by showRewardList on the first successful result, so onResume requests only until data
     * has arrived once.
     */
    private boolean hasLoaded = false;//是否已加载过数据

    /**
     * Set in onDestroyView and reset in onCreateView, so showContent can skip touching views that
     * are gone while the fragment itself lives on.
     */
    private boolean viewDestroyed = false;//视图是否被销毁


    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living_reward_list;
    }

    @Override
    protected void initViews() {
        loadArguments();
        initListViews();
    }

    public RewardPresenter createPresenter() {
        return new RewardPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    private void loadArguments() {
        // With no arguments, roomId and mark keep their empty defaults and the activity is not
        // finished.
        if (getArguments() == null) return;
        roomId = getArguments().getString("roomId","");
        mark = getArguments().getString("mark","");
        if(TextUtils.isEmpty(roomId)){
            AppUtils.show(getActivity(),"数据出错，请重新打开房间");
            getActivity().finish();
        }
    }

    /**
     * Holds only the rows below the podium plus an optional tail marker; it is cleared on every
     * result, so it is empty after any load of three or fewer entries.
     */
    private ArrayList<RewardListModel> rewards = new ArrayList<>();

    private void initListViews() {
        initRefresh();
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry passes true, so the loading panel replaces the failure panel while the
                // request runs.
                requestRewards(true);
            }
        });
        //添加头
        headerView = View.inflate(getActivity(), R.layout.item_header_reward_list, null);
        secondItemView = (RewardListItemView) headerView.findViewById(R.id.rliv_second);
        firstItemView = (RewardListItemView) headerView.findViewById(R.id.rliv_first);
        thirdItemView = (RewardListItemView) headerView.findViewById(R.id.rliv_third);
        dashLineView = (LinearLayout) headerView.findViewById(R.id.ll_dash_line);
        // The header must be added before setAdapter is called in onLoadRewards, because a
        // ListView accepts header views only before its adapter is set.
        pullToRefreshListView.addHeaderView(headerView);
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list view's own scroll handling is called first, then idle posts
                // ListScrollEvent(false) and any other state posts ListScrollEvent(true).
                pullToRefreshListView.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    //当listview停止滚动的时候
                    case SCROLL_STATE_IDLE:
                        EventBus.getDefault().post(new ListScrollEvent(false));
                        break;
                    default:
                        EventBus.getDefault().post(new ListScrollEvent(true));
                        break;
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
        //懒加载
        if(!hasLoaded){
            // Runs on every resume until the first result arrives, showing the loading panel each
            // time.
            requestRewards(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts a final not-scrolling event so subscribers are not left in the scrolling state
        // once this list is gone.
        EventBus.getDefault().post(new ListScrollEvent(false));
        viewDestroyed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDestroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void showEmpty(){
        // Presenter callbacks can arrive when there is no activity or it is finishing; view
        // updates are skipped then.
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

    @Override
    public void onClick(View v) {
    }

    private void onLoadRewards(ArrayList<RewardListModel> data) {
        // The dashed separator appears only when there are list rows under the podium, e.g. 5
        // entries show it, 3 entries hide it.
        if (data.size() <= 3) {
            dashLineView.setVisibility(View.GONE);
        }else{
            dashLineView.setVisibility(View.VISIBLE);
        }
        // Sizes 1 and 2 fill only the podium and leave rewards empty; size 0 never reaches here
        // because showRewardList sends empty data to showEmpty.
        switch (data.size()) {
            case 1:
                firstItemView.setVisibility(View.VISIBLE);
                final RewardListModel model_0 = data.get(0);
                bindAvatarClick(firstItemView, model_0.uid);
                firstItemView.setRewardBackground(R.drawable.tr_reward_first);
                firstItemView.setItem(model_0.avatar,model_0.nickname,model_0.subGolds,model_0.authenticate);
                // INVISIBLE rather than GONE keeps the empty podium slots' space, so the filled
                // slot keeps its place in the header.
                secondItemView.setVisibility(View.INVISIBLE);
                thirdItemView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                firstItemView.setVisibility(View.VISIBLE);
                secondItemView.setVisibility(View.VISIBLE);
                thirdItemView.setVisibility(View.INVISIBLE);
                final RewardListModel model_2 = data.get(0);
                firstItemView.setRewardBackground(R.drawable.tr_reward_first);
                firstItemView.setItem(model_2.avatar,model_2.nickname,model_2.subGolds,model_2.authenticate);
                bindAvatarClick(firstItemView, model_2.uid);
                final RewardListModel model_3 = data.get(1);
                secondItemView.setRewardBackground(R.drawable.tr_reward_second);
                secondItemView.setItem(model_3.avatar,model_3.nickname,model_3.subGolds,model_3.authenticate);
                bindAvatarClick(secondItemView, model_3.uid);
                break;
            default:
                // Example with 5 entries: entries 0, 1 and 2 go to first, second and third place,
                // the remaining 2 go into rewards, and a type-1 tail item is appended, giving 3
                // adapter rows.
                if(data.size()>= 3){
                    //移除前3个，显示
                    firstItemView.setVisibility(View.VISIBLE);
                    secondItemView.setVisibility(View.VISIBLE);
                    thirdItemView.setVisibility(View.VISIBLE);
                    // remove(0) changes the list passed in by the caller, so after the three
                    // removals data holds only the entries below the podium.
                    final RewardListModel model_1 = data.remove(0);
                    firstItemView.setRewardBackground(R.drawable.tr_reward_first);
                    firstItemView.setItem(model_1.avatar,model_1.nickname,model_1.subGolds,model_1.authenticate);
                    bindAvatarClick(firstItemView, model_1.uid);
                    final RewardListModel model_4 = data.remove(0);
                    secondItemView.setItem(model_4.avatar,model_4.nickname,model_4.subGolds,model_4.authenticate);
                    secondItemView.setRewardBackground(R.drawable.tr_reward_second);
                    bindAvatarClick(secondItemView, model_4.uid);
                    final RewardListModel model_6 = data.remove(0);
                    thirdItemView.setItem(model_6.avatar,model_6.nickname,model_6.subGolds,model_6.authenticate);
                    thirdItemView.setRewardBackground(R.drawable.tr_reward_third);
                    bindAvatarClick(thirdItemView,model_6.uid);
                    rewards.addAll(data);

                    //列表不为空时添加尾部项
                    if(rewards.size() > 0){
                        RewardListModel model5 = new RewardListModel(1);
                        rewards.add(model5);
                    }
                }
                break;
        }
        // A new adapter is built over the shared rewards list on each load.
        rewardAdapter = new RewardListAdapter(getActivity(), rewards, new ItemTypeSupport<RewardListModel>() {
            @Override
            public int getLayoutId(int viewType, RewardListModel rewardListModel) {
                switch (rewardListModel.type) {
                    case 1:
                        return R.layout.item_channel_tail;
                    default:
                        return R.layout.item_reward_list_more;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, RewardListModel rewardListModel) {
                // Tail items (type 1) use view type 1 and every other item uses 0;
                // getViewTypeCount must stay 2 to cover both values.
                return rewardListModel.type == 1 ? 1 : 0;
            }
        });
        pullToRefreshListView.setAdapter(rewardAdapter);
    }

    /**
     * 绑定点击头像事件
     */
    public void bindAvatarClick(View view,final String uid){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an access token the login screen opens instead of the user's page; the
                // uid is passed to PersonalCenterActivity under the "userId" key.
                if (TextUtils.isEmpty(UserData.getInstance(getActivity()).getUser().accessToken)) {
                    AccountHelper.startLogin(getActivity(),"", -1);
                }else{
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId",uid);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });
    }
    /**
     * 请求打赏列表数据
     */
    public void requestRewards(boolean showLoading){
        ((RewardPresenter)presenter).loadRewardList(showLoading,roomId);
    }

    /**
     * The "roomId" and "mark" keys must match those read in loadArguments.
     */
    public static LivingRewardListFragment newInstance(String roomId, String mark){
        Bundle bundle = new Bundle();
        bundle.putString("roomId",roomId);
        bundle.putString("mark",mark);
        LivingRewardListFragment livingRewardListFragment = new LivingRewardListFragment();
        livingRewardListFragment.setArguments(bundle);
        return livingRewardListFragment;
    }

    private void initRefresh() {
        pullToRefreshListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false so the list stays visible under the refresh
                // indicator instead of switching to the loading panel.
                requestRewards(false);
            }
        });
    }

    @Override
    public void showNetworkError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // If list rows are already shown, the error is only a toast and the refresh indicator is
        // stopped; otherwise the full failure panel with a retry button replaces the list.
        boolean isNoData = (rewards == null || rewards.size()<= 0);
        if(!isNoData){
            AppUtils.show(getActivity(), "网络错误");
            pullToRefreshListView.onRefreshComplete();
            return;
        }

        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    public void showContent(){
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if(viewDestroyed){
            return;//视图已被销毁,不操作视图
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRewardList(ArrayList<RewardListModel> data) {
        // Marked loaded even when the result is empty, so an empty room is not requested again on
        // the next resume.
        hasLoaded = true;
        //取消加载中
        showContent();
        if(rewards != null){
            // Cleared before onLoadRewards appends, so repeated refreshes do not pile up rows.
            rewards.clear();
        }
        // Stops the pull-to-refresh indicator whether the result has data or not.
        pullToRefreshListView.onRefreshComplete();
        if (data != null && data.size() > 0) {
            //加载数据
            onLoadRewards(data);
        }
        else{
            showEmpty();
        }
    }
}
