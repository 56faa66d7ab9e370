/*
 * Runs the keyword search screen for simulated trading instruments. It switches between a words
 * panel, which shows search history and hot words, and a paged result list. Each edit in the
 * search box stores the trimmed `keyword`, resets `pageIndex` to 1 and posts a timestamped
 * message. `delayHandler` turns those messages into a debounced call to `requestSearch`, which
 * hands the query to `SearchWordsPresenter`. The presenter's answers come back through the
 * `SearchWordsView` callbacks, which are checked against `keyword` and merged page by page into
 * `quotes`. Tapping a word row records it in history under `searchKind` and opens the order
 * screen.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.simulation.adapters.SLSearchQuoteItem;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.fragments.search.presenter.SearchWordsPresenter;
import org.veltarel.finance.simulation.fragments.search.view.SearchWordsView;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.widget.CompatibleScrollView;
import org.veltarel.finance.view.SearchEditText;

public class SlSearchFutureFragment extends BaseFragment implements
        TextView.OnEditorActionListener, SearchWordsView {

    @BindView(R.id.et_search)
    SearchEditText etSearch;
    @BindView(R.id.lv_search)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.ll_words)
    LinearLayout llWords;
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
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.rl_seach)
    RelativeLayout rlSeach;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.sv_search_home)
    CompatibleScrollView svSearchHome;

    private HeaderFooterAdapter<SLSearchQuote> adapter;// 适配器
    /**
     * Holds every page loaded so far for the current keyword. Page 1 replaces the contents and
     * later pages append to them.
     */
    private List<SLSearchQuote> quotes = new ArrayList<SLSearchQuote>();
    private SLSearchQuoteItem wordAdapter;
    private InputMethodManager inputManager;
    /**
     * Latest keyword the user asked for. `showSearchResults` drops any response whose keyword
     * differs from it.
     */
    private String keyword;
    /**
     * Starts at 1. It is reset to 1 on each text change and IME search, and incremented before
     * each load-more request.
     */
    private int pageIndex = 1;// 搜索页码
    // 标记，表示搜索的是什么品种
    private String searchKind;
    /**
     * Private copy of the hot words. `switchSearchMode` uses it to decide whether the hot section
     * is shown.
     */
    private ArrayList<SLSearchQuote> hotWords = new ArrayList<SLSearchQuote>();

    // 延迟搜索消息的 what
    private int searchWhat = 1;

    @Override
    public Presenter createPresenter() {
        return createSearchPresenter();
    }

    @OnClick({R.id.btn_network_failure, R.id.tv_cancel_search})
    public void onclick(View view) {
        // Retry runs the trimmed input again as a refresh search. Cancel closes the host activity.
        switch (view.getId()) {
            case R.id.btn_network_failure:
                search(true, etSearch.getText().toString().trim());
                break;
            case R.id.tv_cancel_search:// 取消搜索
                getActivity().finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        // Shows only the loading indicator; the words panel, the list and its container are
        // hidden.
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        rlSeach.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        rlSeach.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        // Shows the network failure panel with its retry button. List visibility is left as it
        // was.
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchResults(List<SLSearchQuote> results, String keyword, int total) {
        // Discards stale responses: if the user typed "ab" and then "abc", a late reply for "ab"
        // fails this check and changes nothing.
        if (this.keyword.equals(keyword)) {
            if (pageIndex == 1) {
                quotes.clear();
                quotes.addAll(results);
            } else {
                quotes.addAll(results);
            }
            adapter.setItems(quotes);

            // An empty first page means there were no matches at all, so the empty-state panel
            // replaces the list.
            if (quotes.size() <= 0) {
                showEmpty();
            } else {
                switchSearchMode(true);
                mRecyclerView.stopLoadMore();
                // Compares the accumulated count with the server total. With a total of 45 and
                // pages of 20, sizes 20 and 40 re-arm load more, and 45 shows the no-more-data
                // footer.
                if (quotes.size() >= total) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.resetLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
            // A new search starts at the top. This only happens for page 1, and only when rows are
            // already laid out.
            if (pageIndex == 1
                    && mRecyclerView.getLayoutManager().getChildCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    public void showEmpty() {
        rlSeach.setVisibility(View.GONE);
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void showSearchHistory(ArrayList<SLSearchQuote> quotes) {
        // History is passed with `isHot` false, so rows are rendered in reverse order of the
        // stored list.
        fillWordsLayout(quotes, llHistory, tvHistory, false);
    }

    @Override
    public void showQuotes(List<SLSearchQuote> hotWords) {
        // Keeps a copy of the hot words, so a null list simply empties `hotWords`.
        this.hotWords.clear();
        if (hotWords != null) {
            this.hotWords.addAll(hotWords);
        }
        fillWordsLayout((ArrayList<SLSearchQuote>) hotWords, llHot, tvHot, true);
    }

    private void fillWordsLayout(ArrayList<SLSearchQuote> words,
                                 LinearLayout linearLayout, View wordTag, boolean isHot) {
        // Returns early when the views are already unbound.
        if (linearLayout == null) {
            return;
        }

        int size = 0;
        // A null or empty list hides both the container and its label, and returns without
        // clearing the old rows.
        if (words != null && words.size() > 0) {
            size = words.size();
            linearLayout.setVisibility(View.VISIBLE);
            wordTag.setVisibility(View.VISIBLE);
            linearLayout.removeAllViews();
        } else {
            linearLayout.setVisibility(View.GONE);
            wordTag.setVisibility(View.GONE);
            return;
        }

        if (isHot) {
            for (int i = 0; i < size; i++) {
                addWordView(i, words.get(i), linearLayout);
            }
        } else {
            // Walks the list backwards while counting positions forwards. For size 3, index 2
            // becomes position 0, index 1 position 1, and index 0 position 2, so the last stored
            // entry appears first.
            for (int i = size - 1; i >= 0; i--) {
                addWordView(size - i - 1, words.get(i), linearLayout);
            }
        }
        linearLayout.setVisibility(View.VISIBLE);
        wordTag.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one tappable row for `quote` and appends it. Null quotes are skipped.
     */
    private void addWordView(int posIndex, SLSearchQuote quote,
                             LinearLayout linearLayout) {
        if (quote != null) {
            View wordView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.sl_item_future_word, null);
            LinearLayout llAll = wordView.findViewById(R.id.ll_sl_item_search);

            TextView quoteName = wordView
                    .findViewById(R.id.tv_sl_search_quote_name);
            View viewTop = wordView.findViewById(R.id.view_top);
            // Only the first row shows the top spacer view.
            if (posIndex == 0) {
                viewTop.setVisibility(View.VISIBLE);
            } else {
                viewTop.setVisibility(View.GONE);
            }

            quoteName.setText(quote.getBaseName());
            // 品种代码
            TextView quoteCode = wordView
                    .findViewById(R.id.tv_sl_search_quote_code);
            String agreementNo = quote.getAgreementNo();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) quoteName.getLayoutParams();

            // When there is a code, it is shown and the name gets a start margin of 12 pixels.
            // Without a code, the margin is reset to 0, because layout params can carry over.
            if (!TextUtils.isEmpty(agreementNo)) {
                quoteCode.setVisibility(View.VISIBLE);
                quoteCode.setText(agreementNo);
                layoutParams.setMarginStart(12);
                quoteName.setLayoutParams(layoutParams);
            } else {
                quoteCode.setVisibility(View.GONE);
                layoutParams.setMarginStart(0);
                quoteName.setLayoutParams(layoutParams);
            }

            // The quote travels on the view's tag, so the listener reads it from the clicked view.
            llAll.setTag(quote);
            llAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SLSearchQuote tempQuote = (SLSearchQuote) view.getTag();
                    if (tempQuote != null) {
                        hideKeyboard();
                        // History is recorded before the order screen opens, so `onResume` on
                        // return already finds the new entry.
                        SLTradeData.getInstance(getActivity()).addSearchHistory(tempQuote, searchKind);

                        SLTradeOrderActivity.openActivity(getActivity(), searchKind, tempQuote.getQid());
                    }
                }
            });
            linearLayout.addView(wordView);
        }
    }// end private void addWordView.......

    /**
     * 根据字符串 搜索品种
     *
     * @param isRefresh 是否为新的搜索（非加载更多）
     * @param key       关键字
     */
    private void search(boolean isRefresh, String key) {
        // Hides the keyboard first so the results are not covered.
        hideKeyboard();
        requestSearch(isRefresh, key);
    }

    private void hideKeyboard() {
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(
                    etSearch.getWindowToken(), 0);
        }
    }

    /**
     * 请求搜索数据业务封装
     */
    private void requestSearch(boolean isRefresh, String key) {
        // Does nothing until `initRecyclerView` has created `wordAdapter`. This also keeps the
        // debounce handler from searching before setup.
        if (wordAdapter != null) {
            // Removes the search icon while results are shown. `switchSearchMode(false)` puts it
            // back.
            etSearch.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
            etSearch.setSelection(etSearch.getText().length());
            etSearch.setCursorVisible(false);
            // Gives the row renderer the query, then requests the current `pageIndex`. `isRefresh`
            // tells the presenter whether this is a new search or a further page.
            wordAdapter.setKeyword(key);
            ((SearchWordsPresenter) presenter).searchWords(isRefresh, searchKind, key, pageIndex);
        }
    }

    public SearchWordsPresenter createSearchPresenter() {
        return new SearchWordsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // `searchKind` is only overwritten by a non-empty "search_kind_act" argument. It must be
        // set before `initRecyclerView`, because `wordAdapter` is built with it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String kind = bundle.getString("search_kind_act");
            if (!TextUtils.isEmpty(kind)) {
                searchKind = kind;
            }
        }
        initRecyclerView();
        ((SearchWordsPresenter) presenter).loadQuoteConfig("", searchKind);

        etSearch.setHintTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text_50alph));
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                etSearch.setCursorVisible(true);
                // An emptied box clears `keyword`, cancels any pending search and returns to the
                // words panel.
                if (etSearch.getText().toString().length() <= 0) {
                    keyword = "";
                    delayHandler.removeMessages(searchWhat);
                    switchSearchMode(false);
                } else {
                    // Each edit cancels the previous pending message and posts a new one stamped
                    // with the current time. Only the last edit in a quick burst reaches
                    // `requestSearch`.
                    pageIndex = 1;
                    delayHandler.removeMessages(searchWhat);
                    keyword = etSearch.getText().toString().trim();
                    Message message = Message.obtain();
                    message.what = searchWhat;
                    message.obj = System.currentTimeMillis();
                    delayHandler.sendMessage(message);
                }
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setCursorVisible(true);
            }
        });
        setupSearchInput();

        svSearchHome.setScrollChangeListener(new CompatibleScrollView.ScrollChangeListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                hideKeyboard();
            }
        });
    }

    /**
     * 延迟300毫秒，再搜索<br>
     * <li>如果在搜索的时候 输入内容改变了，那么原先的搜索会被新输入的取代<br>
     */
    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == searchWhat) {
                long time = (Long) msg.obj;
                if (System.currentTimeMillis() - time >= 300) {

                    requestSearch(true, keyword);
                    delayHandler.removeMessages(searchWhat);
                } else {
                    Message next = Message.obtain();
                    next.what = searchWhat;
                    next.obj = msg.obj;
                    delayHandler.sendMessage(next);
                }
            }
        }
    };

    // 初始化列表
    private void initRecyclerView() {
        // Starts with no list. `showSearchResults` supplies `quotes` through `setItems`.
        adapter = createAdapter(null);
        mRecyclerView
                .setLFRecyclerViewListener(new PullToRefreshRecycleView.LFRecyclerViewListener() {

                    @Override
                    public void onLoadMore() {
                        // Advances the page before searching. `search(false, …)` marks the call as
                        // a further page, not a new search.
                        pageIndex++;
                        search(false, etSearch.getText().toString().trim());
                    }

                    @Override
                    public void onRefresh() {
                    }

                    @Override
                    public void onReset() {
                    }
                });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls hide the keyboard.
                if (dy > 0) {
                    hideKeyboard();
                }
            }
        });

        // The list has load more only: pull to refresh is off, and further pages load
        // automatically.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.hideFooter();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        if (wordAdapter == null) {
            wordAdapter = new SLSearchQuoteItem(getActivity(), searchKind);
        }
    }

    private HeaderFooterAdapter<SLSearchQuote> createAdapter(ArrayList<SLSearchQuote> searchQuotes) {
        // Every row, whatever the item, is drawn by the single shared `wordAdapter` renderer. It
        // is created lazily if rendering comes first.
        return new HeaderFooterAdapter<SLSearchQuote>(searchQuotes) {
            @Override
            public ItemRenderer getRenderer(Object item) {
                if (wordAdapter == null) {
                    wordAdapter = new SLSearchQuoteItem(getActivity(), searchKind);
                }
                return wordAdapter;
            }
        };
    }

    // 键盘键入搜索
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = etSearch.getText().toString().trim();
            String hotWord = Preferences.getInstance((Context) getActivity()).getHotSearch();
            pageIndex = 1;
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(hotWord)) {
                // 提示搜索内容为空
                AppUtils.showShortToast(getActivity().getApplicationContext(), "搜索内容不允许为空");
            } else {
                if (!TextUtils.isEmpty(content)) {
                    search(true, content);
                } else {
                    // The TextWatcher never sets `keyword` for an empty box, so it is set here.
                    // Otherwise the keyword check in `showSearchResults` would drop this result.
                    keyword = hotWord;
                    search(true, hotWord);
                }
            }
        }
        // Returning false leaves the action unconsumed, so default IME handling still runs.
        return false;
    }

    /**
     * 切换 list 和 搜索词的显示模式 如果顶部输入框输入不为空，列表显示 如果搜索框输入为空，搜索词显示
     *
     * @param isSearch 是否是搜索
     */
    private void switchSearchMode(boolean isSearch) {
        // Result mode shows the list and hides the words panel. Word mode restores the search icon
        // and reloads history for `searchKind`.
        if (isSearch) {
            mRecyclerView.setVisibility(View.VISIBLE);
            rlSeach.setVisibility(View.VISIBLE);
            llWords.setVisibility(View.GONE);
        } else {
            etSearch.setCompoundDrawablesWithIntrinsicBounds(getActivity()
                    .getResources().getDrawable(R.drawable.quote_search_variety), null, null, null);
            showSearchHistory(SLTradeData.getInstance(getActivity().getApplicationContext()).getSearchHistory(searchKind));
            // The hot section shows only when the last `showQuotes` call delivered at least one
            // word.
            if (hotWords.size() > 0) {
                tvHot.setVisibility(View.VISIBLE);
                llHot.setVisibility(View.VISIBLE);
            } else {
                tvHot.setVisibility(View.GONE);
                llHot.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.GONE);
            rlSeach.setVisibility(View.GONE);
            llWords.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        }
    }

    /**
     * edit控件设置编辑框输入
     */
    private void setupSearchInput() {
        // `SOFT_INPUT_ADJUST_PAN` pans the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        // 键盘获取
        inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The focus and keyboard request wait 100 ms. The guard skips the keyboard if the fragment
        // has been detached or its activity is finishing by then.
        etSearch.postDelayed(new Runnable() {

            @Override
            public void run() {
                etSearch.requestFocus();
                //页面销毁不执行
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    inputManager.toggleSoftInputFromWindow(etSearch.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Whenever `BaseFragment` reports `onVisible`, the host activity is finished.
        getActivity().finish();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Always returns to the words panel, so history is re-read, for example after coming back
        // from the order screen.
        switchSearchMode(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops pending debounce messages so none reaches `requestSearch` after the views are
        // gone.
        delayHandler.removeMessages(searchWhat);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_search_future_fragment;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
