/*
 * Shows the special-focus list of the logged-in user or of another user whose uid arrives in the
 * host activity's intent, loading it page by page through SpecialFocusPresenter and drawing rows
 * with the inner SpecialFocusAdapter. The presenter answers through the SpecialFocusView
 * callbacks: showData appends a page and advances pageIndex, showLoadError and updateEmptyView
 * share one failure layout for the error and empty states, and onCancelSpecialFocusSuccess and
 * onFocusChanged patch single rows by position. The uid set in initViews decides throughout
 * whether the list is the user's own, which switches the title, the add entry, the empty-state
 * button and what each row's action does.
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
import com.veltarel.friend.R2;
import com.veltarel.friend.event.FocusChangedEvent;
import com.veltarel.friend.model.GetSpecialFocusListModule;
import com.veltarel.friend.model.GetSpecialFocusListModule.SpecialFocusBean;
import com.veltarel.friend.presenter.SpecialFocusPresenter;
import com.veltarel.friend.view.SpecialFocusView;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.EmptyActivityLauncher;

/**
 * Description. 特别关注.
 * <p/>
 */
public class SpecialFocusFragment extends BaseFragment implements SpecialFocusView {
    /**
     * Not bound by the ViewBinding; initViews looks it up by id, so it stays null until initViews
     * runs.
     */
    TitleBar titleBar;
    @BindView(R2.id.recycleView)
    PullToRefreshRecycleView recycleView;
    @BindView(R2.id.netFailLayout)
    NetworkFailureLayout netFailLayout;
    @BindView(R2.id.ll_add_special)
    LinearLayout llSpecial;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;//net workfail图标;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;//net workfail文字;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;//net workfail按钮;
    @BindView(R2.id.llyt_loading)
    LinearLayout loading;
    private AlertDialog loadingDialog;
    /**
     * Rows in display order; positions handed to the presenter and to row callbacks are indexes
     * into this list, so they are only valid while the list keeps its current contents and order.
     */
    private List<SpecialFocusBean> dataList = new ArrayList<>();
    private HeaderFooterAdapter<SpecialFocusBean> adapter;
    private int pageSize = 20;
    /**
     * Next page to request: it starts at 1, requestFirstPage resets it to 1, and showData advances
     * it by one after each page it applies, so it also tells showData whether a response is a
     * first page.
     */
    private int pageIndex = 1;
    /**
     * Passed unchanged as the second argument of every loadSpecialFocusList call.
     */
    private int firstPage = 1;
    private String uid = "";//上个界面获取uid是为了查看其他用户的特别关注列表
    /**
     * Replaced by each showRemoveDialog call, so only the most recent remove dialog is kept here.
     */
    private AlertDialog removeDialog;//移除特别关注弹出框

    /**
     * Shared by all rows: while one follow change is in flight, taps on any row are ignored until
     * onFocusChanged clears it.
     */
    private boolean requesting = false;

    @Override
    public Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_focus;
    }

    public SpecialFocusPresenter getPresenter() {
        // Each call builds a new instance with the application context; createPresenter relies on
        // it, and the rest of the fragment reaches that instance through the inherited presenter
        // field cast to SpecialFocusPresenter.
        return new SpecialFocusPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.circle_title);
        // The check stops a repeated initViews from registering twice; onDestroy unregisters, and
        // onEvent is the handler this registration enables.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The uid extra selects whose list to show; when the intent lacks it or it is empty, the
        // next step falls back to the logged-in user's own list.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
        }
        if (TextUtils.isEmpty(uid)) {
            uid = UserData.getInstance(getContext()).getUid();
        }
        // The recycler and adapter must exist before onResume triggers the first load, because
        // showData notifies the adapter.
        initRecycleView();
        // Comparing with the logged-in uid chooses between the own-list title with the add entry
        // shown and the other-user title with it hidden.
        if (TextUtils.equals(uid, UserData.getInstance(getContext()).getUid())) {
            titleBar.setTitle("特别关注");
            llSpecial.setVisibility(View.VISIBLE);
        } else {
            titleBar.setTitle("他的特别关注");
            llSpecial.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the isHasFocus extra of the host intent, defaulting to true when the intent or the
     * extra is missing; openAddSpecialFocus forwards the result unchanged to the add screen.
     */
    private boolean getHasFocusFromIntent() {
        boolean hasFocus = true;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            hasFocus = intent.getBooleanExtra("isHasFocus", true);
        }
        return hasFocus;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so the list is current again after coming
        // back from the add screen or a user's page.
        loadOnResume();
    }

    private void loadOnResume() {
        requestFirstPage();
    }

    /**
     * 请求第一页数据
     */
    private void requestFirstPage() {
        // Reset before the request so showData treats the response as a first page and clears
        // the old rows.
        pageIndex = 1;
        ((SpecialFocusPresenter) presenter).loadSpecialFocusList(pageIndex, firstPage, uid);
    }

    @Override
    public void showData(GetSpecialFocusListModule getSpecialFocusListModule) {
        // A null response, data or focusList leaves the rows, pageIndex and the load-more footer
        // untouched.
        if (getSpecialFocusListModule == null || getSpecialFocusListModule.data == null || getSpecialFocusListModule.data.focusList == null) {
            return;
        }
        // Shows the add entry again for the own list, since updateEmptyView hides it whenever the
        // list was empty.
        if (TextUtils.equals(uid, UserData.getInstance(getContext()).getUid())) {
            llSpecial.setVisibility(View.VISIBLE);
        }
        llyNetWork.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
        // Only a first-page response replaces the rows and resets the footer; later pages are
        // appended to what is there.
        if (pageIndex == 1) {
            dataList.clear();
            recycleView.resetFooter();
        }
        dataList.addAll(getSpecialFocusListModule.data.focusList);
        adapter.notifyDataSetChanged();
        recycleView.stopLoadMore();
        // Example: with count 45 and pages of 20 rows, the size goes 20, 40, 45, and only the
        // third page reaches count and shows the no-more-data footer.
        if (dataList.size() >= getSpecialFocusListModule.data.count) {
            recycleView.showNoMoreData();
        }
        updateEmptyView();

        // Advanced only after a page is applied, so a response that returned early above leaves
        // the same page to be requested next time.
        pageIndex++;
    }


    @Override
    public void onCancelSpecialFocusSuccess(int position) {
        // Rejects positions outside the list, which can happen when the rows were reloaded or
        // shortened after the remove dialog captured its position.
        if (position < 0 || position > dataList.size() - 1) {
            return;
        }
        // Removing shifts later rows up one index, so positions captured by other rows' earlier
        // binds are stale until notifyDataSetChanged rebinds them.
        dataList.remove(position);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "已成功移除");
    }

    /**
     * 根据特别关注列表个数显示/隐藏空视图
     */
    private void updateEmptyView() {
        boolean showEmpty = dataList.size() <= 0;//如果特别关注少于1则显示空
        if (!showEmpty) {
            llyNetWork.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            return;
        }
        // When empty, the failure layout doubles as the empty state with the friend icon, and the
        // add entry is hidden in favour of the button set below.
        llSpecial.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
        if (TextUtils.equals(uid, UserData.getInstance(getContext()).getUid())) {
            tvNetWork.setText(getResources().getString(R.string.special_focus_no_data));
            btnNetWork.setText("去添加");
            // The listener is set on every call because showLoadError puts a retry listener on
            // the same button.
            btnNetWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddSpecialFocus();
                }
            });
            btnNetWork.setVisibility(View.VISIBLE);
        } else {
            // Another user's empty list shows only a message, with no button.
            btnNetWork.setVisibility(View.GONE);
            tvNetWork.setText("暂无特别关注的人");
        }
    }

    @Override
    public void showLoadError() {
        // Replaces the list with the failure layout; the retry button reloads from page 1, and a
        // successful response lets showData bring the list back.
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
    public void onCancelSpecialFocusFailed() {

    }

    @Override
    public void showLoading() {
        // Inline loading area inside the layout, separate from the modal dialog that showProgress
        // uses.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // The dialog is created once and reused; later calls only show it again when it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在请求网络");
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
    public void hideProgress() {
        // Does nothing when showProgress never created the dialog or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFocusChanged(final int position, int focusStatus, boolean isSuccess) {
        // The position was captured when the row was bound, so it is checked against the current
        // size. Out of range skips the row update.
        if (isSuccess && position >= 0 && position < dataList.size()) {
            // Maps the status the request was made with to the row's new one: 1 and 4 become 2 and
            // 2 becomes 1; any other status leaves the row as it was.
            switch (focusStatus) {
                case 1://取消关注
                    dataList.get(position).focus_status = 2;
                    break;
                case 2://关注
                    dataList.get(position).focus_status = 1;
                    break;
                case 4://取消互相关注
                    dataList.get(position).focus_status = 2;
                    break;
            }
            // The offer dialog needs a live activity, so none is shown when the activity is gone
            // or finishing.
            if (dataList.get(position).focus_status == 1) {//如果当前状态为已关注，弹窗提示用户添加特别关注
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DialogHelper.create2(getActivity()).showTwoButtonDialog("提示",
                        "关注成功！ \n添加关注的人至“特别关注”列表，他发布的帖子会第一时间通知给您！ \n是否添加至特别关注？",
                        "添加", "下次吧", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                // The row and its uid are read from dataList when Add is tapped,
                                // using the position captured when the focus change was made.
                                dialog.dismiss();
                                if (presenter != null) {
                                    ((SpecialFocusPresenter) presenter).addSpecialFocus(dataList.get(position).uid);
                                }
                            }
                        }, null);
            }
        }
        // Cleared on success and on failure alike, which lets the next row action through; the
        // rebind also hides the row's spinner, because onBind resets it on every bind.
        requesting = false;
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
    }

    public void initRecycleView() {
        // Pull-to-refresh is off; rows are reloaded by onResume, and further pages arrive through
        // automatic load-more.
        recycleView.setRefresh(false);
        recycleView.setLoadMore(true);
        recycleView.setAutoLoadMore(true);
        recycleView.initLoadMore();
        recycleView.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // Turns the tapped view into its adapter index; a negative index or one past the
                // end of dataList is ignored.
                final int position = recycleView.getChildAdapterPosition(itemView);
                if (position < 0 || position > dataList.size() - 1) {
                    return;
                }
                String toUid = dataList.get(position).uid;
                // Opens the tapped user's page through the router, passing their uid.
                Router.getInstance().open(603979778, getActivity(), toUid, "", 0);
            }

            @Override
            public void onItemLongClick(View itemView) {

            }
        });
        // One renderer instance serves every row, so per-row values must come from onBind's
        // arguments rather than its fields.
        final SpecialFocusAdapter renderer = new SpecialFocusAdapter(getActivity());
        // Every item uses the same renderer whatever viewType is asked for.
        adapter = new HeaderFooterAdapter<SpecialFocusBean>(dataList) {
            @Override
            public ItemRenderer getItemRenderer(Object viewType) {
                return renderer;
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            // Requests pageIndex, which showData has already moved past the last page
            // applied.
            @Override
            public void onLoadMore() {
                ((SpecialFocusPresenter) presenter).loadSpecialFocusList(pageIndex, firstPage, uid);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onStartLoad() {

            }
        });
    }

    @Override
    @OnClick({R2.id.ll_add_special, R2.id.public_tb_tv_icon1_left})
    public void onClick(View view) {
        // The ButterKnife binding routes both ids here: the add entry opens the add screen and the
        // title bar's left icon closes the host activity.
        int i = view.getId();
        if (i == R.id.ll_add_special) {
            openAddSpecialFocus();
        } else if (i == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    public void openAddSpecialFocus(){
        // EmptyActivityLauncher gets the add fragment's class name together with this intent,
        // which carries the isHasFocus flag taken from this screen's own intent.
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("isHasFocus", getHasFocusFromIntent());
        EmptyActivityLauncher.startFragmentActivity(getActivity(), AddSpecialFocusFragment.class.getName(), intent);
    }

    /**
     * 移除特别关注弹出框
     */
    private void showRemoveDialog(final String uid, final int position) {
        // The uid parameter is the row's uid and hides the field of the same name. This drops only
        // the special focus; the row leaves the list only when onCancelSpecialFocusSuccess is called with this
        // position.
        removeDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("提示",
                "移除特别关注,仅会将好友从特别关注移除。\n不会取消您对好友的关注! \n确认移除?", "确认移除", "取消",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        ((SpecialFocusPresenter) presenter).cancelSpecialFocus(uid, position);
                        dialog.dismiss();
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });

        // Shows the dialog only if the helper left it hidden.
        if (!removeDialog.isShowing()) {
            removeDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus stops delivering FocusChangedEvent
        // to this fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers FocusChangedEvent here by the onEvent method name; the list scrolls back
     * to the top unless the views or the activity are already gone.
     */
    public void onEvent(FocusChangedEvent event) {
        if (recycleView == null || getActivity() == null
                || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (event != null) {
            recycleView.scrollToPosition(0);
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Binds one SpecialFocusBean into a recycled row view; the single instance uses the enclosing
     * fragment's uid, presenter and requesting flag.
     */
    class SpecialFocusAdapter implements ItemRenderer<SpecialFocusBean> {
        private Activity activity;
        private CircleCrop imageOptions;
        /**
         * Recomputed at the start of each onBind from the fragment's uid, so it is true exactly
         * when the list is the logged-in user's own.
         */
        private boolean isSelfList = false;

        public SpecialFocusAdapter(Activity activity) {
            this.activity = activity;
            imageOptions = new CircleCrop();
        }

        @Override
        public void release() {

        }

        @Override
        public void onItemViewCreated(View view) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_special_focus_item_new;
        }

        @Override
        public void onBind(Object o, final SpecialFocusBean dataBean, final int position) {
            if (!TextUtils.equals(uid, UserData.getInstance(activity).getUid())) {
                isSelfList = false;
            } else {
                isSelfList = true;
            }
            HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) o;
            final LinearLayout llytOperate = (LinearLayout) viewHolder.itemView.findViewById(R.id.llyt_operate);
            final LoadingView pbarOperation = (LoadingView) viewHolder.itemView.findViewById(R.id.pbar_operation);
            ImageView ivStatus = (ImageView) viewHolder.itemView.findViewById(R.id.iv_status);
            final TextView tvDelete = (TextView) viewHolder.itemView.findViewById(R.id.tv_delete);

            // Rows are recycled, so the spinner and the action label are reset on every bind; a
            // row left mid-request shows its label again once onFocusChanged rebinds it.
            pbarOperation.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            viewHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the own list the action only removes the user from special focus; on
                    // another user's list it follows or unfollows them according to the row's
                    // focus_status.
                    if (isSelfList) {
                        // The position is the one captured at this bind; onCancelSpecialFocusSuccess checks it
                        // against the list size.
                        showRemoveDialog(dataBean.uid, position);
                    } else {
                        switch (dataBean.focus_status) {
                            case 1://已关注
                                // Unfollowing asks for confirmation first; the requesting check
                                // runs only when the user confirms, and the dialog closes either
                                // way.
                                DialogHelper.create2(getContext()).showConfirmDialog("是否移除已关注", "是", "否", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        if (!requesting) {
                                            requesting = true;
                                            pbarOperation.setVisibility(View.VISIBLE);
                                            tvDelete.setVisibility(View.GONE);
                                            ((SpecialFocusPresenter) presenter).changeFocus(1, dataBean.uid, position);
                                        }
                                        dialog.dismiss();
                                    }
                                }, new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case 2://未关注
                                // Following starts at once with no dialog; a tap while another
                                // row's request is in flight does nothing.
                                if (!requesting) {
                                    requesting = true;
                                    pbarOperation.setVisibility(View.VISIBLE);
                                    tvDelete.setVisibility(View.GONE);
                                    ((SpecialFocusPresenter) presenter).changeFocus(2, dataBean.uid, position);
                                }
                                break;
                            case 4://互相关注
                                // A mutual follow is confirmed like a plain follow and sent with
                                // status 4, which onFocusChanged turns into not followed.
                                DialogHelper.create2(getContext()).showConfirmDialog("是否移除已关注", "是", "否", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        if (!requesting) {
                                            requesting = true;
                                            pbarOperation.setVisibility(View.VISIBLE);
                                            tvDelete.setVisibility(View.GONE);
                                            ((SpecialFocusPresenter) presenter).changeFocus(4, dataBean.uid, position);
                                        }
                                        dialog.dismiss();
                                    }
                                }, new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                                break;
                        }
                    }
                }
            });
            viewHolder.setText(R.id.tv_nick, dataBean.nick);
            // Avatars are cropped to a circle, with the default avatar as placeholder.
            ImageLoader.load(activity, dataBean.avatar, (ImageView) viewHolder.getView(R.id.iv_avatar),
                    ImageLoader.options().transform(imageOptions).placeholder(R.drawable.public_deal_img_default_avatar));
            // A null or empty signature hides its view; rows that have one show it again, since a
            // recycled row keeps the previous row's visibility.
            if (TextUtils.isEmpty(dataBean.signature)) {
                viewHolder.getView(R.id.tv_signature).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.tv_signature).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_signature)).setText(dataBean.signature);
            }
            //换肤
            if (SkinManager.getInstance().isExternalSkin()) {
                viewHolder.setBackgroundRes(R.id.llyt_operate, R.drawable.tr_focus_bg_gray_circle_night);
            } else {
                viewHolder.setBackgroundRes(R.id.llyt_operate, R.drawable.tr_focus_bg_gray_circle);
            }

            // Authentication levels 1 to 3 all show the same badge and an orange nickname; any
            // other value hides the badge and uses blue.
            switch (dataBean.authenticate) {
                case 1:
                case 2:
                case 3:
                    viewHolder.getView(R.id.iv_authenticate).setVisibility(View.VISIBLE);
                    ((ImageView) viewHolder.getView(R.id.iv_authenticate)).setImageResource(R.drawable.tr_deal_ic_vip);
                    viewHolder.setTextColor(R.id.tv_nick, activity.getResources().getColor(R.color.public_orange_color));
                    break;
                default:
                    viewHolder.getView(R.id.iv_authenticate).setVisibility(View.GONE);
                    viewHolder.setTextColor(R.id.tv_nick, activity.getResources().getColor(R.color.public_blue_color));
            }

            // The own list labels every action as remove, while another user's list shows the
            // follow state; a status other than 1, 2 or 4 hides the action area, so the row offers
            // no action.
            switch (dataBean.focus_status) {
                case 1://已关注
                    if (isSelfList) {
                        tvDelete.setText("移除");
                    } else {
                        tvDelete.setText("已关注");
                    }

                    llytOperate.setBackgroundResource(R.drawable.tr_corner_bg_gray_circle);
                    llytOperate.setVisibility(View.VISIBLE);
                    break;
                case 2://未关注
                    if (isSelfList) {
                        tvDelete.setText("移除");
                    } else {
                        tvDelete.setText("加关注");
                    }
                    // Only the not-followed state takes its background from SkinManager, so it
                    // follows the current skin; the other states use fixed resources.
                    llytOperate.setBackground(SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_green_14));
                    llytOperate.setVisibility(View.VISIBLE);
                    break;
                case 4://互相关注
                    llytOperate.setBackgroundResource(R.drawable.tr_corner_bg_gray_circle);
                    llytOperate.setVisibility(View.VISIBLE);
                    if (isSelfList) {
                        tvDelete.setText("移除");
                    } else {
                        tvDelete.setText("互相关注");
                    }
                    break;
                default:
                    llytOperate.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
