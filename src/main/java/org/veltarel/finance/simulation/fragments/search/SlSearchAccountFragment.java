/*
 * Drives an account search screen: a text box whose input is debounced through a Handler and sent
 * to a SearchModulePresenter, a paged result list, and, while the box is empty, a tab strip over a
 * ViewPager of module pages. The presenter calls back through the SearchModuleView methods to
 * switch between loading, error, empty and result states, mostly by toggling which bound views are
 * visible. Tab modules come from the SLTradeData cache when present, otherwise from a hard-coded
 * fallback, and modules loaded from the presenter are written to that cache. The fields page and
 * keyword are shared by the text watcher, the debounce handler, load-more and showSearchResults,
 * which drops any response whose keyword no longer matches.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.adapters.SLSearchQuoteItem;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.fragments.search.presenter.SearchModulePresenter;
import org.veltarel.finance.simulation.fragments.search.view.SearchModuleView;
import org.veltarel.finance.simulation.holder.EmptyHolderG;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.model.SLSearchTypeModuleInfo;
import org.veltarel.finance.view.SearchEditText;

/**
 * 账户搜索界面
 */

public class SlSearchAccountFragment extends BaseFragment implements TextView.OnEditorActionListener, SearchModuleView {
    @BindView(R.id.et_search)
    SearchEditText etSearch;
    @BindView(R.id.lv_search)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.rl_seach)
    RelativeLayout rlSeach;
    @BindView(R.id.ll_search_type)
    LinearLayout llSearchType;
    @BindView(R.id.segment_button)
    TabScrollButton segmentBtn;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Read from the "search_kind_act" argument in initViews; stays null when that argument is
     * missing or empty, and is passed to the presenter, the cache and every tab fragment.
     */
    private String exchangeCode;

    /**
     * Maps tab position to page fragment; setupTabs fills keys 0 to modules.size() without gaps,
     * which is what lets SearchPagerAdapter look pages up by position.
     */
    private LinkedHashMap<Integer, BaseFragment> fragments = new LinkedHashMap<>();

    private InputMethodManager inputMethodManager;
    /**
     * Rows accumulated across pages: replaced when page is 1, appended otherwise.
     */
    private List<SLSearchQuote> results = new ArrayList<>();
    private HeaderFooterAdapter searchAdapter;
    /**
     * One renderer instance shared by every row; requestSearch does nothing until it exists, so
     * setupRecyclerView must run first.
     */
    private SLSearchQuoteItem quoteAdapter;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Last tab chosen in the segment button, reapplied by setupTabs when the tab list is rebuilt
     * and still long enough.
     */
    private int tabIndex;

    @Override
    public Presenter createPresenter() {
        return newSearchPresenter();
    }

    /**
     * The exchange code is stored under "search_kind_act", the same key initViews reads back.
     */
    public static SlSearchAccountFragment newInstance(String exchangeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("search_kind_act", exchangeCode);
        SlSearchAccountFragment slAccountSearchFragment = new SlSearchAccountFragment();
        slAccountSearchFragment.setArguments(bundle);
        return slAccountSearchFragment;
    }

    @OnClick({R.id.tv_cancel_search, R.id.btn_network_failure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_search:
                getActivity().finish();
                break;
            // Retry reruns the search for the current trimmed text as a refresh, keeping the
            // current page value.
            case R.id.btn_network_failure:
                doSearch(true, etSearch.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showLoading() {
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        rlSeach.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        llSearchType.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        rlSeach.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // Reuses the failure panel with the network image and a retry button; the result list and
        // search area keep their prior visibility.
        llSearchType.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchResults(List<SLSearchQuote> list, String keyword, int total) {
        llSearchType.setVisibility(View.GONE);
        // A response for a keyword the user has since changed or cleared is ignored entirely, so a
        // slow reply cannot overwrite newer results.
        if (TextUtils.equals(keyword, this.keyword)) {
            if (page == 1) {
                results.clear();
                results.addAll(list);
            } else {
                results.addAll(list);
            }
            searchAdapter.setItems(results);

            // Empty after merging means even the first page returned nothing.
            if (results.size() <= 0) {//没有搜索结果
                showEmptyResult();
            } else {
                showSearchMode(true);
                mRecyclerView.stopLoadMore();
                // For example, page 2 bringing 20 rows onto 20 held, with total 45, gives 40 rows,
                // under 45, so load-more stays on; at 45 or more the no-more-data footer shows.
                if (results.size() >= total) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.showLoadMore();
                }
            }

            searchAdapter.notifyDataSetChanged();
            // Only a fresh first page scrolls back to the top; appended pages keep the scroll
            // position.
            if (page == 1 && mRecyclerView.getLayoutManager().getChildCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Reuses the failure panel with the query image and no retry button, and hides the list and
     * search area.
     */
    public void showEmptyResult() {
        llSearchType.setVisibility(View.GONE);
        rlSeach.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showModules(List<SLSearchTypeModuleInfo.SLSearchTypeModule> modules) {
        // Fresh modules build tabs only when nothing is cached; otherwise the tabs already built
        // from the cache stay, and the saved list takes effect the next time setupSegmentButton
        // reads the cache.
        List<SLSearchTypeModuleInfo.SLSearchTypeModule> localModules = SLTradeData.getInstance(getContext()).getSearchModules(exchangeCode);
        if (localModules == null) {//没有本地缓存数据
            setupTabs(modules);//展示获取到的数据
        }
        //存入本地缓存
        SLTradeData.getInstance(getContext()).saveSearchModules(modules, exchangeCode);
    }

    /**
     * 初始化TAB以及Fragments
     */
    public void setupTabs(List<SLSearchTypeModuleInfo.SLSearchTypeModule> modules) {
        // Rebuilds from scratch: tab 0 is always the recently-browsed page given only the exchange
        // code, then module i becomes tab i + 1 carrying the module as a Parcelable. Three modules
        // give keys 0 to 3 and four tab titles in the same order.
        fragments.clear();
        List<String> tabs = new ArrayList<>();
        SLSearchHistoryHotFragmnt slSearchHistoryHotFragmnt = new SLSearchHistoryHotFragmnt();
        Bundle bundle = new Bundle();
        bundle.putString("exchangeCode", exchangeCode);
        slSearchHistoryHotFragmnt.setArguments(bundle);
        tabs.add("最近浏览");
        fragments.put(0, slSearchHistoryHotFragmnt);
        for (int i = 0; i < modules.size(); i++) {
            tabs.add(modules.get(i).name);
            SLSearchQuoteKindFragment searchRecommendTabFragment = new SLSearchQuoteKindFragment();
            Bundle args = new Bundle();
            args.putParcelable("data", modules.get(i));
            args.putString("exchangeCode", exchangeCode);
            searchRecommendTabFragment.setArguments(args);
            fragments.put(i + 1, searchRecommendTabFragment);
        }

        // A new adapter is created on each rebuild so the ViewPager takes up the new set of pages.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        segmentBtn.setContentStr(tabs);
        segmentBtn.setViewPager(viewPager);
        // Restores the previous tab only if it still exists; tabIndex 5 with four tabs leaves the
        // pager where it is.
        if (tabIndex < fragments.size()) {
            viewPager.setCurrentItem(tabIndex);
        }
        segmentBtn.refresh();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState(boolean hasTrade) {
        //已经有推荐数据,直接返回
        List<SLSearchTypeModuleInfo.SLSearchTypeModule> locaModules = SLTradeData.getInstance(getContext()).getSearchModules(exchangeCode);
        if (locaModules != null) {
            return;
        }
        // Without a cache, builds placeholder modules from fixed names chosen by whether
        // exchangeCode is "ZH"; each gets a single item whose kind is 1 when hasTrade is true and
        // 2 otherwise.
        List<SLSearchTypeModuleInfo.SLSearchTypeModule> modules = new ArrayList<>();
        String[] s1 = TextUtils.equals(exchangeCode, "ZH") ? new String[]{"工商银行", "中国银行", "建设银行", "农业银行"} : new String[]{"郑州商品", "大连商品", "上海期货", "上海能源", "中金期货"};
        for (int i = 0; i < s1.length; i++) {
            SLSearchTypeModuleInfo.SLSearchTypeModule module = new SLSearchTypeModuleInfo.SLSearchTypeModule();
            module.name = s1[i];
            SLSearchTypeModuleInfo.SLSearchItem item = new SLSearchTypeModuleInfo.SLSearchItem();
            if (hasTrade) {
                item.kind = 1;
            } else {
                item.kind = 2;
            }
            module.items = new ArrayList<>();
            module.items.add(item);
            modules.add(module);
        }
        setupTabs(modules);
    }

    private void doSearch(boolean isRefresh, String keyword) {
        // Blank text after trimming stops here with a toast, so no request is sent and the
        // keyboard is left as it is.
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "搜索内容不允许为空");
            return;
        }
        hideKeyboard();
        requestSearch(isRefresh, keyword);
    }

    private void hideKeyboard() {
        // Null until focusSearchBox runs, hence the guard.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    private void requestSearch(boolean isRefresh, String keyword) {
        // Moves the cursor to the end and hides it while results load; afterTextChanged shows it
        // again on the next edit. The renderer gets the keyword before the request goes out.
        if (quoteAdapter != null) {
            etSearch.setSelection(etSearch.getText().length());
            etSearch.setCursorVisible(false);
            quoteAdapter.setKeyword(keyword);
            ((SearchModulePresenter) presenter).searchWords(isRefresh, exchangeCode, keyword, page);
        }
    }

    public SearchModulePresenter newSearchPresenter() {
        return new SearchModulePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Paired with unregistering in onDestroyView; onEvent reloads modules only while
        // registered.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            String exchangeCodeTemp = args.getString("search_kind_act");
            if (!TextUtils.isEmpty(exchangeCodeTemp)) {
                exchangeCode = exchangeCodeTemp;
            }
        }

        // Runs before the text watcher and focus are set up so quoteAdapter exists before any
        // typed text can reach requestSearch.
        setupRecyclerView();

        etSearch.setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text_50alph));
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etSearch.setCursorVisible(true);
                // Clearing the box empties keyword, cancels any pending debounced search and
                // returns to tab mode; with keyword empty, showSearchResults discards a reply
                // still in flight.
                if (etSearch.getText().toString().trim().length() <= 0) {
                    keyword = "";
                    searchHandler.removeMessages(searchWhat);
                    showSearchMode(false);
                } else {
                    // Each change restarts paging at 1, removes the pending message and queues a
                    // new one stamped with the current time, so a search runs only once 300 ms
                    // pass with no further edit.
                    page = 1;
                    searchHandler.removeMessages(searchWhat);
                    keyword = etSearch.getText().toString().trim();
                    Message message = Message.obtain();
                    message.what = searchWhat;
                    message.obj = System.currentTimeMillis();
                    searchHandler.sendMessage(message);
                }
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setCursorVisible(true);
            }
        });
        // Modules are always requested from the presenter, even when setupSegmentButton has
        // already built tabs from the cache.
        focusSearchBox();
        setupSegmentButton();
        ((SearchModulePresenter) presenter).loadSearchModules(exchangeCode);
    }

    private void setupRecyclerView() {
        searchAdapter = createAdapter(null);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Page advances before the request so the presenter is asked for the next page
                // with isRefresh false, and showSearchResults then appends.
                page++;
                doSearch(false, etSearch.getText().toString().trim());
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onCancel() {

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling the list down (positive dy) dismisses the keyboard.
                if (dy > 0) {
                    hideKeyboard();
                }
            }
        });
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.hideFooter();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(searchAdapter);

        // createAdapter's renderer also creates this lazily; whichever runs first creates it, both
        // with the same exchangeCode.
        if (quoteAdapter == null) {
            quoteAdapter = new SLSearchQuoteItem(getActivity(), exchangeCode);
        }
    }

    private void setupSegmentButton() {
        segmentBtn.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange textRange) {
                tabIndex = position;
                viewPager.setCurrentItem(position);
            }
        });
        // Cached modules show tabs at once, before the presenter replies.
        List<SLSearchTypeModuleInfo.SLSearchTypeModule> modules = SLTradeData.getInstance(getContext()).getSearchModules(exchangeCode);
        if (modules != null) {
            setupTabs(modules);
        }
    }

    private HeaderFooterAdapter<SLSearchQuote> createAdapter(ArrayList<SLSearchQuote> list) {
        return new HeaderFooterAdapter<SLSearchQuote>(list) {
            @Override
            public ItemRenderer getItemRenderer(Object data) {
                if (quoteAdapter == null) {
                    quoteAdapter = new SLSearchQuoteItem(getActivity(), exchangeCode);
                }
                return quoteAdapter;
            }
        };
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false leaves the event
        // unconsumed so the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = etSearch.getText().toString().trim();
            page = 1;
            if (TextUtils.isEmpty(keyword)) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "搜索内容不允许为空");
            } else {
                doSearch(true, keyword);
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_search_account_fragment;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * true shows the result list and hides the tabs; false shows the tabs, resets the leading
     * search icon and hides list, search area, loading and failure views.
     */
    private void showSearchMode(boolean searchMode) {
        if (searchMode) {
            mRecyclerView.setVisibility(View.VISIBLE);
            rlSeach.setVisibility(View.VISIBLE);
            llSearchType.setVisibility(View.GONE);
        } else {
            llSearchType.setVisibility(View.VISIBLE);
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.quote_search_variety);
            etSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mRecyclerView.setVisibility(View.GONE);
            rlSeach.setVisibility(View.GONE);
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        }
    }

    private void focusSearchBox() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移窗口
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 100 ms delay defers focus and the keyboard toggle; the toggle runs only if the
        // fragment is still added to an activity that is not finishing.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.requestFocus();
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    inputMethodManager.toggleSoftInputFromWindow(etSearch.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen always shows tab mode, even if results were on screen.
        showSearchMode(false);
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops any queued debounce message so no search runs after the views are gone.
        searchHandler.removeMessages(searchWhat);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //输入停止300毫秒后再执行搜索
    private int searchWhat = 1;
    /**
     * A message carries the time of the last edit and is re-sent until 300 ms have passed, then
     * one refresh search runs for the current keyword. For an edit at 1000 ms, a check at 1120
     * re-queues the same timestamp; a check at 1300 searches.
     */
    @SuppressLint("HandlerLeak")
    private Handler searchHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == searchWhat) {
                long timeInQueue = (long) msg.obj;
                long curruentTime = System.currentTimeMillis();
                if (curruentTime - timeInQueue >= 300) {
                    requestSearch(true, keyword);
                    searchHandler.removeMessages(searchWhat);
                } else {
                    Message message = Message.obtain();
                    message.what = searchWhat;
                    message.obj = msg.obj;
                    searchHandler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Runs for each EmptyHolderG event on the default bus; reloads the modules, whose reply comes
     * back through showModules.
     */
    public void onEvent(EmptyHolderG emptyHolderG) {
        ((SearchModulePresenter) presenter).loadSearchModules(exchangeCode);
    }

    /**
     * Current result page, starting at 1; reset by the text watcher and the search action, raised
     * by load-more.
     */
    private int page = 1;
    /**
     * Trimmed query used by the debounce handler and compared against each response's keyword;
     * null until text is first entered.
     */
    private String keyword;

    /**
     * Pages come straight from the fragments map; the count follows its size.
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is boxed to an Integer key; since keys run from 0 without gaps, every valid
            // position maps to a page.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
