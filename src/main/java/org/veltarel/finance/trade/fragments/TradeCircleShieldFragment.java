/*
 * Lists the users the current user has blocked, page by page, and lets them unblock a user or open
 * that user's personal center. Refresh resets pageIndex to 1 and load-more adds one, and both call
 * loadPage. TradeCircleShieldPresenter answers through onLoadSuccess or onLoadFailed, which
 * replace or extend shieldedModels and control the list footer and the empty or failure panel. The
 * fragment registers with EventBus in onViewCreated and unregisters in onDestroyView; in between,
 * a FocusStatusEvent either reloads from page 1 or just redraws the rows. Loading starts when the
 * fragment becomes visible and has no rows.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.modules.TradeCircleShieldModel;
import org.veltarel.finance.trade.modules.TradeCircleShieldModelInfo;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.presenters.TradeCircleShieldPresenter;
import org.veltarel.finance.trade.views.circleModule;
import org.ellalix.widget.CustomListViewCircle;

public class TradeCircleShieldFragment extends BaseFragment implements View.OnClickListener, circleModule {

    @BindView(R.id.lv_content)
    CustomListViewCircle listViewCircle;
    /**
     * 1-based number of the last requested page; it is rolled back after a failed load-more so
     * that a retry asks for the same page.
     */
    private int pageIndex = 1;
    private ShieldFriendAdapter friendAdapter;
    /**
     * Shared by reference with friendAdapter, so the adapter shows whatever is cleared or added
     * here once notifyDataSetChanged runs.
     */
    private ArrayList<TradeCircleShieldModel> shieldedModels = new ArrayList<>();
    /**
     * Captured in initViews and used as the adapter's context.
     */
    private Activity hostActivity;
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    /**
     * Holds the last setUserVisibleHint value so that onViewCreated can start a load if the
     * fragment was already visible.
     */
    protected boolean isUserVisible = false;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cricle_friend;
    }

    @Override
    protected void initViews() {
        hostActivity = getActivity();
        // The loading panel stays visible until the first success or failure callback hides it.
        layout_loading.setVisibility(View.VISIBLE);
        listViewCircle.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPage();
            }
        });
        listViewCircle.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {

            @Override
            public void onLoad() {
                pageIndex += 1;
                loadPage();
            }
        });
        btnNetWork.setOnClickListener(this);
    }

    /**
     * Builds the presenter with the application context; createPresenter calls this method.
     */
    public TradeCircleShieldPresenter newPresenter() {
        return new TradeCircleShieldPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRefreshingChanged(boolean isRefreshing) {

    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public void onRetryAction() {

    }

    /**
     * Hides the loading panel and ends whichever gesture was running: a refresh on page 1, or a
     * load-more on a later page, where pageIndex is rolled back. Example: loading page 3 fails,
     * pageIndex returns to 2, and the next load-more asks for page 3 again.
     */
    @Override
    public void onLoadFailed(Throwable e, boolean cache) {
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
        }
        if (pageIndex == 1) {
            listViewCircle.onRefreshComplete();
        } else {
            pageIndex--;
            // drop an exception, notify user page load failed.
            listViewCircle.setCanLoadMore(true);
            listViewCircle.onLoadMoreComplete();
            listViewCircle.onLoadMoreFailed();
        }
        // With no rows at all, the footer is hidden and the network-failure panel is shown with
        // its retry button, which onClick handles.
        if (shieldedModels.size() == 0) {
            listViewCircle.setCanLoadMore(true);
            listViewCircle.hideFooter();
            llyNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        }
    }

    /**
     * A null response or null data changes neither the list nor the footer; only the loading and
     * failure panels are hidden.
     */
    public void onLoadSuccess(TradeCircleShieldModelInfo tradeCircleModules) {
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
        }
        llyNetWork.setVisibility(View.GONE);
        if (tradeCircleModules != null && tradeCircleModules.data != null) {

            // Page 1 replaces the rows, so a refresh drops users the server no longer returns;
            // later pages append to the list.
            if (pageIndex == 1) {
                listViewCircle.onRefreshComplete();
                shieldedModels.clear();
                shieldedModels.addAll(tradeCircleModules.data);
            } else {
                shieldedModels.addAll(tradeCircleModules.data);
            }
            // The adapter is created once, on the first success, and bound to shieldedModels;
            // later pages only notify it.
            if (friendAdapter == null) {
                friendAdapter = new ShieldFriendAdapter(hostActivity,
                        shieldedModels, R.layout.list_item_follows_fans);
                listViewCircle.setAdapter(friendAdapter);
            }
            friendAdapter.notifyDataSetChanged();
            // A total not above pageIndex marks the last page. For example, total 3 with pageIndex
            // 3 ends paging, while total 3 with pageIndex 2 keeps load-more enabled.
            if (tradeCircleModules.total <= pageIndex) {
                // If no rows remain after the last page, the nobody-blocked panel is shown without
                // a retry button and the footer is hidden.
                if (shieldedModels.size() == 0) {
                    llyNetWork.setVisibility(View.VISIBLE);
                    btnNetWork.setVisibility(View.GONE);
                    tvNetWork.setText(getResources().getString(R.string.tr_not_shield_sb));
                    ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
                    if (pageIndex == 1) {
                        listViewCircle.setCanLoadMore(true);
                        listViewCircle.showFooter();
                    }
                    listViewCircle.onLoadMoreComplete();//最后一页加载完成以后应该把正在加载的进度条给隐藏了
                    listViewCircle.hideFooter();//如果只有一页以下，加载更多就要隐藏
                } else {
                    // When there is a single page, the footer is shown and then hidden; a later
                    // last page shows the no-more footer instead.
                    if (pageIndex == 1) {
                        listViewCircle.setCanLoadMore(true);
                        listViewCircle.showFooter();
                        listViewCircle.hideFooter();
                    } else {
                        listViewCircle.onLoadMoreComplete();
                        listViewCircle.showNoMore();
                    }
                }
            } else {
                // More pages remain, so the footer is turned on after the first page and the
                // load-more spinner ends.
                if (pageIndex == 1) {
                    listViewCircle.setCanLoadMore(true);
                    listViewCircle.showFooter();
                }
                listViewCircle.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        // Covers a fragment that was already marked visible by the time its view was created.
        if (isUserVisible) {
            loadPage();
        }

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // Loads only when the fragment is shown with no rows, so returning to a filled tab does
        // not reload it.
        if (isVisibleToUser && shieldedModels.size() == 0) {
            loadPage();
        }
    }

    /**
     * Binds each blocked user to a row and handles the unblock and open-profile taps.
     */
    class ShieldFriendAdapter extends BaseRecyclerAdapter<TradeCircleShieldModel> {
        protected CircleTransform avatarLoader = null;
        /**
         * Created on the first unblock tap and then shared by all rows of this adapter.
         */
        private TradeCircleItemPresenter presenter = null;

        public ShieldFriendAdapter(Context context, List<TradeCircleShieldModel> mDatas,
                                   int itemlayoutID) {
            super(context, mDatas, itemlayoutID);
            avatarLoader = new CircleTransform(mContext);
        }

        @Override
        public void convert(int i, final ViewHolder holder, TradeCircleShieldModel data) {
            final TradeCircleShieldModel Model = data;
            holder.setText(R.id.tv_nick, Model.nickname);
            final ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
            Glide.with(mContext).load(Model.avatar)
                    .transform(new BitmapTransformation[]{avatarLoader}).placeholder(R.drawable.public_deal_img_default_avatar).into(imageView);
            //1、2、3 为认证用户，显示 VIP 图标
            switch (Model.authenticate) {
                case 1:
                case 2:
                case 3:
                    holder.setVisibility(R.id.iv_authenticate, View.VISIBLE);
                    holder.setImageResource(R.id.iv_authenticate, R.drawable.tr_deal_ic_vip);
                    break;
                default:
                    holder.setVisibility(R.id.iv_authenticate, View.GONE);
                    break;
            }
            holder.setText(R.id.tv_status, mContext.getResources().getString(
                    R.string.tr_circle_bingpi_cancle));
            // A row without a signature hides that field instead of showing empty text.
            if (TextUtils.isEmpty(Model.signature)) {
                holder.setVisibility(R.id.tv_signature, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_signature, View.VISIBLE);
                holder.setText(R.id.tv_signature, Model.signature);
            }
            // Every bind hides the progress bar and shows the status text, so a row with an
            // unblock in flight returns to normal when redrawn, for example after a
            // FocusStatusEvent.
            holder.setVisibility(R.id.pbar_operation, View.GONE);
            holder.setVisibility(R.id.tv_status, View.VISIBLE);
            holder.setOnClickListener(R.id.llyt_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter == null) {
                        presenter = new TradeCircleItemPresenter(
                                mContext.getApplicationContext());
                    }
                    // Sends the unblock request for this row's uid and swaps the status text for a
                    // progress bar until the row is bound again.
                    presenter.cancelDefriend(Model.uid, true);
                    holder.setVisibility(R.id.pbar_operation, View.VISIBLE);
                    holder.setVisibility(R.id.tv_status, View.GONE);
                }
            });

            holder.setOnClickListener(R.id.llyt_friend_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {//个人中心
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    // The profile screen receives the row's uid as userId and ispingbi set to
                    // false.
                    intent.putExtra("userId", Model.uid);
                    intent.putExtra("ispingbi", false);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Requests the current pageIndex; does nothing while the inherited presenter is null.
     */
    private void loadPage() {
        if (presenter != null) {
            ((TradeCircleShieldPresenter) presenter).loadShieldList(pageIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry hides the failure panel, shows the loading panel and requests the same page
            // again.
            case R.id.btn_network_failure:
                llyNetWork.setVisibility(View.GONE);
                layout_loading.setVisibility(View.VISIBLE);
                loadPage();
                break;
            default:
                break;
        }
    }

    public void onEvent(FocusStatusEvent event) {
        if (event != null) {
            // Status 1000 restarts from page 1; any other status only redraws the current rows.
            if (event.status == 1000) {
                pageIndex = 1;
                loadPage();
            } else if (friendAdapter != null) {
                friendAdapter.notifyDataSetChanged();
            }
        }
    }
}
