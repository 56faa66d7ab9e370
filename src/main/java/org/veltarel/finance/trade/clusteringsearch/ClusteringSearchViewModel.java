/*
 * Drives the combined search page: search history, hot words, the hint, the loading, empty and
 * result panels, and the search request. attachView resets the panels, reads history from
 * CacheData and requests hot words, which arrive through saveHistory. search records the query,
 * updates history, shows the loader and asks the model for results, whose reply goes to onSuccess
 * or onError. Panel flags are public fields whose setters notify data binding, and the static
 * searchKey carries the latest query to the list renderers for highlighting.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.ClusterSearchModelInfo;
import org.veltarel.finance.trade.modules.ClusterSearchSynthesizeBean;
import org.veltarel.finance.view.ClusteringSearchRecordView;

public class ClusteringSearchViewModel extends ClusteringSearchContact.ViewModel {

    /**
     * 搜索框默认文字
     */
    public String hintKeyword = "";

    /**
     * 用户编辑输入的搜索文字
     */
    public String inputText = "";

    /** 加载中界面显示 **/
    public int loadingVisibility;
    /** 空数据界面显示 **/
    public int emptyVisibility;
    /**
     * Has no setter: attachView and showError assign it directly, without a notify of its own.
     */
    public int resultVisibility;
    /** 搜索结果界面显示 **/
    public int suggestVisibility;
    /** 搜索记录界面显示 **/
    public int historyVisibility;
    /** 热搜词界面显示 **/
    public int hotWordsVisibility;

    /** 网络异常提示文本 **/
    public String networkFailMessage;
    /** 网络异常资源图标 **/
    public int emptyIconRes;

    /** 搜索记录数据源 **/
    public List<String> searchHistory;
    /** 热词数据源 **/
    public List<String> hotWords;
    /** 搜索结果合成数据源 **/
    public ClusterSearchSynthesizeBean synthesizeData;


    /** 已提交的搜索词 **/
    private String submittedQuery = "";

    /**
     * 缓存读写封装
     */
    private CacheData cacheData;


    /** 当前搜索关键词 **/
    public String query;

    @Override
    public void attachView(ClusteringSearchContact.ClusteringSearchView view) {
        super.attachView(view);
        // Each panel starts hidden except history, which is set below from the cache.
        loadingVisibility = View.GONE;
        emptyVisibility = View.GONE;
        resultVisibility = View.GONE;
        suggestVisibility = View.GONE;
        hotWordsVisibility = View.GONE;

        // Default content of the empty panel: the network-failure text and the wifi icon.
        networkFailMessage = getContext().getResources().getString(R.string.public_network_fail);
        emptyIconRes = R.drawable.public_empty_ic_wifi;

        cacheData = CacheData.getInstance(getContext().getApplicationContext());
        hotWords = new ArrayList<>();

        //数据合成对象
        synthesizeData = new ClusterSearchSynthesizeBean();

        searchHistory = cacheData.getClusterSearchWords();
        historyVisibility = searchHistory.size() > 0 ? View.VISIBLE : View.GONE;
        // A single notifyChange refreshes every binding after the fields above were set directly.
        notifyChange();

        // Sends the "popular" request. The reply arrives through saveHistory.
        loadHotWords();
    }

    /**
     * Each setter stores its value and notifies only its own binding field, so only the matching
     * view refreshes.
     */
    public void setLoadingVisibility(int loadingVisibility) {
        this.loadingVisibility = loadingVisibility;
        notifyPropertyChanged(30);
    }

    public void setQuery(String query) {
        this.query = query;
        notifyPropertyChanged(61);
    }


    public void setEmptyVisibility(int emptyVisibility) {
        this.emptyVisibility = emptyVisibility;
        notifyPropertyChanged(10);
    }


    public void setSuggestVisibility(int suggestVisibility) {
        this.suggestVisibility = suggestVisibility;
        notifyPropertyChanged(16);
    }

    public void setHistoryVisibility(int historyVisibility) {
        this.historyVisibility = historyVisibility;
        notifyPropertyChanged(40);
    }

    public void setHotWordsVisibility(int hotWordsVisibility) {
        this.hotWordsVisibility = hotWordsVisibility;
        notifyPropertyChanged(45);
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
        notifyPropertyChanged(80);
    }

    @Override
    public void onUpdate(ClusterSearchModelInfo info) {
    }

    @Override
    public void onSuccess(ClusterSearchModelInfo info) {

        ClusteringSearchContact.ClusteringSearchView view = getView();
        if (view == null) return;

        if (info != null) {
            // Status 1000 with null data is treated like a failed status and shows desc.
            if (info.status == 1000 && info.data != null) {
                //处理结果
                handleSearchResult(info);
            } else {
                showError(new VolleyError(info.desc));
            }
        } else {
            showError(new VolleyError(getContext().getString(R.string.tr_error_sever)));
        }
    }

    @Override
    public void onError(VolleyError error) {
        ClusteringSearchContact.ClusteringSearchView view = getView();
        if (view == null) return;
        // The error is dropped in favour of the generic server-error string.
        showError(new VolleyError(getContext().getString(R.string.tr_error_sever)));
    }

    @Override
    void search(String text) {
        // 如果搜索内容为空,或者View为空,返回
        if (TextUtils.isEmpty(text)) return;
        ClusteringSearchContact.ClusteringSearchView view = getView();
        if (view == null) return;

        if (getContext() != null) {
            MobclickAgent.onEvent(getContext().getApplicationContext(), "click_main_search");
        }

        // Marks that a search has run, so hot words that arrive later stay hidden.
        this.submittedQuery = text;

        //更改搜索关键字
        setQuery(text);

        // 记录用于列表高亮的搜索关键词
        removeHistory(text);
        // 将此次搜索词加入历史搜索列表
        saveSearchWord(text);
        // The loader goes on before the request is sent; the history and hot-word panels are
        // hidden by the callers, not here.
        startSearching();

        RequestParams params = new RequestParams("complexSearch");

        params.put("q", URLEncoder.encode(text));

        String uid = UserData.getInstance(getContext().getApplicationContext()).getUid();
        if (TextUtils.isEmpty(uid)) {
            // Without a user id, the request carries "-1".
            uid = "-1";
        }
        params.put("uid", uid);

        Logger.logWarning("ClusteringSearch--->开始搜索" + text);
        getModel().loadSearchResult(getContext(), params);

    }

    /**
     * Empties the search history and its cache.
     */
    @Override
    void clearHistory() {
        // The same list is cleared and then saved, so the cache and the field stay in step.
        searchHistory.clear();
        cacheData.saveClusterSearchWords(searchHistory);
        setHistoryVisibility(View.GONE);
    }

    /**
     * Back on the page: the bindings are read again, so a hot-search hint changed meanwhile shows.
     */
    public void onPageResume() {
        notifyChange();
    }

    private void loadHotWords() {
        ClusteringSearchContact.ClusteringSearchView view = getView();
        // Needs an attached view; otherwise no hot words are requested.
        if (view == null) return;

        RequestParams params = new RequestParams("popular");

        Logger.logDebug("getHttpHotWords--->get hot words");

        getModel().loadHotWords(getContext(), params);
    }

    @Override
    void removeHistory(String text) {
        // The static searchKey is read by the article and instrument renderers when they bind.
        searchKey = text;
    }

    @Override
    void saveHistory(ArrayList<String> list) {

        Logger.logDebug("setHotData---->get hot search words! nKey:\t" + searchKey);

        // A null or empty reply leaves the current hot words untouched.
        if (list != null && list.size() > 0) {
            //更新热搜词
            setHotWords(list);

            // Hot words show only before the first search; after one, they are stored but stay
            // hidden.
            if (TextUtils.isEmpty(submittedQuery)) {
                setHotWordsVisibility(View.VISIBLE);
            }
        }
    }

    public void onBackClick(View v) {
        getView().finishPage();
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions fall through to false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Typed text takes priority. Only when it is empty is hintKeyword searched, and with
            // both empty a toast appears.
            inputText = v.getText().toString().trim();
            if (TextUtils.isEmpty(inputText) && TextUtils.isEmpty(hintKeyword)) {
                AppUtils.showShortToast(getContext(),  "搜索内容不允许为空");
            } else if (!TextUtils.isEmpty(inputText)) {
                search(inputText);
            } else {
                search(hintKeyword);
            }
            // Runs on every search action, even after the empty-input toast.
            setHistoryVisibility(View.GONE);
            setHotWordsVisibility(View.GONE);

            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs.
            return false;
        }

        return false;
    }

    /** 用于列表项高亮的搜索关键词 **/
    public static String searchKey = "";

    /**
     * 保存搜索关键词
     */
    private void saveSearchWord(final String keyword) {

        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // Without cacheData, nothing is recorded at all, not even in memory.
        if (cacheData != null) {
            Logger.logDebug("saveClusterSearchWords----> add: " + searchHistory);

            // A repeat moves to the end instead of being added twice. For example, [a, b, c] with
            // a searched again gives [b, c, a].
            if (searchHistory.contains(keyword)) {
                searchHistory.remove(keyword);
                searchHistory.add(keyword);
            } else {
                // At most six words are kept. With six stored, the oldest at index 0 is dropped
                // before the new one is added, so [a, b, c, d, e, f] plus g gives [b, c, d, e, f,
                // g].
                if (searchHistory.size() >= 6) {
                    searchHistory.remove(0);
                }
                searchHistory.add(keyword);
            }
            cacheData.saveClusterSearchWords(searchHistory);
        }
    }

    public String getSearchHint() {
        // Reads the hint on every call and stores it in hintKeyword, which onEditorAction and the
        // retry listener fall back on.
        hintKeyword = Preferences.getInstance(getContext()).getHotSearch();
        // Without a stored hot word, the fixed hint resource is shown instead of the quoted
        // keyword.
        return TextUtils.isEmpty(hintKeyword) ? getContext().getResources().getString(R.string.clustering_search_hint)
                : "大家都在搜“" + hintKeyword + "”";
    }

    public void startSearching() {
        setLoadingVisibility(View.VISIBLE);
        setEmptyVisibility(View.GONE);
        setSuggestVisibility(View.GONE);
    }

    public void showResult() {
        // Clears the error flag that showError sets.
        hasError = false;
        setLoadingVisibility(View.GONE);
        setEmptyVisibility(View.GONE);
        setSuggestVisibility(View.VISIBLE);
        setHistoryVisibility(View.GONE);
        setHotWordsVisibility(View.GONE);
    }

    /**
     * True from showError until the next showResult.
     */
    public boolean hasError = false;

    public void showError(Throwable error) {
        hasError = true;
        setLoadingVisibility(View.GONE);
        // The empty panel, with its retry button, replaces the result panel on error, and the
        // message is also shown as a toast. The button's visibility is read with the panel's.
        resultVisibility = View.VISIBLE;
        setEmptyVisibility(View.VISIBLE);
        setSuggestVisibility(View.GONE);
        setHistoryVisibility(View.GONE);
        setHotWordsVisibility(View.GONE);
        // The toast shows the error's message, such as the server's desc.
        AppUtils.showShortToast(getContext(), error.getMessage());
    }

    public void handleSearchResult(ClusterSearchModelInfo info) {
        Logger.logDebug("ClusterSearchModelInfo---->" + info.toString());

        // The new result replaces the previous one as a whole.
        synthesizeData = info.data;

        showResult();
        // Property 58 tells the search page that a new result is ready for its tabs.
        notifyPropertyChanged(58);
    }

    /**
     * 点击重试时重新搜索
     */
    public final NetworkFailureHelper.RetryClickListener searchClickListener = new NetworkFailureHelper.RetryClickListener() {
        @Override
        public void onClick(View v) {
            // Makes the same choice as onEditorAction, but does not hide history and hot words
            // here.
            if (TextUtils.isEmpty(ClusteringSearchViewModel.this.inputText) && TextUtils.isEmpty(ClusteringSearchViewModel.this.hintKeyword)) {
                AppUtils.showShortToast(getContext(),  "搜索内容不允许为空");
            } else if (!TextUtils.isEmpty(inputText)) {
                search(inputText);

            } else {
                search(hintKeyword);

            }

        }
    };

    /**
     * 绑定热词列表
     */
    @BindingAdapter("bind:clusterSearchHotWords")
    public static void bindHotWords(ClusteringSearchRecordView view, List<String> data) {
        // A null view or list is skipped, leaving the view's words as they were.
        if (view != null && data != null) {

            Logger.logDebug("getHttpHotWords--->bindadapter:\t" + data.toString());

            view.setWords(data);
        }
    }
}
