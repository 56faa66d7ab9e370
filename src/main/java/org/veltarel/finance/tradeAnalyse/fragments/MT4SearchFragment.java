/*
 * Search screen for MT4 servers. Each edit of the search box is debounced for 300 ms through
 * SearchHandler. After that, loadData shows the loading panel and passes keyword to
 * ServerSearchPresenter.searchServers, and the presenter answers through showServers or
 * showLoadError. showServers sets the static viewType from whether keyword is empty, and the
 * adapter uses it to pick one renderer for every row: the plain list (1) or the list with the
 * matched part coloured (2). Tapping a row opens MT4LoginFragment with that server's code and
 * name.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.tradeAnalyse.models.MT4ServerModel;
import org.veltarel.finance.tradeAnalyse.presenters.ServerSearchPresenter;
import org.veltarel.finance.tradeAnalyse.view.MT4ServerView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.SearchEditText;

public class MT4SearchFragment extends BaseFragment implements TextView.OnEditorActionListener, MT4ServerView {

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

    @BindView(R.id.tv_result)
    TextView tv_result;

    /**
     * The list handed to createAdapter in initRecyclerView. showServers clears and refills this
     * same object, never reassigns it.
     */
    private List<MT4ServerModel> searchResults = new ArrayList<>();
    /**
     * Trimmed search text sent to the presenter. When it is empty, showServers picks viewType 1
     * and showResult hides tv_result.
     */
    private String keyword = "";
    private HeaderFooterAdapter<MT4ServerModel> adapter;
    /**
     * Static, so it is shared by every instance of this fragment. The adapter's resolveViewType
     * returns it for every row, and showServers sets it before notifyDataSetChanged so the rebound
     * rows use the matching renderer.
     */
    public static int viewType = 1;
    /**
     * Delivers the debounced search messages (what == 100) posted from afterTextChanged.
     */
    private SearchHandler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mt4_search;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createServerSearchPresenter();
    }

    public ServerSearchPresenter createServerSearchPresenter() {
        return new ServerSearchPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Must be created before the text watcher below is added, because afterTextChanged posts
        // to it.
        handler = new SearchHandler(this);
        initRecyclerView();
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

                // Both branches drop any pending message 100 and post a new one 300 ms later, so
                // only the last edit in a burst triggers a search. For example, typing "abc"
                // quickly produces one search for "abc". Clearing the box sets keyword to "" and
                // still reloads, which brings back the unfiltered list.
                if (etSearch.getText().toString().length() > 0) {
                    keyword = etSearch.getText().toString().trim();
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, 300);
                } else {
                    keyword = "";
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, 300);
                }
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setCursorVisible(true);
            }
        });
        // The cursor stays hidden until the box is clicked or its text changes.
        etSearch.setCursorVisible(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The first load runs with keyword "", so the screen opens on the full list with viewType
        // 1.
        loadData();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        adapter = createAdapter(searchResults);

        // Refresh and load-more are switched off, so the list only changes when a search result
        // arrives in showServers.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setupLayout();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure})
    public void onclick(View view) {

        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left: //返回键
                getActivity().finish();
                break;
            case R.id.btn_network_failure:  //点击重新加载
                loadData();
                break;
        }
    }

    /**
     * Reached from the debounce handler, the keyboard search action and the retry button. It hides
     * the list and the failure panel before each request.
     */
    private void loadData() {
        showLoading();
        ((ServerSearchPresenter) presenter).searchServers(keyword);
    }

    @Override
    public void showServers(List<MT4ServerModel> serverList) {
        if (TextUtils.isEmpty(keyword)) {
            viewType = 1;
        } else {
            viewType = 2;
        }

        // A null list leaves the previous results in place, so the screen shows them again instead
        // of the empty state.
        if (serverList != null) {
            searchResults.clear();
            searchResults.addAll(serverList);
        }

        // No results reuses the failure panel with the query icon and without the retry button;
        // see showEmpty.
        if (searchResults.size() == 0) {
            showEmpty();
        } else {
            showResult();
            mRecyclerView.completeRefresh();
            adapter.notifyDataSetChanged();
            // 滚动到顶部
            if (mRecyclerView.getLayoutManager().getChildCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void showLoadError(String message) {
        // The message text is not shown; the panel always shows the generic network-failure text
        // plus the retry button. The list itself stays hidden from showLoading.
        tv_result.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        tv_result.setVisibility(View.GONE);
    }

    /**
     * 显示搜索结果
     */
    private void showResult() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The result label appears only while a keyword filter is active.
        if (TextUtils.isEmpty(keyword)) {
            tv_result.setVisibility(View.GONE);
        } else {
            tv_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示搜索结果为空
     */
    private void showEmpty() {
        // Reuses the network-failure panel, changing its icon and text and hiding the retry
        // button, so the same views serve both states.
        tv_result.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. Blank or all-space text shows a toast and
        // leaves keyword and the list unchanged. Returning false lets the default editor handling
        // run as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "搜索内容不允许为空");
            } else {
                keyword = text;
                RequestSigner.hideKeyboard(getActivity());
                loadData();
            }
        }
        return false;
    }

    /**
     * Starts EmptyActivity and hands it this fragment's class name to host.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        EmptyActivityLauncher.startFragmentContext(context, MT4SearchFragment.class.getName(), intent);
    }

    /**
     * Holds the fragment only weakly, so a delayed message does not keep it alive. A message is
     * dropped if the fragment is gone, detached, or its activity is missing or finishing.
     */
    static class SearchHandler extends Handler {
        WeakReference<MT4SearchFragment> fragmentRef;

        SearchHandler(MT4SearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MT4SearchFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            if (msg.what == 100) { // 搜索文本框内容改变
                fragment.loadData();
            }
        }

    }

    /**
     * The row type never depends on the item: every row gets the static viewType. getRenderer maps
     * 1 to SearchAllHolder and any other value to SearchByKeyHolder.
     */
    private HeaderFooterAdapter<MT4ServerModel> createAdapter(List<MT4ServerModel> serverModels) {
        return new HeaderFooterAdapter(serverModels) {
            @Override
            public Object getItemType(Object object) {
                return resolveViewType((MT4ServerModel) object);
            }

            public Object resolveViewType(MT4ServerModel serverModel) {
                return viewType;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                if ((int) type == 1) {
                    return new SearchAllHolder();
                } else{
                    return new SearchByKeyHolder();
                }
            }
        };
    }

    /**
     * Renderer for keyword results: shows the server name with the matched text coloured, and
     * opens the login screen for that server on tap.
     */
    public class SearchByKeyHolder implements ItemRenderer<MT4ServerModel> {
        @Override
        public int getLayoutId() {
            return R.layout.item_mt4_search_by_key;
        }

        @Override
        public void onViewCreated2(View root) {
        }

        @Override
        public void onBind(Object holder, final MT4ServerModel model, int position) {
            final HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            TextView tv_name = (TextView) viewHolder.findView(R.id.tv_name);

            // Reads keyword at bind time, so rows rebound after a new search use the new keyword.
            CharSequence searchContent = highlightKeyword(model.serverSrv, keyword);
            tv_name.setText(searchContent);

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MT4LoginFragment.start(getContext(), model.serverCode, model.serverSrv);
                }
            });
        }

        @Override
        public void createPresenter() {
        }
    }

    /**
     * Renderer for the unfiltered list: plain server name, with the same tap-to-login action.
     */
    public class SearchAllHolder implements ItemRenderer<MT4ServerModel> {
        @Override
        public int getLayoutId() {
            return R.layout.item_mt4_search_all;
        }

        @Override
        public void onViewCreated2(View root) {
        }

        @Override
        public void onBind(Object holder, final MT4ServerModel model, int position) {
            final HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;

            viewHolder.setText(R.id.tv_name, model.serverSrv);
            viewHolder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MT4LoginFragment.start(getContext(), model.serverCode, model.serverSrv);
                }
            });
        }

        @Override
        public void createPresenter() {
        }
    }

    /**
     * Colours the first case-insensitive occurrence of keyword in serverSrv. For example, with
     * "DemoServer" and "serv", indexOf gives 4 and end is 8, so "Serv" is coloured. With no match,
     * start is -1 and the plain string is returned.
     */
    private CharSequence highlightKeyword(String serverSrv, String keyword) {

        ForegroundColorSpan recruitColorSpan = new ForegroundColorSpan(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color));
        SpannableStringBuilder highlight = new SpannableStringBuilder(serverSrv);

        int start = serverSrv.toLowerCase().indexOf(keyword.toLowerCase());
        int end = start + keyword.length();

        if (start >= 0 && end >= 0) {
            // Text inserted at either edge of the span is not coloured.
            highlight.setSpan(recruitColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return highlight;
        } else {
            return serverSrv;
        }
    }
}
