/*
 * Shows a paged list of shielded users with pull-to-refresh, load-more and a per-row unblock
 * action. requestData passes the shared page field to ShieldPresenter.loadShieldList, and the
 * result comes back through showData or showError. Both of those read page to choose between
 * replacing the list and appending to it, and between the refresh and load-more footer states.
 * Loading waits until the fragment is visible to the user. A ShieldChangeEvent posted on EventBus
 * either reloads from page 1 or just redraws the rows.
 */
package com.veltarel.friend.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.friend.R;
import com.veltarel.friend.R2;
import com.veltarel.friend.dialog.ShieldDialogHelper;
import com.veltarel.friend.event.ShieldChangeEvent;
import com.veltarel.friend.model.TradeCircleShieldModel;
import com.veltarel.friend.model.TradeCircleShieldModelInfo;
import com.veltarel.friend.presenter.ShieldPresenter;
import com.veltarel.friend.view.TradeCircleShieldView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.button.round.RoundLinearLayout;

import de.greenrobot.event.EventBus;

/**
 * Acts as the presenter's view callback, so results arrive in showData and showError, and as the
 * click listener for the retry button.
 */
public class TradeCircleShieldFragment extends BaseFragment implements View.OnClickListener, TradeCircleShieldView {

    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;

    /**
     * The failure group (llyNetWork with its icon, text and button) serves both the network-error
     * state and the empty-list state; showError and showData swap the text and icon, and show the
     * retry button only for errors.
     */
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;

    /**
     * Shown when the views are first set up and on retry, and hidden by the first showData or
     * showError.
     */
    @BindView(R2.id.llyt_loading)
    LinearLayout layout_loading;

    @BindView(R2.id.lv_content)
    CustomListViewCircle listViewCircle;

    private Activity activity;
    private ShieldAdapter adapter;
    private ShieldDialogHelper shieldHelper;
    /**
     * One-based page of the last request. Load-more increments it before requesting and showError
     * rolls it back; value 1 makes showData replace the list rather than append.
     */
    private int page = 1;

    /**
     * Backing rows, handed to the ShieldAdapter constructor the first time showData builds the
     * adapter; every later change is followed by notifyDataSetChanged.
     */
    private ArrayList<TradeCircleShieldModel> shieldModels = new ArrayList();
    /**
     * Last value passed to setUserVisibleHint; onViewCreated checks it so a fragment already
     * visible loads as soon as its views exist.
     */
    protected boolean userVisible = false;

    @Override
    public Presenter createPresenter() {
        return createShieldPresenter();
    }

    public ShieldPresenter createShieldPresenter() {
        // Built with the application context rather than the activity.
        return new ShieldPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cricle_friend;
    }

    @Override
    protected void initViews() {
        // Cached for the adapter constructor and for the unblock dialog shown from rows.
        activity = getActivity();
        layout_loading.setVisibility(View.VISIBLE);
        listViewCircle.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 so showData replaces the list instead of appending to
                // it.
                page = 1;
                requestData();
            }
        });

        listViewCircle.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advanced before the request; if the request fails, showError steps it back so
                // the next load-more asks for the same page again.
                page++;
                requestData();
            }
        });
        btnNetWork.setOnClickListener(this);
    }

    /**
     * Does nothing while no presenter exists; otherwise requests the current value of page.
     */
    private void requestData() {
        if (presenter != null) {
            ((ShieldPresenter) presenter).loadShieldList(page);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before any row can open a dialog; onDestroyView
        // dismisses its dialogs.
        shieldHelper = new ShieldDialogHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with unregister in onDestroyView, so onEvent is delivered only
        // while the views exist.
        EventBus.getDefault().register(this);
        if (userVisible) {
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        shieldHelper.dismissDialogs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Requests only when nothing is loaded yet, so switching back to a filled tab does not
        // refetch.
        if (userVisible && shieldModels.size() == 0) {
            requestData();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry hides the failure panel, shows loading and requests the same page that failed.
        if (v.getId() == R.id.btn_network_failure) {
            llyNetWork.setVisibility(View.GONE);
            layout_loading.setVisibility(View.VISIBLE);
            requestData();
        }
    }

    /**
     * Loading, empty and refreshing states are driven directly by showError and showData, so
     * these callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setEmpty(boolean show) {

    }

    @Override
    public void setRefreshing(boolean show) {
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Rolls back a failed load-more. For example, if loading page 3 fails, page becomes 2 and the
     * footer shows a load-more error, so the next load-more asks for page 3 again. A failed
     * refresh only ends the refresh indicator. If no rows are held at all, the failure panel is
     * shown with its retry button.
     */
    @Override
    public void showError(Throwable e, boolean isNetWorkError) {
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
        }
        if (page == 1) {
            listViewCircle.onRefreshComplete();
        } else {
            page = page - 1;
            listViewCircle.setCanLoadMore(true);
            listViewCircle.onLoadComplete();
            listViewCircle.onLoadMoreError();
        }

        if (shieldModels.size() == 0) {
            listViewCircle.setCanLoadMore(true);
            listViewCircle.hideLoadMore();
            llyNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        }
    }

    /**
     * A null response or null data only hides the loading and failure views and changes nothing
     * else. Otherwise page 1 replaces the rows and later pages append to them. The adapter is
     * created once, on the first non-null data.
     */
    public void showData(TradeCircleShieldModelInfo shieldModel) {
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
        }
        llyNetWork.setVisibility(View.GONE);
        if (shieldModel != null && shieldModel.data != null) {
            if (page == 1) {
                listViewCircle.onRefreshComplete();
                shieldModels.clear();
                shieldModels.addAll(shieldModel.data);
            } else {
                shieldModels.addAll(shieldModel.data);
            }
            if (adapter == null) {
                adapter = new ShieldAdapter(activity, shieldModels, R.layout.me_list_item_follows_fans);
                listViewCircle.setAdapter(adapter);
            }

            adapter.notifyDataSetChanged();
            // total is compared with the page number, so it works as a page count: with total 2,
            // page 2 is the last page and page 1 still allows load-more.
            if (shieldModel.total <= page) {
                // The last page left no rows, so the empty state is shown without the retry button
                // and the load-more footer is hidden.
                if (shieldModels.size() == 0) {
                    llyNetWork.setVisibility(View.VISIBLE);
                    btnNetWork.setVisibility(View.GONE);
                    tvNetWork.setText(getResources().getString(R.string.tr_not_shield_sb));
                    ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
                    if (page == 1) {
                        listViewCircle.setCanLoadMore(true);
                        listViewCircle.enableLoadMore();
                    }
                    listViewCircle.onLoadComplete();
                    listViewCircle.hideLoadMore();
                } else {
                    // If a single page holds everything, the footer is hidden; after paging, the
                    // footer is switched to its end state instead.
                    if (page == 1) {
                        listViewCircle.setCanLoadMore(true);
                        listViewCircle.enableLoadMore();
                        listViewCircle.hideLoadMore();
                    } else {
                        listViewCircle.onLoadComplete();
                        listViewCircle.loadMoreEnd();
                    }
                }

            } else {
                // More pages remain, so load-more is enabled after a refresh, and the footer is
                // reset.
                if (page == 1) {
                    listViewCircle.setCanLoadMore(true);
                    listViewCircle.enableLoadMore();
                }
                listViewCircle.onLoadComplete();
            }
        }
    }

    /**
     * Called by EventBus for ShieldChangeEvent. Result 1 reloads from page 1; any other result
     * only rebinds the rows, which hides the progress bar that an unblock tap showed, because
     * convert resets it.
     */
    public void onEvent(ShieldChangeEvent event) {
        shieldHelper.dismissDialogs();
        if (event != null) {
            if (event.result == 1) {
                page = 1;
                requestData();
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inner class, so it uses the fragment's presenter, activity, shieldHelper and adapter fields.
     */
    class ShieldAdapter extends BaseRecyclerAdapter<TradeCircleShieldModel> {
        protected CircleCrop options = null;

        public ShieldAdapter(Context context, List<TradeCircleShieldModel> viewModels, int layoutId) {
            super(context, viewModels, layoutId);
            // One CircleCrop instance is shared as the avatar transform for all rows.
            options = new CircleCrop();
        }

        @Override
        public void convert(int position, final ViewHolder viewHolder, final TradeCircleShieldModel model) {
            viewHolder.setText(R.id.tv_nick, model.nickname);

            ImageLoader.load(mContext, model.avatar, (ImageView) viewHolder.getView(R.id.iv_avatar),
                    ImageLoader.defaultOptions().placeholder(R.drawable.public_deal_img_default_avatar).transform(options));
            // Authenticate values 1, 2 and 3 show the same badge; 0 and any other value hide it.
            switch (model.authenticate) {
                case 1:
                case 2:
                case 3:
                    viewHolder.setVisibility(R.id.iv_authenticate, View.VISIBLE);
                    viewHolder.setImageResource(R.id.iv_authenticate, R.drawable.middle_ic_avatar_official_vip);
                    break;
                default:
                    viewHolder.setVisibility(R.id.iv_authenticate, View.GONE);
                    break;

            }
            viewHolder.setText(R.id.tv_status, mContext.getResources().getString(R.string.tr_circle_bingpi_cancle));
            // Rows are reused, so visibility is set in both branches to clear a signature left
            // over from an earlier row.
            if (TextUtils.isEmpty(model.signature)) {
                viewHolder.setVisibility(R.id.tv_signature, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.tv_signature, View.VISIBLE);
                viewHolder.setText(R.id.tv_signature, model.signature);
            }

            viewHolder.setTextColor(R.id.tv_status, getWhiteColor());
            RoundLinearLayout llytOption = (RoundLinearLayout) viewHolder.getView(R.id.llyt_operate);
            llytOption.setStaticColor(getDimTextColor());
            // Each bind restores the idle state of the operate button, which undoes a progress bar
            // left by an earlier tap.
            viewHolder.setVisibility(R.id.pbar_operation, View.GONE);
            viewHolder.setVisibility(R.id.tv_status, View.VISIBLE);

            // The tap shows the progress bar at once, while cancelShield runs only if the helper's
            // dialog reports onUnblocked; the row stays in progress until the next bind, for
            // example after onEvent.
            viewHolder.setOnClickListener(R.id.llyt_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shieldHelper.unblockUser(activity, new ShieldDialogHelper.UnblockCallback() {
                        @Override
                        public void onUnblocked() {
                            ((ShieldPresenter) presenter).cancelShield(model.uid, true);
                        }
                    });
                    viewHolder.setVisibility(R.id.pbar_operation, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tv_status, View.GONE);
                }
            });
            viewHolder.setOnClickListener(R.id.llyt_friend_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's uid to the router together with the fixed arguments shown.
                    Router.getInstance().navigate(603979778, mContext, model.uid, "", 0);
                }
            });

            // Hides the divider on the last row only; the outer adapter field is compared, which
            // has already been assigned by the time the list binds rows.
            if (adapter != null && position == adapter.getCount() - 1) {
                viewHolder.setVisibility(R.id.view_line, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.view_line, View.VISIBLE);
            }
        }

        /**
         * Picks a different color resource when an external skin is active, read through
         * ContextHolder's context rather than the adapter's.
         */
        private int getWhiteColor() {
            if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                return ContextHolder.getContext().getResources().getColor(R.color.public_white_color_50);
            }
            return ContextHolder.getContext().getResources().getColor(R.color.public_white_color);
        }

        /**
         * Both colors are resolved through SkinManager, and the resource chosen depends on whether
         * an external skin is active.
         */
        private int getDimTextColor() {
            if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dim_text_color60);
            }
            return cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dim_text_color80);
        }

    }
}
