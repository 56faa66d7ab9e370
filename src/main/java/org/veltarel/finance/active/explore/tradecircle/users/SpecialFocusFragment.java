/*
 * Lists the users a given user has marked for special focus, in a load-more list. The uid comes
 * from the host activity's intent and falls back to the signed-in user. The presenter, a
 * TradeCircleFocusModel2, is asked for pages and answers through the SpecialFocusView2 callbacks.
 * Each page is appended to dataList, the list the adapter renders from, and pageIndex tracks the
 * next page to ask for. Every resume reloads from page 1. Only the owner of the list sees the
 * per-row remove action and the add button; a removal is confirmed in a dialog before the
 * presenter is called.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.presenter.TradeCircleFocusModel2;
import org.veltarel.finance.active.explore.tradecircle.view.SpecialFocusView2;
import org.veltarel.finance.active.explore.tradecircle.models.GetSpecialFocusListModule;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.ScrollToTopEvent;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class SpecialFocusFragment extends BaseFragment implements SpecialFocusView2 {
    @BindView(R.id.recycleView)
    PullToRefreshRecycleView recycleView;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout loading;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.ll_add_special)
    LinearLayout llSpecial;
    @BindView(R.id.netFailLayout)
    NetworkFailureLayout netFailLayout;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    private HeaderFooterAdapter<GetSpecialFocusListModule.SpecialFocusBean> adapter;
    /**
     * This same list object is handed to the adapter, so it is always changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<GetSpecialFocusListModule.SpecialFocusBean> dataList = new ArrayList<>();

    private android.app.AlertDialog loadingDialog;
    private android.app.AlertDialog dialog;
    private int pageSize = 20;
    /**
     * Set back to 1 by requestFirstPage and raised by one after each page that loads.
     */
    private int pageIndex = 1;
    /**
     * Passed unchanged with every page request.
     */
    private int pageStart = 1;
    private String userId = "";

    @Override
    public BasePresenter createPresenter() {
        // The presenter created here is cast back to TradeCircleFocusModel2 wherever a request is
        // made.
        return createModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_focus;
    }

    public TradeCircleFocusModel2 createModel() {
        return new TradeCircleFocusModel2(getContext().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        // The check stops a second registration if initViews runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is absent; the isEmpty check below covers
            // both null and "".
            userId = intent.getStringExtra("uid");
        }

        if (TextUtils.isEmpty(userId)) {
            userId = UserData.getInstance(getContext()).getUid();
        }
        initRecycleView();

    }

    private boolean isHasFocus() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing isHasFocus extra counts as true.
            return intent.getBooleanExtra("isHasFocus", true);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 1 on every resume, so entries added on the add screen
        // show up on return.
        loadData();
    }

    private void loadData() {
        requestFirstPage();
    }

    private void requestFirstPage() {
        pageIndex = 1;
        ((TradeCircleFocusModel2) presenter).loadSpecialFocusList(pageIndex, pageStart, userId);
    }

    @Override
    public void onSpecialFocusListLoaded(GetSpecialFocusListModule data) {
        // An incomplete response is dropped with no view change and without advancing pageIndex.
        if (data == null || data.data == null || data.data.focusList == null) {
            return;
        }

        llSpecial.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);

        // On page 1, earlier items are cleared and the footer's no-more state is reset before the
        // new page goes in.
        if (pageIndex == 1) {
            dataList.clear();
            recycleView.resetFooter();
        }
        dataList.addAll(data.data.focusList);
        adapter.notifyDataSetChanged();
        recycleView.stopLoadMore();
        // For example, with a count of 45 and 20 items per page, the third page brings the size to
        // 45, so 45 >= 45 stops further load-more calls.
        if (dataList.size() >= data.data.count) {
            recycleView.setNoMoreData();
        }
        updateEmptyView();

        pageIndex++;
    }

    @Override
    public void onFocusRemoved(int position) {
        // A position outside the list, such as one captured before the list was reloaded, is
        // ignored.
        if (position < 0 || position > dataList.size() - 1) {
            return;
        }
        dataList.remove(position);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        AppUtils.show(getActivity().getApplicationContext(), "已成功移除");
    }

    /**
     * With no rows, the network-failure panel doubles as the empty state. The owner gets an add
     * button there; anyone else sees text only.
     */
    private void updateEmptyView() {
        boolean isDataEmpty = dataList.size() <= 0;
        if (!isDataEmpty) {
            llyNetWork.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        } else {
            llSpecial.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);

            ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);

            if (TextUtils.equals(userId, UserData.getInstance(getContext()).getUid())) {
                tvNetWork.setText(getResources().getString(R.string.special_focus_no_data));
                btnNetWork.setText("去添加");
                // This replaces any retry listener that showNetworkError left on the same button.
                btnNetWork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAddSpecialFocus();
                    }
                });
                btnNetWork.setVisibility(View.VISIBLE);
            } else {
                btnNetWork.setVisibility(View.GONE);
                tvNetWork.setText("暂无特别关注的人");
            }
        }
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void showNetworkError() {
        // The retry button restarts from page 1 and discards whatever pages were loaded.
        recycleView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirstPage();
            }
        });
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressDialog() {
        // The dialog is created once and then reused for every request.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance(getActivity()).createLoadingDialog("正在请求网络");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void initRecycleView() {
        // Pull-to-refresh is off, so new data arrives only through automatic load-more at the
        // bottom and the page-1 reload on resume.
        recycleView.setRefresh(false);
        recycleView.setLoadMore(true);
        recycleView.setAutoLoadMore(true);
        recycleView.resetFooter();

        recycleView.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View childView) {
                // getChildAdapterPosition returns -1 for a view with no adapter position, and the
                // range check then skips it.
                final int position = recycleView.getChildAdapterPosition(childView);
                if (position < 0 || position > dataList.size() - 1) {
                    return;
                }
                int Level = dataList.get(position).authenticate;
                String userId = dataList.get(position).uid;

                // The local userId here is the tapped row's uid, not the field. The signed-in
                // user's own row opens the personal center without an authenticate level.
                if (UserData.getInstance(getActivity()).getUser().uid.equals(userId)) {
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    intent.putExtra("userId", UserData.getInstance(getActivity()).getUser().uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("authenticate", Level);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });

        // One binder instance renders every row, whatever the data.
        final SpecialFocusItemBinder itemBinder = new SpecialFocusItemBinder(getActivity());
        adapter = new HeaderFooterAdapter<GetSpecialFocusListModule.SpecialFocusBean>(dataList) {
            @Override
            public ItemRenderer getItemRenderer(Object data) {
                return itemBinder;
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LoadListener() {
            @Override
            public void onRefresh() {
            }

            // Asks for pageIndex, which already points past the last page that loaded.
            @Override
            public void onLoadMore() {
                ((TradeCircleFocusModel2) presenter).loadSpecialFocusList(pageIndex, pageStart, userId);

            }

            @Override
            public void onRefreshComplete() {

            }
        });

    }

    /**
     * The confirm button passes both the uid and the row position to the presenter; cancel only
     * closes the dialog.
     */
    private void showRemoveDialog(final String uid, final int pos) {

        dialog = DialogHelper.getInstance(getActivity()).showConfirmDialog("提示", "移除特别关注,仅会将好友从特别关注移除。\n不会取消您对好友的关注! \n确认移除?",
                "确认移除", "取消", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, android.app.AlertDialog dialog) {

                        ((TradeCircleFocusModel2) presenter).removeSpecialFocus(uid, pos);// 解除特别关注的接口

                        dialog.dismiss();
                    }

                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, android.app.AlertDialog dialog) {

                        dialog.dismiss();

                    }

                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fills one list row: nick, round avatar, signature, badge and the owner-only remove area.
     * Rows are recycled, so every branch sets visibility and colour explicitly to clear what an
     * earlier item left.
     */
    class SpecialFocusItemBinder implements ItemRenderer<GetSpecialFocusListModule.SpecialFocusBean> {
        /**
         * A single circular transform is built per binder and reused for every avatar load.
         */
        private CircleTransform avatarTransform;
        private Activity activity;

        public SpecialFocusItemBinder(Activity activity) {
            this.activity = activity;
            avatarTransform = new CircleTransform(activity);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.fragment_special_focus_item;
        }

        @Override
        public void onItemAttached(View view) {

        }

        @Override
        public void onItemDetached() {

        }

        @Override
        public void bindItem(Object holder, final GetSpecialFocusListModule.SpecialFocusBean data, final int pos) {
            HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;

            viewHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured when the row was bound; notifyDataSetChanged after
                    // a removal rebinds rows, so later rows get their new positions.
                    showRemoveDialog(data.uid, pos);
                }
            });
            // Compares the list owner (the fragment field userId) with the signed-in user, so only
            // the owner sees the remove action.
            if (!TextUtils.equals(userId, UserData.getInstance(activity).getUid())) {
                viewHolder.setVisibility(R.id.llyt_operate, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.llyt_operate, View.VISIBLE);
            }

            viewHolder.setText(R.id.tv_delete, "移除");
            viewHolder.setText(R.id.tv_nick, data.nick);

            // Loads the avatar cropped by the shared circular transform, with the default avatar
            // shown until the image arrives.
            Glide.with(activity).load(data.avatar).transform(new BitmapTransformation[]{avatarTransform})
                    .placeholder(R.drawable.public_deal_img_default_avatar)
                    .into((ImageView) viewHolder.getView(R.id.iv_avatar));

            if (TextUtils.isEmpty(data.signature)) {
                viewHolder.getView(R.id.tv_signature).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.tv_signature).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_signature)).setText(data.signature);
            }

            // An external skin switches the operate area to its night background.
            if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                viewHolder.setBackgroundRes(R.id.llyt_operate, R.drawable.tr_focus_bg_gray_circle_night);
            } else {
                viewHolder.setBackgroundRes(R.id.llyt_operate, R.drawable.tr_focus_bg_gray_circle);
            }

            // authenticate values 1 to 3 show the badge with the verified-user nick colour. Any
            // other value hides the badge and uses the blue nick colour.
            switch (data.authenticate) {
                case 1:
                case 2:
                case 3:
                    // 认证用户
                    viewHolder.getView(R.id.iv_authenticate).setVisibility(View.VISIBLE);
                    ((ImageView) viewHolder.getView(R.id.iv_authenticate)).setImageResource(R.drawable.tr_deal_ic_vip);
                    viewHolder.setTextColor(R.id.tv_nick, activity.getResources().getColor(R.color.tr_tc_text_user));
                    break;
                default:
                    viewHolder.getView(R.id.iv_authenticate).setVisibility(View.GONE);
                    viewHolder.setTextColor(R.id.tv_nick, activity.getResources().getColor(R.color.public_blue_color));
                    break;
            }
        }
    }

    /**
     * ButterKnife routes clicks on both ids to this method.
     */
    @OnClick({R.id.public_tb_iv_left, R.id.ll_add_special})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.ll_add_special:
                openAddSpecialFocus();
                break;
        }
    }

    /**
     * Opens AddSpecialFocusFragment inside EmptyActivity and forwards this screen's isHasFocus
     * flag, which is true when the flag is absent.
     */
    public void openAddSpecialFocus() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("isHasFocus", isHasFocus());
        EmptyActivityLauncher.launch(getActivity(), AddSpecialFocusFragment.class.getName(), intent);
    }

    public void onEvent(ScrollToTopEvent event) {
        // Scrolls only while the view exists and the activity is neither finishing nor destroyed.
        if (recycleView != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (event != null) {
                recycleView.scrollToPosition(0);
            }
        }
    }
}
