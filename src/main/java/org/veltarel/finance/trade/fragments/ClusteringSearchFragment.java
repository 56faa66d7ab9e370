/*
 * Search screen for instruments. On setup it animates the search bar in, binds a result adapter,
 * opens the soft keyboard and puts a popular keyword from Preferences into the hint. A search
 * starts from the keyboard's search action or the retry button: typed text is used first, the
 * popular keyword is used when the box is empty, and a toast appears when both are empty. The
 * presenter reports back through the ClusteringSearchView methods, which switch between the
 * loading view, the list and one panel shared by errors and empty results. Tapping a result opens
 * QuotesTradeActivity with its id.
 */
package org.veltarel.finance.trade.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.adapters.ClusterSearchAdapter;
import org.veltarel.finance.trade.modules.ClusteringSearchModelInfo;
import org.veltarel.finance.trade.presenter.ClusteringSearchPresenter;
import org.veltarel.finance.trade.views.ClusteringSearchView;
import org.veltarel.finance.view.SearchEditText;

public class ClusteringSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, ClusteringSearchView {

    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R.id.et_search)
    SearchEditText mEtSearch;
    @BindView(R.id.lv_search)
    ListView mLvSearch;
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;
    /**
     * This one panel serves both the network failure and the empty result; its icon, text and
     * retry button are set for each case.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    private Context context;
    private ClusterSearchAdapter searchAdapter;
    private List<ClusterSearchMetalBean> results;
    /**
     * Popular keyword from Preferences. When it is empty there is no fallback term, so an empty
     * box cannot be searched.
     */
    private String hotKeyword = "";

    @Override
    public Presenter createPresenter() {
        // The casts in onClick and onEditorAction rely on the presenter being this type.
        return createSearchPresenter();
    }

    public ClusteringSearchPresenter createSearchPresenter() {
        return new ClusteringSearchPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_clustering;
    }

    @Override
    protected void initViews() {
        context = getActivity().getApplicationContext();
        startSearchAnimation();
        initSearchView();
        showKeyboard();
        setSearchHint();
    }

    private void startSearchAnimation(){
        // Moves the bar up by 36 dp while its height grows from 60% to full, with both animations
        // over 200 ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mRlSearch, "translationY", 0, -AppUtils.dpToPx(context, 36));
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mRlSearch, "scaleY", 0.6f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationY, scaleY);
        set.setDuration(200);
        set.start();
    }

    private void initSearchView() {
        mEtSearch.setOnEditorActionListener(this);
        results = new ArrayList<>();
        searchAdapter = new ClusterSearchAdapter(getActivity());
        mLvSearch.setAdapter(searchAdapter);
        mLvSearch.setOnItemClickListener(this);
    }

    private void showKeyboard() {
        // The field is made focusable and focused first, because showSoftInput opens the keyboard
        // only for the focused view.
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setSearchHint() {
        hotKeyword = Preferences.getInstance(context).getHotSearch();
        // With no popular keyword the default hint string is used; otherwise the hint names the
        // keyword.
        String hotKeywordMsg = TextUtils.isEmpty(hotKeyword) ? getResources().getString(R.string.clustering_search_hint)
                : "大家都在搜“" + hotKeyword + "”";
        mEtSearch.setHint(hotKeywordMsg);
    }

    @Override
    @OnClick({R.id.tv_cancel_search, R.id.btn_network_failure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_search:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                // Retry uses the same keyword rule as the search action, so it repeats the last
                // kind of search.
                String keyword = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(hotKeyword)) {
                    AppUtils.showToast(context, "搜索内容不允许为空");
                } else if (!TextUtils.isEmpty(keyword)) {
                    ((ClusteringSearchPresenter) presenter).search(keyword);
                    searchAdapter.setSearchKeyword(keyword);
                } else {
                    ((ClusteringSearchPresenter) presenter).search(hotKeyword);
                    searchAdapter.setSearchKeyword(hotKeyword);
                }
                break;
        }
    }

    @Override
    public void showSearchLoading() {
        // Loading hides both the list and the failure panel.
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mLvSearch.setVisibility(View.GONE);
    }

    @Override
    public void hideSearchLoading() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mLvSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchError(final Throwable e) {
        layout_loading.setVisibility(View.GONE);
        mLvSearch.setVisibility(View.GONE);

        // The error state shows the retry button, unlike the empty state.
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);

        AppUtils.showToast(context, e.getMessage());
    }

    @Override
    public void showSearchResult(ClusteringSearchModelInfo modelInfo) {
        // Replaces the adapter's list with the returned data. A non-empty result stays visible as
        // hideSearchLoading left it.
        results = modelInfo.data;
        searchAdapter.setResults(results);
        searchAdapter.notifyDataSetChanged();
        // An empty list hides the list and shows the no-content state.
        if (results.size() == 0) {
            mLvSearch.setVisibility(View.GONE);
            showEmpty();
        }
    }

    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        // The retry button is hidden, so an empty result offers no retry.
        btnNetWork.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter supplies the tapped bean, whose id becomes the "id" extra.
        ClusterSearchMetalBean bean = searchAdapter.getResult(position);

        Intent quotes = new Intent(getActivity(), QuotesTradeActivity.class);
        quotes.putExtra("id", bean.id);
        startActivity(quotes);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(hotKeyword)) {
                AppUtils.showToast(context, "搜索内容不允许为空");
            } else if (!TextUtils.isEmpty(keyword)) {
                ((ClusteringSearchPresenter) presenter).search(keyword);
                searchAdapter.setSearchKeyword(keyword);
            } else {
                ((ClusteringSearchPresenter) presenter).search(hotKeyword);
                searchAdapter.setSearchKeyword(hotKeyword);
            }
        }
        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initViews has run.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
