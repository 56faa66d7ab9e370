/*
 * Shows a paged list of circle topics in a pull-to-refresh recycler view, with optional header
 * rows and feed ads mixed in. The presenter reports results through onListLoaded (headers),
 * onPagedListLoaded (pages) and showMessage (failures), and bindData merges them into dataList,
 * the list the adapter renders. onCreate registers with EventBus and reads the arguments, and
 * initViews then builds the adapter and listeners. Visibility changes call onCancel and onConfirm:
 * hiding records a leave time in CircleDataManager, and showing again refreshes once that time has
 * expired. CircleSlot events start an ItemUpdateTask that edits dataList in place on the main
 * thread and then notifies the adapter.
 */
package com.veltarel.circle.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.circle.CircleDataManager;
import org.veltarel.finance.trade.fragments.TCCircleFragment;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.adapter.TradeCircleAdapter;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.base.module.RecommendAttentionModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleRecommendModel;
import com.veltarel.circle.base.presenter.CircleListPresenter;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.circle.base.view.TradeCircleListView;
import com.veltarel.device.info.DeviceGlobals;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.veltarel.finance.R;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.CodeHolder;
import org.veltarel.finance.util.ScrollVisibilityListener;

import org.veltarel.module_advertisement.AdItem;
import org.veltarel.module_advertisement.InformationFlowADManager;

/**
 * Subclasses can override hasTopPadding, onLoadMore and showEmptyState; this class calls each of
 * them while handling the list.
 */
public class TradeCircleFragment extends BaseFragment implements View.OnClickListener, TradeCircleListView, PullToRefreshRecycleView.ScrollListener, ActionCallback {

    @BindView(R.color.default_circle_indicator_page_color)
    public Button btnNetWork;
    @BindView(R.color.tr_tab_selected)
    public ImageView ttvNetworkfail;
    @BindView(R.color.setting_indicator_ma3)
    public TextView tvNetworkfial;
    @BindView(com.veltarel.circle.R.color.public_pop_bg)
    public LinearLayout llyLoading;
    @BindView(com.veltarel.circle.R.color.tr_tag_bg_color)
    public PullToRefreshRecycleView lvTradeCircle;
    @BindView(com.veltarel.circle.R.color.abc_primary_text_material_dark)
    public NestedScrollView llyNetworkfail;
    /**
     * Created lazily by loadAds and destroyed in onDestroy only when the activity is finishing;
     * bindData inserts ads only when it is non-null.
     */
    protected InformationFlowADManager adManager;
    protected String uid;
    protected Activity activity;
    protected HeaderFooterAdapter<TradeCircleModule> adapter;
    /**
     * Set by setUserVisibleHint, onCancel (true) and onConfirm (false); isFragmentResumed,
     * refreshIfNeeded and ItemUpdateTask read it.
     */
    protected boolean userVisible = false;
    //排序
    protected String sortType = "0";
    /**
     * onPagedListLoaded binds a page only if its requestPage equals this value or is -1;
     * showMessage decrements it after a failure.
     */
    protected int currentPage = 1;//当前页数

    /**
     * The adapter receives this same list object, and so does ItemUpdateTask, so changes made in
     * place appear after notifyDataSetChanged.
     */
    protected ArrayList<TradeCircleModule> dataList = new ArrayList<>();

    /**
     * Filled by onListLoaded and put at the front on a fresh bind; its size also shifts ad
     * insertion positions.
     */
    protected List<TradeCircleModule> headerModules;

    protected boolean isAnonymous = false;  //是否未登录
    protected int circleType = 0;
    private TopicMenuHelper itemMenu;
    /**
     * Set when scrollToTopOrRefresh has to scroll first; the next onScrolled2 call starts the
     * refresh and clears it.
     */
    private boolean pendingScrollTop;
    /**
     * Holds the module from the latest CircleSlot event, which ItemUpdateTask copies when it is
     * constructed.
     */
    private volatile TradeCircleModule pendingModule = null;
    protected boolean isCurrent = false;
    protected int bottomPadding = 0;
    /**
     * Set when a page brings fewer than 10 items and cleared by pull-to-refresh; at the bottom,
     * the scroll listener restores padding only while it is true.
     */
    protected boolean noMoreData = false;
    protected boolean isPersonalCenter = false;

    protected boolean isUserHeadLine = false;

    protected boolean isFromPersonActivity = false;
    protected boolean isAdEnabled = false;
    /**
     * True from loadData until onPagedListLoaded. While true, ads that arrive are only stored, and
     * the next bindData inserts them.
     */
    private boolean isRequesting = false;//是否正在请求数据

    protected List<AdItem> adList = new ArrayList<>();
    /**
     * Index into adList of the next ad to place; it stays on an ad whose position does not fit
     * yet, so later binds retry it.
     */
    protected int adInsertIndex = 0;//下一个待插入广告的下标
    AlertDialog alertDialog = null;

    /**
     * 事件回调-----------
     **/
    public void onEvent(CircleSlot item) {
        // Events without a module are ignored; item.count is passed first and updateModules reads
        // it as the update type, with item.index read as the count.
        if (item == null) return;
        if (item.module != null) {
            pendingModule = item.module;
            new ItemUpdateTask(this).execute(item.count, item.index);
        }
    }

    @Override
    public void onScrolled2(View recyclerView, int dx, int dy) {
        // Completes scrollToTopOrRefresh: once the scroll to the top has moved the list, the
        // refresh starts and the flag is cleared.
        if (pendingScrollTop) {
            lvTradeCircle.autoRefresh();
            pendingScrollTop = !pendingScrollTop;
        }
    }

    @Override
    public void onScrollStateChanged2(View recyclerView, int newState) {

    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.circle.R.layout.circle_fragment_trade_circle;
    }

    @Override
    public BasePresenter createPresenter() {
        return createDataPresenter();
    }

    public CircleListPresenter createDataPresenter() {
        return new CircleListPresenter(getActivity().getApplicationContext());
    }

    /**
     * Before the fragment is added only the flag is stored; after that, becoming visible runs the
     * refresh check and becoming hidden records the leave time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isAdded()) {
            if (isVisibleToUser) {
                onCancel();
            } else {
                onConfirm();
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        Logger.logVerbose("shenyulei:tcf--getUserVisibleHint--" + super.getUserVisibleHint());
        return super.getUserVisibleHint();
    }

    @Override
    public void onResume() {
        Logger.logVerbose("TestCircle", "==onResume==" + userVisible);
        // In head-line mode, resuming only loads when the list is empty; otherwise it takes the
        // same path as becoming visible, and only if isFragmentResumed agrees.
        if (isUserHeadLine) {
            if (dataList == null || dataList.size() == 0) {
                loadData();
            }
        } else if (this.isFragmentResumed()) {
            onCancel();
        }

        if (adManager != null) {
            adManager.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Records the leave time only if the page was counted as visible, so hidden pages keep
        // their earlier leave time.
        if (this.isFragmentResumed()) {
            showLoading();
        }
        super.onPause();
    }

    @Override
    public void onCancel() {
        // The flag is updated before the activity check, so it changes even while the activity is
        // finishing.
        userVisible = true;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.logDebug("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
        refreshIfNeeded();
    }

    @Override
    public void onConfirm() {
        userVisible = false;
        showLoading();
    }

    private void showLoading() {
        // Also called when hidden or paused; it stores the leave time under this class's simple
        // name, which refreshIfNeeded later tests, and stops a running refresh.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.logDebug("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");
        markOuterPaused();
        if (lvTradeCircle != null) {
            if (lvTradeCircle.isRefreshing()) {
                lvTradeCircle.stopRefresh(true);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so this fragment gets no more CircleSlot or
        // SkinChangeEvent calls.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The ad manager outlives the fragment unless its activity is finishing.
        if (adManager != null && getActivity() != null && getActivity().isFinishing()) {
            adManager.destroy();
            adManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.logVerbose("shenyulei:tcf--onDestroyView");
        // Stops the refresh before the view is torn down.
        if (lvTradeCircle != null) {
            lvTradeCircle.stopRefresh(true);
        }
        super.onDestroyView();
    }

    /**
     * In this class it only marks a request as pending and, when ads are enabled outside the
     * personal center, starts an ad load.
     */
    public void loadData() {
        isRequesting = true;
        if (isAdEnabled && !isPersonalCenter) {
            loadAds();
        }
    }

    /**
     * 设置刷新、加载更多及滚动监听
     */
    private void initListeners() {
        lvTradeCircle.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears the end-of-list mark before reloading.
                noMoreData = false;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // While loading more, the bottom padding is dropped to 0; the idle-at-bottom
                // scroll handler or showMessage puts it back.
                if (hasTopPadding()) {
                    lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), lvTradeCircle.getPaddingTop(), lvTradeCircle.getPaddingRight(), 0);
                }
                TradeCircleFragment.this.onLoadMore();
            }

            @Override
            public void onLoadComplete() {

            }
        });
        // hasTopPadding returns false here, so this listener is only added when an override
        // returns true.
        if (hasTopPadding()) {
            lvTradeCircle.addOnScrollListener(new ScrollVisibilityListener(activity.getApplicationContext()) {
                @Override
                public void handleScrollState(RecyclerView recyclerView, int newState) {
                    if (!isFragmentResumed()) {
                        return;
                    }
                    // At the bottom with no more data, bottom padding returns and CodeHolder(0) is
                    // posted, the same code onShow posts.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!recyclerView.canScrollVertically(1) && noMoreData) {
                            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottomPadding);
                            final CodeHolder holder2 = new CodeHolder(0);
                            GloableData.isQuoteVisible = true;
                            GloableData.pendingTaskCount = 0;

                            EventBus.getDefault().post(holder2);
                        }
                    }
                }

                @Override
                public void onHide() {
                    if (!isFragmentResumed()) {
                        return;
                    }
                    // Hiding posts CodeHolder(1) and showing posts CodeHolder(0); both are skipped
                    // when the page is not resumed.
                    CodeHolder holder = new CodeHolder(1);
                    EventBus.getDefault().post(holder);
                }

                @Override
                public void onShow() {
                    if (!isFragmentResumed()) {
                        return;
                    }
                    final CodeHolder holder = new CodeHolder(0);
                    EventBus.getDefault().post(holder);
                }

            });
        }
    }

    /**
     * 当前fragment是否处于可见状态
     *
     * @return
     */
    protected boolean isFragmentResumed() {
        // The result depends on userVisible and, when nested in a TCCircleFragment, on whether
        // that parent page is resumed.
        if (!userVisible) {
            Logger.logVerbose("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
            return false;
        } else {//少数继承此类的fragment嵌套fragment，需要判断外面的是否显示
            if (getParentFragment() instanceof TCCircleFragment) {
                if (((TCCircleFragment) getParentFragment()).isPageResumed()) {
                    Logger.logVerbose("lifeCycle:", this.getClass().getSimpleName(), "is resume\t parent is TCCircleFragment");
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * 把广告插入列表数据
     */
    protected void insertAdModules(boolean isBindData) {
        // Places ads from adInsertIndex in order. Each position is 1-based among the rows after
        // the headers: position 3 with 2 headers gives index 4, so the ad goes before dataList
        // element 4. An index equal to dataList.size appends, and the first index out of range
        // stops the loop.
        if (adList.size() == 0) return;

        if (adInsertIndex >= adList.size()) return;

        while (adInsertIndex < adList.size()) {
            int headerSize = 0;
            if (headerModules != null) {
                headerSize = headerModules.size();
            }
            int index = adList.get(adInsertIndex).position - 1 + headerSize;
            if (index < 0 || index > dataList.size()) return;

            AdItem item = adList.get(adInsertIndex);
            final TradeCircleModule module = new TradeCircleModule();
            // Type 12 marks an ad row, which the click handlers skip; it borrows the id of the row
            // before it when there is one.
            module.message_type = 12;
            if (index > 0)
                module.id = dataList.get(index - 1).id;
            module.adModule = item;
            dataList.add(index, module);
            adInsertIndex++;
            // bindData passes false; the ad-loaded callback passes true so each ad is shown at
            // once.
            if (isBindData) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        Logger.logVerbose("shenyulei:tcf--init");
        activity = getActivity();
        if (isPersonalCenter && !isFromPersonActivity) {
            adjustHeaderPadding();
        }
        // Restored as the bottom padding when the end is reached or a request fails.
        bottomPadding = (int) getResources().getDimension(com.veltarel.circle.R.dimen.tr_bottom_height);
        // Computed once per process, while the value is 0: screen width minus 24dp, divided by the
        // width of one glyph, truncated, times 8. For example, 1008px of room with a 45px glyph
        // gives 22 * 8 = 176.
        if (GloableData.retryCount == 0) {
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimension(com.veltarel.circle.R.dimen.public_main_text));
            float textWidth = paint.measureText("正");
            GloableData.retryCount = ((int) ((DeviceGlobals.screenWidth - AppUtils.dpToPx(activity.getApplicationContext(), 24.0F)) / textWidth)) * 8;
            Logger.logDebug("dengrui------txtWidth>" + GloableData.retryCount);
        }
        btnNetWork.setOnClickListener(this);
        setupRecyclerView();
        initListeners();

        // An empty stored uid sets isAnonymous; nothing here sets it back to false.
        if (UserData.getInstance(activity).getUserBean().uid.equals("")) {
            isAnonymous = true;
        }
    }

    private void setupRecyclerView() {
        // One item presenter is shared by the long-press menu and the adapter.
        final TradeCircleItemPresenter presenter = new TradeCircleItemPresenter(getActivity().getApplicationContext());
        itemMenu = new TopicMenuHelper(getActivity(), presenter);
        adapter = new TradeCircleAdapter(getActivity(), itemMenu, presenter, circleType, dataList);
        lvTradeCircle.setAutoLoadMore(true);
        if (hasTopPadding()) {
            lvTradeCircle.setClipToPadding(false);
            // 84dp of top padding, with clipping off, lets rows scroll under that area.
            int topPadding = AppUtils.dpToPx(getActivity(), 84.0F);
            lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), topPadding, lvTradeCircle.getPaddingRight(), lvTradeCircle.getPaddingBottom());
        }

        lvTradeCircle.setLoadMore(true);
        // The personal center gets load-more but no pull-to-refresh.
        if (!isPersonalCenter) {
            lvTradeCircle.setRefresh(true);
        } else {
            lvTradeCircle.setRefresh(false);
        }
        lvTradeCircle.initHeaderFooter();

        lvTradeCircle.setAutoLoadMore(true);
        lvTradeCircle.setScrollChangeListener(this);
        lvTradeCircle.setItemAnimator(new DefaultItemAnimator());

        adapter.setDataList(dataList);
        lvTradeCircle.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // The layout position minus the header view count gives the dataList index. The
                // bounds check drops taps on headers and footers, and types 13, 10, 12 and 100
                // don't open a detail page.
                int position = lvTradeCircle.getChildLayoutPosition(itemView) - adapter.getHeaderViewCount();
                if (dataList != null && position >= 0 && dataList.size() - 1 >= position) {
                    TradeCircleModule module = dataList.get(position);
                    int type = module.message_type;
                    if (type == 13 || type == 10 || type == 12 || type == 100)
                        return;
                    CircleNavigator.openCircleDetail(getActivity(), module.id, true, false);
                }
            }

            @Override
            public void onItemLongClick(View itemView) {
                // Uses the same index mapping and skipped types as a tap, but opens the topic
                // menu.
                int position = lvTradeCircle.getChildLayoutPosition(itemView) - adapter.getHeaderViewCount();
                if (dataList != null && position >= 0 && dataList.size() - 1 >= position) {
                    TradeCircleModule module = dataList.get(position);
                    int type = module.message_type;
                    if (type == 13 || type == 10 || type == 12 || type == 100)
                        return;
                    itemMenu.showTopicMenu(itemView, circleType, module);
                }
            }
        });
        lvTradeCircle.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because registering twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Keys that are missing keep the defaults: false, or an empty uid.
        if (getArguments() != null) {
            isCurrent = getArguments().getBoolean("curr", false);
            uid = getArguments().getString("uid", "");
            isPersonalCenter = getArguments().getBoolean("personalCenter", false);
            isUserHeadLine = getArguments().getBoolean("userHeadLine", false);
            isFromPersonActivity = getArguments().getBoolean("isFormPersonActivity", false);
        }

    }

    @Override
    public void onPagedListLoaded(ArrayList<TradeCircleModule> items, int type, int requestPage) {
        isRequesting = false;
        if (llyLoading != null) {
            llyLoading.setVisibility(View.GONE);
        }
        if (lvTradeCircle != null && lvTradeCircle.getVisibility() != View.VISIBLE) {
            lvTradeCircle.setVisibility(View.VISIBLE);
        }

        if (requestPage == -1) {
            Logger.logDebug("hhj loadData-----");
            bindData(items, type);
        } else if (currentPage == requestPage) {
            bindData(items, type);
        }
    }

    protected void bindData(ArrayList<TradeCircleModule> items, int type) {
        // With sortType "0" and non-null items the list is rebuilt as headers followed by items;
        // otherwise items are appended, and a null items list with "0" adds nothing.
        if (TextUtils.equals(sortType, "0") && items != null) {//初始化数据前清空
            lvTradeCircle.stopRefresh(true);
            dataList.clear();
            if (headerModules != null && headerModules.size() > 0) {
                dataList.addAll(headerModules);
            }
            dataList.addAll(items);
        } else {
            if (items != null) {
                dataList.addAll(items);
            }
        }

        // A non-empty list hides the failure view and inserts any stored ads.
        if (dataList != null && dataList.size() > 0) {
            if (adManager != null) {
                insertAdModules(false);
            }
            if (TextUtils.equals(sortType, "0")) {//初始化数据情况下
                lvTradeCircle.setLoadMore(true);
            }
            lvTradeCircle.completeLoad();
            llyNetworkfail.setVisibility(View.GONE);
            if (items == null || items.size() == 0) {
                lvTradeCircle.setLoadMore(true);
            }
        } else {
            // For an empty list, circleType 3 picks its text by type (1 or other); every other
            // circle type uses showEmptyState.
            lvTradeCircle.setLoadMore(true);
            llyNetworkfail.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);
            if (circleType == 3) {
                if (type == 1) {
                    tvNetworkfial.setText(com.veltarel.circle.R.string.tr_concerned_not_published_posts);
                    ttvNetworkfail.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_julu);
                } else {
                    tvNetworkfial.setText(com.veltarel.circle.R.string.tr_not_following_anyone);
                    ttvNetworkfail.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_friend);
                }
            } else {
                showEmptyState();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // A null list or one with fewer than 10 items marks the end: 7 items sets noMoreData and
        // shows the no-more footer.
        if (items == null || items.size() < 10) {
            noMoreData = true;
            lvTradeCircle.showNoMore();
        } else {
            lvTradeCircle.hideNoMore();
        }
    }

    protected void showEmptyState() {
        // Returns if the views are not bound.
        if (tvNetworkfial == null) return;
        tvNetworkfial.setText(com.veltarel.circle.R.string.tr_network_null);
        ttvNetworkfail.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_empty);
    }


    @Override
    public void showMessage(String history) {
        // Rolls the page back after a failed request (3 becomes 2), but never below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // The rollback above still happens when the views are gone.
        if (llyLoading == null) return;
        llyLoading.setVisibility(View.GONE);
        if (hasTopPadding()) {
            lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), lvTradeCircle.getPaddingTop(), lvTradeCircle.getPaddingRight(), bottomPadding);
        }
        // If rows already exist they stay, with a toast and a load-more failure; otherwise the
        // list is hidden and the failure view with its retry button is shown.
        if (dataList != null && dataList.size() > 0) {
            llyNetworkfail.setVisibility(View.GONE);
            lvTradeCircle.setLoadMore(true);
            lvTradeCircle.loadMoreFailed();
            AppUtils.showToast(getContext(), getResources().getString(com.veltarel.circle.R.string.public_network_fail));
        } else {
            lvTradeCircle.setLoadMore(true);
            llyNetworkfail.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.VISIBLE);
            tvNetworkfial.setText(com.veltarel.circle.R.string.public_network_fail);
            ttvNetworkfail.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_wifi);
            if (lvTradeCircle.getVisibility() == View.VISIBLE) {
                lvTradeCircle.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onListLoaded(List<TradeCircleModule> modules) {
        // A null list keeps the previous headers; new headers only appear at the next fresh bind.
        if (modules != null) {
            headerModules = modules;
        }
    }

    @Override
    public void onLoadMoreError(String item) {
        // The string becomes sortType, which decides whether the next bindData replaces or
        // appends.
        sortType = item;
    }


    @Override
    public void onClick(View view) {
        // The retry button shows the loading view, hides the failure view and loads again.
        if (view.getId() == com.veltarel.circle.R.id.btn_network_failure) {
            llyLoading.setVisibility(View.VISIBLE);
            llyNetworkfail.setVisibility(View.GONE);
            loadData();
        }
    }

    /**
     * Empty hook, called from the list's load-more callback after the padding change.
     */
    protected void onLoadMore() {

    }

    /**
     * Empty here; the list's own refresh callback calls loadData, not this method.
     */
    public void onRefresh() {

    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 更新话题列表中的某个话题
     */
    static class ItemUpdateTask extends AsyncTask<Integer, Void, Integer> {

        /**
         * Takes copies of the fragment's pendingModule and circleType and shares its dataList.
         * doInBackground only stores the parameters, so every list change runs in onPostExecute on
         * the main thread.
         */
        WeakReference<TradeCircleFragment> fragmentRef;
        private TradeCircleFragment fragment;
        private TradeCircleModule pendingModule;
        private final ArrayList<TradeCircleModule> modules;
        private int circleType;
        private Integer[] updateParams;

        public ItemUpdateTask(TradeCircleFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
            // A copy taken at construction; the null check and the type-4 uid match below read the
            // fragment's current field instead.
            this.pendingModule = this.fragment.pendingModule;
            this.modules = this.fragment.dataList;
            this.circleType = this.fragment.circleType;
        }

        /**
         * params[0] is the update type and params[1] the count. It returns 0 when the default
         * branch finds a row with a matching id; otherwise, including types 4 and 8, it returns
         * null.
         */
        protected Integer updateModules(Integer... params) {
            final int CODE_OK = 0;
            int type = params[0];
            int count = params[1];
            if (fragment.pendingModule != null) {
                final int size = fragment.dataList.size();
                Logger.logWarning("xwz--------CircleListChanged:\t" + size);
                // Type 4 is a follow update. Recommendation rows (type 10) mark the matching user
                // as followed. Every regular topic by that user gets the new focus_status.
                if (type == 4) {
                    for (int i = 0; i < size; i++) {
                        //根据关注状态更新推荐关注cell和列表中同用户话题的关注状态
                        TradeCircleModule module = modules.get(i);
                        // In a recommendation row, the first entry with a matching uid gets
                        // focusStatus 1; each other row by that user gets the new focus_status.
                        if (module.getMessageType() == 10) {
                            if (module.data instanceof TradeCircleRecommendModel) {
                                for (RecommendAttentionModel model : ((TradeCircleRecommendModel) module.data).array) {
                                    if (TextUtils.equals(model.uid, fragment.pendingModule.uid)) {
                                        model.focusStatus = 1;
                                        break;
                                    }
                                }
                            }
                        } else if (TextUtils.equals(fragment.pendingModule.uid, module.uid)) {
                            module.focus_status = pendingModule.focus_status;
                        }
                    }

                } else if (type == 8) {//移除该用户的话题
                    // Removal of a user's rows is skipped when circleType is 4, 8 or 7.
                    if (circleType != 4 && circleType != 8
                            && circleType != 7) {
                        for (int i = 0; i < modules.size(); i++) {
                            if (pendingModule != null) {
                                if (TextUtils.equals(pendingModule.uid, modules.get(i).uid)) {
                                    modules.remove(modules.get(i));
                                    // Stepping back after a removal rechecks the row that moved
                                    // into slot i: in rows A(u1), B(u1), C, removing A lets B be
                                    // matched next.
                                    i--;
                                }
                            }
                        }
                    }
                } else {//更新话题点赞、踩、评论数、投票或删除话题
                    // Only the first row whose id matches is changed, because the branch returns
                    // at once. Type 1 is a like, 9 a step, 2 copies the comment count, 3 copies
                    // vote data and 7 removes the row.
                    String module_id = pendingModule.id;
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.equals(module_id, modules.get(i).id)) {
                            TradeCircleModule module = modules.get(i);
                            switch (type) {
                                case 1:
                                    // The counters rise only when count is exactly 1000;
                                    // progressLiked is cleared either way.
                                    if (count == 1000) {
                                        module.like_num++;
                                        module.like_add_one = true;
                                        module.liked = true;
                                    }
                                    module.progressLiked = false;
                                    break;
                                case 2:
                                    module.comment_num = pendingModule.comment_num;
                                    break;
                                case 7:
                                    // The return that follows ends the loop, so the size captured
                                    // before the removal is not used again.
                                    modules.remove(module);
                                    break;
                                case 9:
                                    if (count == 1000) {
                                        module.step_num++;
                                        module.cai_add_one = true;
                                        module.steped = true;
                                    }
                                    module.progressLiked = false;
                                    break;
                                case 3:
                                    module.vote_array = pendingModule.vote_array;
                                    module.voted = pendingModule.voted;
                                    Logger.logWarning("tradecircleFragment", "itemVoted: " + module.voted);
                                    module.vote_total = pendingModule.vote_total;
                                    module.user_vote = pendingModule.user_vote;
                                    module.voteClick = true;
                                    module.setVoteViewList();
                                    break;
                            }
                            return CODE_OK;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Only the parameters are kept; the work happens in onPostExecute, where the adapter
            // can be notified.
            this.updateParams = params;
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            this.onUpdateDone(updateModules(updateParams));
        }

        /**
         * Called with updateModules' result. It refreshes the adapter and, if the page is visible
         * and the list is now empty, shows the empty state; circleType 3 leaves the text as it is.
         */
        protected void onUpdateDone(Integer item) {
            super.onPostExecute(item);
            pendingModule = null;
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }

            if (fragment.userVisible && fragment.lvTradeCircle != null) {
                if (modules == null || modules.size() == 0) {
                    fragment.lvTradeCircle.setLoadMore(true);
                    fragment.llyNetworkfail.setVisibility(View.VISIBLE);
                    fragment.btnNetWork.setVisibility(View.GONE);
                    if (circleType != 3) {
                        fragment.showEmptyState();
                    }
                }
            }
        }
    }

    /**
     * 判断Fragment是否需要刷新
     */
    protected void refreshIfNeeded() {
        // A hidden page does nothing and an empty list loads; otherwise the list refreshes only
        // when CircleDataManager reports that the leave time stored by markOuterPaused has
        // expired.
        if (!userVisible) return;
        if (dataList == null || dataList.size() == 0) {
            loadData();
        } else {
            if (CircleDataManager.getInstance().isLeaveTimeExpired(getClass().getSimpleName())) {
                scrollToTopOrRefresh();
            }
        }
    }

    /**
     * 列表靠近顶部时直接刷新，否则先滑动到顶部再刷新
     */
    public void scrollToTopOrRefresh() {
        if (lvTradeCircle == null) return;
        // Uses the first visible position. At 0 or 1 it refreshes at once; at 5 it scrolls to 0
        // and lets onScrolled2 start the refresh.
        int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) lvTradeCircle.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition <= 1) {//前两项可见时直接刷新
            lvTradeCircle.autoRefresh();
        } else {
            lvTradeCircle.smoothScrollToPosition(0);
            pendingScrollTop = true;
        }
    }


    public void adjustHeaderPadding() {
        // A negative 160dp top padding moves the failure and loading views up; initViews calls
        // this in the personal center unless the isFromPersonActivity flag is set.
        llyNetworkfail.setPadding(0, -AppUtils.dpToPx(getContext(), 160.0F), 0, 0);
        llyLoading.setPadding(0, -AppUtils.dpToPx(getContext(), 160.0F), 0, 0);
    }

    protected void markOuterPaused() {
        // The runtime simple class name is the key, so each subclass keeps its own leave time.
        CircleDataManager.getInstance().setLeaveTime(this.getClass().getSimpleName());
    }

    public void onEvent(SkinChangeEvent event) {
        // After a skin change the rows are rebound with the new resources.
        if (adapter != null) {
            Logger.logWarning("TradeCircleFragment", "bian");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载广告
     */
    protected void loadAds() {
        // The manager is created once. Its listener drops results if the activity is gone, if the
        // adapter is null, or if adList already holds ads. Ads are inserted at once unless a list
        // request is pending, in which case bindData places them.
        if (adManager == null) {
            adManager = new InformationFlowADManager(getActivity(),
                    new InformationFlowADManager.InformationFlowADListener() {
                        @Override
                        public void onInfoFlowADLoaded(List<AdItem> ads) {
                            if (getActivity() == null || getActivity().isFinishing() || adapter == null)
                                return;
                            if (adList.size() > 0) return;

                            adList.addAll(ads);
                            if (!isRequesting) {
                                Logger.logDebug("InformationFlowADManager", "广告后返回");
                                insertAdModules(true);
                            }
                        }
                    });
        }
        // Each load clears the stored ads and the insert index before asking for new ones.
        adList.clear();
        adInsertIndex = 0;
        adManager.tryLoad();
    }

    protected boolean hasTopPadding() {
        // Returning false turns off the top padding, the bottom-padding changes and the scroll
        // listener that posts CodeHolder events.
        return false;
    }


}
