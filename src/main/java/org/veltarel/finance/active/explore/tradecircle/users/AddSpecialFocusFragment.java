/*
 * Shows a paged list of users who can be added as special focus, each row with an add button, and
 * updates it from presenter callbacks. onResume clears the list and requests page 1.
 * onFocusListLoaded appends each page, advances pageIndex and shows "no more" once the row count
 * reaches the server count. Scrolling to the end requests the next page. Tapping add sends the
 * row's uid and position to the presenter and locks further adds through addAllowed until
 * onItemRemoved or onRequestFinished releases it. When the list is empty or the network fails, the
 * failure layout replaces the list, and the empty text depends on the host activity's "isHasFocus"
 * extra.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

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

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.presenter.SpecialFocusPresenter;
import org.veltarel.finance.active.explore.tradecircle.view.SpecialFocusView;
import org.veltarel.finance.active.explore.tradecircle.models.GetSpecialFocusListModule;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;

public class AddSpecialFocusFragment extends BaseFragment<SpecialFocusPresenter> implements SpecialFocusView {

    @BindView(R.id.recycleView)
    PullToRefreshRecycleView recycleView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout loading;

    /**
     * This is the same list instance handed to the adapter, so it is changed in place with clear,
     * addAll and remove, each followed by notifyDataSetChanged, and is never reassigned.
     */
    private List<GetSpecialFocusListModule.SpecialFocusBean> specialFocusList = new ArrayList<>();
    private HeaderFooterAdapter<GetSpecialFocusListModule.SpecialFocusBean> adapter;
    private FocusItemBinder itemBinder;
    /**
     * Next page to request, 1-based. It grows only after a successful load, so a retry after a
     * failure asks for the same page again.
     */
    private int pageIndex = 1;
    private AlertDialog loadingDialog;

    /**
     * Set to false in the row click handler and back to true in onItemRemoved and
     * onRequestFinished.
     */
    private boolean addAllowed = true; // 是否允许添加操作，上一个添加完成前不允许再次添加


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_special_focus;
    }

    @Override
    protected void initViews() {
        initRecycleView();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public SpecialFocusPresenter createPresenter() {
        return new SpecialFocusPresenter(getContext().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from page 1 each time the fragment resumes, for example on return
        // from PersonalCenterActivity.
        resetAndLoad();

    }

    private void resetAndLoad() {
        specialFocusList.clear();
        // adapter is null until initRecycleView has run. Notifying right after clear removes the
        // old rows before the new request answers.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        loadPage();
    }

    /**
     * Pull-to-refresh is disabled and load-more fires automatically at the end. A row tap opens
     * the personal center for that user.
     */
    public void initRecycleView() {
        recycleView.setRefresh(false);
        recycleView.setLoadMore(true);
        recycleView.setAutoLoadMore(true);
        recycleView.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View childView) {
                final int position = recycleView.getChildAdapterPosition(childView);
                // Rejects -1 (no adapter position) and any position past the last data row, so
                // only real users open a profile.
                if (position >= 0 && position <= specialFocusList.size() - 1) {
                    int authent = specialFocusList.get(position).authenticate;
                    String uid = specialFocusList.get(position).uid;
                    // When the row is the signed-in user, only userId is passed. Other users also
                    // get their authenticate level.
                    if (UserData.getInstance(getActivity()).getUserBean().uid.equals(uid)) {
                        Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                        intent.putExtra("userId", UserData.getInstance(getActivity()).getUserBean().uid);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                        intent.putExtra("userId", uid);
                        intent.putExtra("authenticate", authent);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View childView) {
            }
        });
        itemBinder = new FocusItemBinder(getActivity());
        // Every row uses the one shared FocusItemBinder, so all items share a single layout.
        adapter = new HeaderFooterAdapter<GetSpecialFocusListModule.SpecialFocusBean>(specialFocusList) {
            @Override
            public ItemRenderer getItemRenderer(Object o) {
                return itemBinder;
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // pageIndex already points one past the last loaded page, so this fetches the
                // following page.
                loadPage();
            }

            @Override
            public void onScroll() {
            }
        });
    }

    private void loadPage() {
        presenter.getSpecialFocusList(pageIndex);
    }

    @Override
    public void onFocusListLoaded(GetSpecialFocusListModule bean) {
        // A null response, null data or null focusList changes nothing, and pageIndex keeps its
        // value.
        if (bean != null && bean.data != null && bean.data.focusList != null) {
            // A first page replaces whatever is shown, so overlapping reloads from onResume and
            // onItemRemoved do not duplicate rows.
            if (pageIndex == 1) {
                specialFocusList.clear();
                recycleView.resetFooter();
                if (recycleView.getChildCount() > 0) {
                    recycleView.scrollToPosition(0);
                }
            }
            specialFocusList.addAll(bean.data.focusList);
            adapter.notifyDataSetChanged();
            recycleView.stopLoadMore();
            // Example: with count 25 and pages of 10, 10 and 5 rows, the size reaches 25 after the
            // third page and the footer shows no more.
            if (specialFocusList.size() >= bean.data.count) {
                recycleView.showNoMore();
            }
            updateEmptyView();
            // Incremented last, only after the rows were added.
            pageIndex++;
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // The lock is released before the bounds check, so an out-of-range position still
        // re-enables adding.
        addAllowed = true;
        // position is the one bindItem captured and passed to addSpecialFocus. The added user is
        // dropped from this list.
        if (position >= 0 && position <= specialFocusList.size() - 1) {
            specialFocusList.remove(position);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            // The server list has shrunk, so later page offsets no longer match; reload from page 1.
            pageIndex = 1;
            loadPage();
        }
    }

    private void updateEmptyView() {
        // The retry button belongs only to the network-error state, so it is hidden here in both
        // branches.
        btnNetWork.setVisibility(View.GONE);
        boolean isEmpty = specialFocusList.size() <= 0;
        if (isEmpty) {
            llyNetWork.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
            llyNetWork.setVisibility(View.VISIBLE);
            // True means every followed user is already special focus. False means the user
            // follows nobody.
            if (hasFocusFlag()) {
                tvNetWork.setText("已全部添加特别关注");
            } else {
                tvNetWork.setText("您尚未关注过任何人 \n无法添加特别关注");
            }
        } else {
            llyNetWork.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFinished() {
        // Second place where the add lock is released, alongside onItemRemoved.
        addAllowed = true;
    }


    @Override
    public void showNetworkError() {
        recycleView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        // The listener is replaced on each error. Retry calls loadPage with the unchanged
        // pageIndex, so the failed page is requested again.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    public void showProgressDialog() {
        // The dialog is created once and reused. The isShowing check avoids showing it twice.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance(getActivity()).createLoadingDialog("正在请求网络");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    @OnClick(value = {R.id.public_tb_iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                // Back in the toolbar closes the whole host activity, not just this fragment.
                getActivity().finish();

                break;
        }
    }

    /**
     * A non-static inner class, so its click handler reads and writes the fragment's addAllowed
     * and uses its presenter.
     */
    class FocusItemBinder implements ItemRenderer<GetSpecialFocusListModule.SpecialFocusBean> {
        private CircleTransform imageLoader;
        private Activity activity;

        public FocusItemBinder(Activity activity) {
            this.activity = activity;
            // One CircleTransform serves every avatar this binder loads.
            imageLoader = new CircleTransform(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_special_focus_item;
        }

        @Override
        public void onItemAttached(View portalView) {
        }

        @Override
        public void onItemRecycled() {
        }

        @Override
        public void bindItem(Object holder, final GetSpecialFocusListModule.SpecialFocusBean item, final int position) {
            HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            viewHolder.setText(R.id.tv_nick, item.nick);
            Glide.with(activity)
                    .load(item.avatar)
                    .transform(imageLoader)
                    .placeholder(R.drawable.public_deal_img_default_avatar).into((ImageView) viewHolder.getView(R.id.iv_avatar));
            // The tv_delete view serves as the add button in this list.
            viewHolder.setText(R.id.tv_delete, "添加");
            // Set on every bind, so a recycled row's listener is replaced and sends the current
            // item's uid and position.
            viewHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addAllowed) {
                        addAllowed = false;
                        // 添加专属关注
                        presenter.addSpecialFocus(item.uid, position);
                    } else {
                        AppUtils.showToast(getActivity().getApplicationContext(), "请等待上一个操作完成");
                    }

                }
            });
            // TextUtils.isEmpty covers both null and "". Both branches set visibility, because a
            // recycled row may carry the state of an earlier item.
            if (TextUtils.isEmpty(item.signature)) {
                viewHolder.getView(R.id.tv_signature).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.tv_signature).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_signature)).setText(item.signature);
            }
            // authenticate values 1, 2 and 3 show the badge and the user-coloured nick. Any other
            // value, such as 0, hides the badge and colours the nick blue.
            switch (item.authenticate) {
                case 1:
                case 2:
                case 3:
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
     * Returns true when the activity is gone, finishing or destroyed, when it has no intent, or
     * when the extra is absent. Only an explicit false gives the "follows nobody" text.
     */
    private boolean hasFocusFlag() {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            Intent newIntent = getActivity().getIntent();
            if (newIntent != null) {
                return newIntent.getBooleanExtra("isHasFocus", true);
            }
        }
        return true;
    }
}
