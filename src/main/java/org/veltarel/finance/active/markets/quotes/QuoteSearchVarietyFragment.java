/*
 * Runs a quote search screen that first shows tappable history and hot search words, then a paged
 * result list. A search can start from a typed key, a tapped word, the stored hot term when the
 * box is empty, or the retry button. Each of these goes through search(), which hides the
 * keyboard, hands the keyword to the shared row binder and asks ClusterSearchPresenter for the
 * current page. The presenter answers through the ClusterSearchMetalView callbacks: showMetalList
 * merges each response into searchResults and advances page, and scrolling to the end calls
 * search(false, ...) for the next page. Those callbacks and setResultsVisible switch between the
 * word, loading, failure and result panels.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import java.util.List;

import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.trade.presenter.ClusterSearchPresenter;
import org.veltarel.finance.trade.views.ClusterSearchMetalView;
import org.veltarel.resource.searchview.SearchActionView;

public class QuoteSearchVarietyFragment extends BaseFragment implements ClusterSearchMetalView {
    /**
     * These fields are static, so every instance shares them and they outlive the fragment.
     * onCreate refills them from the host activity's intent; it resets isFromPublish first, while
     * the other two keep their old values if there is no intent.
     */
    public static boolean isFromPublish = false;
    public static boolean isFromPortfolio = false;
    public static String portfolioAccountId;

    @BindView(R.id.et_search)
    SearchActionView etSearch; //输入框
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.fl_hot)
    FlowLayout flHot; //最热搜索
    @BindView(R.id.fl_history)
    FlowLayout flHistory; //历史搜索
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.ll_words)
    LinearLayout llWords;
    @BindView(R.id.lv_search)
    PullToRefreshRecycleView mRecyclerView; //搜索结果
    @BindView(R.id.label_search)
    TextView labelSearch;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;

    /**
     * Holds the rows for the current keyword across all loaded pages; a page-1 response replaces
     * the contents and later pages append to them.
     */
    private List<ClusterSearchMetalBean> searchResults = new ArrayList<>();
    private HeaderFooterAdapter adapter;
    /**
     * The page number sent with the next request. New searches from the search box or from a
     * tapped word set it back to 1, and every response handled by showMetalList increments it,
     * including an empty one.
     */
    private int page = 1;

    /**
     * One binder serves as the renderer for every row and also holds the current keyword.
     * Whichever of initRecyclerView or the adapter's getRenderer runs first creates it, and
     * search() does nothing while it is null.
     */
    private QuoteSearchItemBinder presenter3; // 基本列表绑定器

    /**
     * A copy of the last hot word list, which setResultsVisible(false) uses to decide whether the
     * hot section shows; a null list from the presenter leaves it empty.
     */
    private ArrayList<String> hotWords = new ArrayList<>();

    /**
     * 键盘管理器
     */
    private InputMethodManager inputMethodManager;

    /**
     * Delegates to newPresenter, so the inherited presenter is a ClusterSearchPresenter; the casts
     * in search() and initViews depend on this.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before reading, because the static value would otherwise carry over true from an
        // earlier instance when the extra is absent.
        isFromPublish = false;
        if (getActivity().getIntent() != null) {
            isFromPublish = getActivity().getIntent().getBooleanExtra("isFromPublish", false);
            isFromPortfolio = getActivity().getIntent().getBooleanExtra("isFromPortfolio", false);
            portfolioAccountId = getActivity().getIntent().getStringExtra("portfolioAccountId");
        }
    }

    /**
     * Clear wipes the cached history and redraws it, which hides the history section if the cache
     * then returns no words. Cancel closes the host activity. The retry button reissues the search
     * for the text in the box, with reset set and the page value as it currently stands.
     */
    @OnClick({R.id.btn_network_failure, R.id.tv_clear, R.id.tv_cancel_search})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                CacheData.getInstance(getActivity().getApplicationContext()).clearQuoteSearchWords();
                showHistory(CacheData.getInstance(getActivity().getApplicationContext()).getQuoteSearchWords());
                break;
            case R.id.tv_cancel_search: {
                getActivity().finish();
            }
            break;
            case R.id.btn_network_failure:
                search(true, etSearch.getText());
                break;
        }
    }

    /**
     * Shows only the loading indicator; the word panel, failure panel, result list and result
     * label are all hidden.
     */
    @Override
    public void showMetalLoading() {
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        labelSearch.setVisibility(View.GONE);
    }

    @Override
    public void showMetalEmpty() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        labelSearch.setVisibility(View.VISIBLE);
    }

    /**
     * The failure panel is shared with showNoContent. Here it gets the wifi icon, the
     * network-failure text and a visible retry button, while the result list and word panels keep
     * whatever visibility they had.
     */
    @Override
    public void showSearchFailure(Throwable e) {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * Merges a response into searchResults and picks the footer from the running total. Example:
     * totalCount 45 with 20 rows per response gives 20 and then 40 rows with a load-more footer;
     * the third response reaches 45 and switches to the no-more footer. An empty first page leaves
     * searchResults empty and shows the no-content panel instead.
     */
    @Override
    public void showMetalList(List<ClusterSearchMetalBean> list, int totalCount) {

        if (page == 1) {
            searchResults.clear();
            searchResults.addAll(list);
        } else {
            searchResults.addAll(list);
        }
        adapter.setItems(searchResults);
        if (searchResults.size() <= 0)
            showNoContent();
        else {
            setResultsVisible(true);
            mRecyclerView.stopLoadMore();
            if (searchResults.size() >= totalCount) { // 不加载更多
                mRecyclerView.showNoMoreFooter();
            } else {
                mRecyclerView.showLoadMoreFooter();
            }
        }

        adapter.notifyDataSetChanged();
        // Only a first-page response jumps back to the top, and only when the list already has
        // child views laid out.
        if (page == 1 && mRecyclerView.getLayoutManager().getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        page++;
    }

    /**
     * Reuses the failure panel with the query icon and the no-content text, and hides both the
     * retry button and the result list.
     */
    public void showNoContent() {
        labelSearch.setVisibility(View.GONE);
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Passes asc as false, so the history words are drawn from the last cached element to the
     * first.
     */
    public void showHistory(ArrayList<String> words) {

        fillFlowLayout(words, flHistory, rlHistory, false);
    }

    /**
     * Hot words keep their order. The list is also copied into hotWords so that later switches
     * back to the word panel know whether any hot words exist.
     */
    @Override
    public void showMetalNames(ArrayList<String> words) {
        hotWords.clear();
        if (words != null) {
            hotWords.addAll(words);
        }
        fillFlowLayout(words, flHot, tvHot, true);
    }

    /**
     * Rebuilds one word section from scratch. A null or empty list hides both the chips and their
     * label. A null flowLayout, as after unbind, makes the call a no-op. With asc true the words
     * are added first to last; with asc false they are added last to first.
     */
    private void fillFlowLayout(ArrayList<String> words, FlowLayout flowLayout, View label, boolean asc) {
        if (flowLayout == null) {
            return;
        }

        if (words != null && words.size() > 0) {
            int len = words.size();
            flowLayout.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();

            // 根据参数asc控制填充到FlowLayout中元素的顺序
            if (asc) {
                for (int i = 0; i < len; i++) {
                    addWordView(words.get(i), flowLayout);
                }
            } else {
                for (int i = len - 1; i >= 0; i--) {
                    addWordView(words.get(i), flowLayout);
                }
            }
            flowLayout.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
        } else {
            flowLayout.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }
    }

    /**
     * 添加一个搜索词
     *
     * @param word       词语
     * @param flowLayout 父布局
     */
    private void addWordView(String word, FlowLayout flowLayout) {
        // Null words are skipped. Words shorter than three characters use item_quote_search_word
        // and longer ones use item_quote_search_word_a, so "AU" gets the first layout and "gold"
        // the second. Each chip takes its background from the current skin's card colour, and a
        // click on it runs onWordClick.
        if (word == null) return;
        View wordView;

        if (word.length() < 3) {
            wordView = LayoutInflater.from(getActivity()).inflate(R.layout.item_quote_search_word, null);
        } else {
            wordView = LayoutInflater.from(getActivity()).inflate(R.layout.item_quote_search_word_a, null);
        }

        TextView tvWord = (TextView) wordView.findViewById(R.id.tv_word);
        tvWord.setText(word);
        tvWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWordClick(view);
            }
        });

        tvWord.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor));

        flowLayout.addView(wordView);

    }

    /**
     * 点击搜索词
     *
     * @param view 点击的View
     */
    private void onWordClick(View view) {
        // Reset so that the tapped word starts from its first page.
        page = 1;
        String text = ((TextView) view).getText().toString().trim();

        // 将搜索框内容设置为该搜索词,隐藏历史搜索词和热门搜索词
        etSearch.setText(text);
        // Only the chip rows are hidden here; their labels and the word panel stay until a view
        // callback changes the panels.
        flHistory.setVisibility(View.GONE);
        flHot.setVisibility(View.GONE);

        // 调用搜索方法
        search(true, etSearch.getText());
    }

    /**
     * @param reset :true:重新搜索，false：加载更多
     */
    private void search(boolean reset, String searchKey) {
        // Does nothing until presenter3 exists, which initRecyclerView ensures early in initViews.
        // Writing searchKey back into the box matters when the key came from the hot term while
        // the box was empty, and it also lets load-more reuse the key. The page passed is the
        // field as it stands, so callers reset it to 1 for a new search.
        if (presenter3 != null) {

            // 隐藏键盘
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }

            etSearch.setText(searchKey);
            etSearch.setCursorVisible(false);
            presenter3.setKeyword(searchKey);
            ((ClusterSearchPresenter) presenter).search(reset, searchKey, page);
        }
    }

    public ClusterSearchPresenter newPresenter() {
        return new ClusterSearchPresenter(getActivity().getApplicationContext());
    }


    /**
     * The order matters. The list and presenter3 are set up before any search can run, and pending
     * presenter requests are cancelled. Then the hint and the listener are installed, the word
     * panel is shown and the keyboard is opened.
     */
    @Override
    protected void initViews() {
        initRecyclerView();

        ((ClusterSearchPresenter) presenter).cancelRequests();

        etSearch.setHint(getSearchHint());

        etSearch.setSearchListener(new SearchActionView.SearchListener() {
            @Override
            public void onSearch(final String searchKey) {
                // An empty submission falls back to the stored hot term shown in the hint; the
                // toast appears only when both are empty.
                String hot = Preferences.getInstance(getContext()).getHotSearch();

                page = 1;
                if (TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(hot)) {
                    AppUtils.showShortToast(getActivity().getApplicationContext(), "搜索内容不允许为空");
                } else {
                    if (!TextUtils.isEmpty(searchKey)) {
                        search(true, searchKey);
                    } else {
                        search(true, hot);
                    }
                }
            }

            // Clearing the box returns to the word panel and re-reads the history from the cache.
            @Override
            public void onTextEmpty() {
                setResultsVisible(false);
            }

            @Override
            public void onTextNotEmpty() {

            }
        });
        setResultsVisible(false);
        initSearchInput();
    }

    /**
     * The adapter starts with no items and receives searchResults from showMetalList.
     * Pull-to-refresh is off, and load-more fires automatically near the end of the list. It calls
     * search(false) with the trimmed box text and the page already advanced by the last response.
     */
    private void initRecyclerView() {
        adapter = createAdapter(null);

        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                search(false, etSearch.getText().toString().trim());
            }

            @Override
            public void onLoadFinished() {
            }
        });
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetFooter();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        if (presenter3 == null) {
            presenter3 = new QuoteSearchItemBinder(getActivity());
        }
        // When the binder reports an added quote, every row is redrawn.
        presenter3.setOnQuoteAddedListener(new QuoteSearchItemBinder.OnQuoteAddedListener() {
            @Override
            public void onQuoteAdded() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Every item gets the same renderer, presenter3, which is created on demand if rendering
     * happens before initRecyclerView assigns it.
     */
    private HeaderFooterAdapter<ClusterSearchMetalBean> createAdapter(ArrayList<ClusterSearchMetalBean> list) {
        return new HeaderFooterAdapter<ClusterSearchMetalBean>(list) {
            @Override
            public ItemRenderer getRenderer(Object t) {
                if (presenter3 == null) {
                    presenter3 = new QuoteSearchItemBinder(getActivity());
                }
                return presenter3;
            }
        };
    }

    /**
     * true shows the result list and hides the word panel, but leaves the loading and failure
     * panels as they are. false rebuilds the history from the cache, shows the hot words only if
     * hotWords is non-empty, and hides the list, loading and failure panels.
     */
    private void setResultsVisible(boolean isVisible) {
        if (isVisible) {
            mRecyclerView.setVisibility(View.VISIBLE);
            labelSearch.setVisibility(View.VISIBLE);
            llWords.setVisibility(View.GONE);
        } else {
            etSearch.setLeftIconVisibility(true);

            showHistory(CacheData.getInstance(getActivity().getApplicationContext()).getQuoteSearchWords());
            if (hotWords.size() > 0) {
                tvHot.setVisibility(View.VISIBLE);
                flHot.setVisibility(View.VISIBLE);
            } else {
                tvHot.setVisibility(View.GONE);
                flHot.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.GONE);
            labelSearch.setVisibility(View.GONE);
            llWords.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        }
    }

    /**
     * With a stored hot term, the hint is a fixed prefix followed by the term in quotes, which
     * matches the fallback used when the box is submitted empty. Without one, the resource hint is
     * used.
     */
    public String getSearchHint() {
        String search = Preferences.getInstance(getContext()).getHotSearch();
        if (TextUtils.isEmpty(search)) {
            return getContext().getResources().getString(R.string.clustering_search_hint);
        } else {
            return "大家都在搜“" + search + "”";
        }
    }

    /**
     * 设置键盘弹出,并获取输入法连接
     */
    private void initSearchInput() {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focus request and keyboard toggle run 100 ms later. By then the activity may be
        // finishing or the fragment detached, so both are checked before the view is touched.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                if (!isAdded()) {
                    return;
                }
                etSearch.requestFocus();
                inputMethodManager.toggleSoftInputFromWindow(etSearch.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }


    @Override
    public void onVisible() {
        super.onVisible();
        getActivity().finish();
    }


    /**
     * Redraws the rows on return, so the binder renders them again with its current state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_search_variety;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Calls CustomQuotesSync.uploadCustomQuotes with the application context on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        CustomQuotesSync.uploadCustomQuotes(getContext().getApplicationContext());
    }
}
