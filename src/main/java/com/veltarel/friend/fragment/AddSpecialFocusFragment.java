/*
 * Lists users who can be made special focuses, page by page, through FollowsFansPresenter, and
 * lets the user add one at a time. onResume calls refreshList, which clears the list and loads
 * page 1. showData appends each page, advances pageIndex, and marks the end once the list reaches
 * model.data.count. Load-more requests the current pageIndex. Tapping "添加" on a row sends
 * setSpecialFocus with that row's position and blocks further adds until onSpecialFocusSuccess or
 * onSpecialFocusFailed arrives. A success removes the row and reloads from page 1. updateEmptyView
 * and showLoadError swap between the list, an empty message and a network-error panel with a retry
 * button.
 */
package com.veltarel.friend.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.friend.R;
import com.veltarel.friend.model.GetSpecialFocusListModule;
import com.veltarel.friend.model.GetSpecialFocusListModule.SpecialFocusBean;
import com.veltarel.friend.presenter.FollowsFansPresenter;
import com.veltarel.friend.view.FollowsFansView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * <p>
 *     添加特别关注页面，列出可添加为特别关注的用户
 * </p>
 */
public class AddSpecialFocusFragment extends BaseFragment implements FollowsFansView {

    /**
     * These views are filled in by AddSpecialFocusFragment_ViewBinding and set to null by its
     * unbind, so they are usable only while bound.
     */
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.recycleView)
    PullToRefreshRecycleView recycleView;
    @BindView(R.id.llyt_loading)
    LinearLayout loading;

    /**
     * The adapter wraps focusList itself, so every change to focusList must be followed by
     * notifyDataSetChanged.
     */
    private HeaderFooterAdapter<SpecialFocusBean> listAdapter;
    private SpecialFocusItemAdapter itemAdapter;

    private AlertDialog loadingDialog;

    /**
     * Row positions in the adapter are indexes into this list. Item clicks and
     * onSpecialFocusSuccess both index into it.
     */
    private List<SpecialFocusBean> focusList = new ArrayList<>();
    /**
     * This is the 1-based page to request next. showData increments it only after a page arrives,
     * so a failed request leaves it unchanged.
     */
    private int pageIndex = 1;
    /**
     * False while an add request is in flight. Set back to true by onSpecialFocusSuccess or
     * onSpecialFocusFailed.
     */
    private boolean canOperate = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_special_focus;
    }

    @Override
    public Presenter createPresenter() {
        // loadPage and the row click cast the presenter field to FollowsFansPresenter, which holds
        // because this always returns newPresenter().
        return newPresenter();
    }

    public FollowsFansPresenter newPresenter() {
        return new FollowsFansPresenter(getContext().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        initRecycleView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including the first, discards the current rows and reloads from page 1.
        refreshList();
    }

    private void refreshList() {
        // Clearing here empties the screen at once. showData clears again when pageIndex is 1, so
        // page 1 is never appended onto old rows.
        focusList.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        pageIndex = 1;
        loadPage();
    }

    /**
     * 初始化RecycleView
     */
    public void initRecycleView() {
        //不需要下拉刷新
        recycleView.setRefresh(false);
        //需要加载更多
        recycleView.setLoadMore(true);
        // Automatic load-more triggers onLoadMore below as the user scrolls, with no pull-down
        // refresh.
        recycleView.setAutoLoadMore(true);

        recycleView.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Positions below 0 or past the last item are ignored, so a tap that maps to no
                // row does nothing.
                int pos = recycleView.getChildAdapterPosition(v);
                if (pos >= 0 && pos <= focusList.size() - 1) {
                    String uid = focusList.get(pos).uid;

                    //路由跳转页面
                    Router.getInstance().route(603979778, getActivity(), uid, "", 0);
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });

        itemAdapter = new SpecialFocusItemAdapter(getActivity());
        // Every row uses the same renderer, whatever type is passed.
        listAdapter = new HeaderFooterAdapter<SpecialFocusBean>(focusList) {
            @Override
            public ItemRenderer getRenderer(Object type) {
                return itemAdapter;
            }
        };
        recycleView.setAdapter(listAdapter);

        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // This asks for pageIndex, which showData already advanced past the last page
                // received.
                loadPage();
            }

            @Override
            public void onLoadMoreError() {

            }
        });
    }

    private void loadPage() {
        ((FollowsFansPresenter) presenter).loadFocusList(pageIndex);
    }

    @Override
    public void showData(GetSpecialFocusListModule model) {
        // A null or incomplete response returns early. The loading footer is not stopped and
        // pageIndex is not advanced.
        if (model == null || model.data == null || model.data.focusList == null) return;

        // The first page replaces the list. The footer is reset so that an earlier no-more-data
        // state is cleared, and the view scrolls to the top.
        if (pageIndex == 1) {
            focusList.clear();
            recycleView.resetFooter();
            if (recycleView.getChildCount() > 0) {
                recycleView.scrollToPosition(0);
            }
        }

        focusList.addAll(model.data.focusList);
        listAdapter.notifyDataSetChanged();
        recycleView.stopLoading();

        //判断是否已加载完成
        if (focusList.size() >= model.data.count) {
            // For example, if count is 25 and pages bring 20 and then 5 rows, the size is 20 after
            // page 1 and loading continues. After page 2 it is 25, and no more is requested.
            recycleView.setNoMoreData();
        }

        updateEmptyView();

        pageIndex++;
    }

    @Override
    public void onSpecialFocusSuccess(int position) {
        canOperate = true;
        // position is the row index that was sent with setSpecialFocus. If the list no longer has
        // that index, nothing is removed and no reload happens.
        if (position >= 0 && position <= focusList.size() -1){

            // Removing the row locally makes it disappear before the reloaded page 1 arrives.
            focusList.remove(position);

            listAdapter.notifyDataSetChanged();
            updateEmptyView();
            // The server list has shrunk, so later page offsets no longer match; reload from page 1.
            pageIndex = 1;
            loadPage();
        }
    }

    private void updateEmptyView() {
        // The retry button is hidden in both the list and empty states. Only showLoadError shows
        // it.
        btnNetWork.setVisibility(View.GONE);
        boolean isEmpty = focusList.size() <= 0;
        if (!isEmpty) {
            llyNetWork.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            return;
        }

        llyNetWork.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
        llyNetWork.setVisibility(View.VISIBLE);
        // An empty list means either every followed user was already added or the user follows
        // nobody. The "isHasFocus" intent extra tells these apart.
        if (isHasFocus()) {
            tvNetWork.setText("已全部添加特别关注");
        } else {
            tvNetWork.setText("您尚未关注过任何人 \n无法添加特别关注");
        }
    }

    @Override
    public void onSpecialFocusFailed() {
        // A failure only re-enables adding. The list is left as it was.
        canOperate = true;
    }

    /**
     * 网络错误，列表用来显示错误信息
     */
    @Override
    public void showLoadError() {
        recycleView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        // Retry calls loadPage with the unchanged pageIndex, so it requests the page that failed.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // The progress dialog is created once and then reused for every later request.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在请求网络");
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    @OnClick(R.id.public_tb_tv_icon1_left)
    public void onClick(View v) {
        // The back arrow in the toolbar finishes the hosting activity. The click arrives through
        // the view binding.
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    private boolean isHasFocus() {
        // When the activity is gone or finishing, or the extra is missing, the answer defaults to
        // true. The empty view then says all users were added.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return true;
        }
        Intent intent = getActivity().getIntent();
        if (intent == null) return true;
        return intent.getBooleanExtra("isHasFocus", true);
    }

    /**
     * Renders one candidate row: nickname, round avatar, optional signature, verification badge
     * and the add button.
     */
    class SpecialFocusItemAdapter implements ItemRenderer<SpecialFocusBean> {
        private Activity activity;
        private CircleCrop circleCrop;
        public SpecialFocusItemAdapter(Activity activity) {
            this.activity = activity;
            // One CircleCrop instance is shared by every avatar load.
            circleCrop = new CircleCrop();
        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_special_focus_item;
        }

        @Override
        public void onViewCreated(View convertView) {

        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onBind(Object holder2, final SpecialFocusBean bean, final int pos) {
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) holder2;
            holder.setText(R.id.tv_nick, bean.nick);
            ImageView avatarView = (ImageView) holder.findView(R.id.iv_avatar);
            ImageLoader.load(activity, bean.avatar, avatarView, ImageLoader.options().transform(circleCrop)
                    .placeholder(R.drawable.public_deal_img_default_avatar));
            holder.setText(R.id.tv_delete, "添加");
            // The add button uses the view with id tv_delete, relabelled "添加". Its click passes
            // pos back through the presenter to onSpecialFocusSuccess.
            holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止操作未完成前用户重复点击
                    if (canOperate) {
                        // The flag is cleared before the request, so a second tap shows a wait
                        // toast instead of sending another request.
                        canOperate = false;
                        //发送添加特别关注请求
                        ((FollowsFansPresenter) presenter).setSpecialFocus(bean.uid, pos);
                    } else {
                        AppUtils.showShortToast(getActivity().getApplicationContext(), "请等待上一个操作完成");
                    }
                }
            });
            //签名
            if (TextUtils.isEmpty(bean.signature)) { //隐藏签名
                // Visibility is set in both branches because row views are reused and may still
                // carry a previous row's state.
                holder.findView(R.id.tv_signature).setVisibility(View.GONE);
            } else { //显示签名
                holder.findView(R.id.tv_signature).setVisibility(View.VISIBLE);
                TextView tvSignature = (TextView) holder.findView(R.id.tv_signature);
                tvSignature.setText(bean.signature);
            }
            //认证标识
            switch (bean.authenticate) {
                // Authentication values 1, 2 and 3 show the VIP icon and an orange nickname. Any
                // other value hides the icon and uses blue. Both branches reset both properties
                // for reused rows.
                case 1:
                case 2:
                case 3: //已认证
                    holder.findView(R.id.iv_authenticate).setVisibility(View.VISIBLE);
                    ((ImageView) holder.findView(R.id.iv_authenticate)).setImageResource(R.drawable.tr_deal_ic_vip);
                    holder.setTextColor(R.id.tv_nick, activity.getResources().getColor(R.color.public_orange_color));
                    break;
                default: //非认证用户
                    holder.findView(R.id.iv_authenticate).setVisibility(View.GONE);
                    holder.setTextColor(R.id.tv_nick, activity.getResources().getColor(R.color.public_blue_color));
                    break;
            }
        }
    }
}
